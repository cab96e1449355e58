/*
 * Runs one view-related action per kind against a view and the activity. Kinds 0 and 1 run the PIN
 * check and pass on kinds 4 and 3, which focus the view and open one of the two app menus. Kind 2
 * enters grab mode on the view. Any other kind hides settings if the settings panel shows, then
 * focuses the view and opens the top menu. The two constructors differ only in the order of their
 * arguments.
 */
package unnamed;

import android.view.View;

import dev.welrirel.launcher.MainActivity;

public final class ViewAction implements Loadable {
    public final int kind;
    public final View view;
    public final MainActivity activity;

    public ViewAction(View view, MainActivity activity, int kind) {
        this.kind = kind;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final Object execute() {
        int kind = this.kind;
        View view = this.view;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                ActivityUtils.checkPin(activity, null, new ViewAction(view, activity, 4));
                return HttpClient.UNIT;
            case 1:
                ActivityUtils.checkPin(activity, null, new ViewAction(view, activity, 3));
                return HttpClient.UNIT;
            case 2:
                ActivityUtils.enterGrabMode(activity, view, true);
                return HttpClient.UNIT;
            case 3:
                view.requestFocus();
                ActivityUtils.showAllAppsMenu(view, activity);
                return HttpClient.UNIT;
            case 4:
                view.requestFocus();
                ActivityUtils.showAppMenu(view, activity);
                return HttpClient.UNIT;
            default:
                // Settings are hidden first when the settings panel is open.
                if (activity.getSettingsPanel().getVisibility() == View.VISIBLE) {
                    ActivityUtils.hideSettings(activity);
                }
                view.requestFocus();
                activity.showTopMenu(view);
                return HttpClient.UNIT;
        }
    }

    public ViewAction(MainActivity activity, View view, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }
}
