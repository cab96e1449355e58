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

    public ActivityAction2(MainActivity mainActivity, AppEntry appEntry, int i10) {
        this.kind = i10;
        this.activity = mainActivity;
        this.entry = appEntry;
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
                String tag = MainActivity.TAG;
                Set<String> pinnedInputs = this.activity.getPinnedInputs();
                boolean zContains = pinnedInputs.contains(this.entry.label);
                // Pins are keyed by label, so entries that share a label share one pin state; the
                // whole updated set is written back under inputs_pinned.
                this.activity.getPrefs().edit().putStringSet("inputs_pinned", zContains ? SetUtils.minusElement(pinnedInputs, this.entry.label) : SetUtils.plusElement(pinnedInputs, this.entry.label)).apply();
                // Home rows are refreshed after apply so they read the updated set.
                ActivityUtils.refreshHomeRows(this.activity);
                // The toast reflects the state before the toggle: a label that was already pinned
                // reports removal.
                Toast.makeText(this.activity, this.activity.getString(zContains ? R.string.input_removed : R.string.input_added), 0).show();
                return HttpClient.UNIT;
            default:
                String tag2 = MainActivity.TAG;
                this.activity.launchApp(this.entry);
                return HttpClient.UNIT;
        }
    }
}
