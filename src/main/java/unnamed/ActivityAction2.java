/*
 * Loadable bound to one AppEntry whose kind chooses the action: kind 6 toggles the entry's label
 * in the pinned-inputs set, and every other kind launches the entry through
 * MainActivity.launchApp. Each branch returns HttpClient.UNIT.
 */
package unnamed;

import android.widget.Toast;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.Set;

public final class ActivityAction2 implements Loadable {

    public final int kind;

    public final MainActivity activity;

    public final AppEntry entry;

    public ActivityAction2(MainActivity activity, AppEntry entry, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.entry = entry;
    }

    @Override // unnamed.Loadable
    public final Object execute() {
        switch (this.kind) {
            case 0:
                this.activity.launchApp(this.entry);
                return HttpClient.UNIT;
            case 1:
                this.activity.launchApp(this.entry);
                return HttpClient.UNIT;
            case 2:
                this.activity.launchApp(this.entry);
                return HttpClient.UNIT;
            case 3:
                this.activity.launchApp(this.entry);
                return HttpClient.UNIT;
            case 4:
                this.activity.launchApp(this.entry);
                return HttpClient.UNIT;
            case 5:
                this.activity.launchApp(this.entry);
                return HttpClient.UNIT;
            case 6:
                Set<String> pinnedInputs = this.activity.pinnedInputs();
                boolean wasPinned = pinnedInputs.contains(this.entry.label);
                // Pins are keyed by label, so entries that share a label share one pin state; the
                // whole updated set is written back under inputs_pinned.
                this.activity.getPrefs().edit().putStringSet("inputs_pinned", wasPinned ? SetUtils.minusElement(pinnedInputs, this.entry.label) : SetUtils.plusElement(pinnedInputs, this.entry.label)).apply();
                // Home rows are refreshed after apply so they read the updated set.
                ActivityUtils.refreshHomeRows(this.activity);
                // The toast reflects the state before the toggle: a label that was already pinned
                // reports removal.
                Toast.makeText(this.activity, this.activity.getString(wasPinned ? R.string.input_removed : R.string.input_added), Toast.LENGTH_SHORT).show();
                return HttpClient.UNIT;
            default:
                this.activity.launchApp(this.entry);
                return HttpClient.UNIT;
        }
    }
}
