/*
 * Action of a settings section row ("›"): opens the section's sub-page listing its child
 * entries. MultiResultAction kind 2 builds it with kind 6 for every section row.
 */
package unnamed;

import android.content.Context;

import dev.welrirel.launcher.MainActivity;

import java.util.List;

public final class SubmenuAction implements Loadable {
    public final Context context;
    /**
     * The section's entries, as listed in the section table (the third part of its Trio).
     */
    public final List children;

    public SubmenuAction(Context context, List children, int kind) {
        this.context = context;
        this.children = children;
    }

    @Override
    public final Object execute() {
        // Opens the section whose entries these are.
        for (Object item : ActivityUtils.settingsSections()) {
            MenuItem section = (MenuItem) item;
            if (section.third.equals(this.children)) {
                ActivityUtils.openSettingsPage((Integer) section.first, (MainActivity) this.context);
            }
        }
        return HttpClient.UNIT;
    }
}
