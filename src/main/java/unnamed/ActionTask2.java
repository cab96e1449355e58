/*
 * Carries out one launcher menu action, picked by the action code, on the given activity and
 * returns HttpClient.UNIT. The pickers receive the command to pass on, while the other actions run
 * the command themselves once their work is done.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import dev.welrirel.launcher.MainActivity;

public final class ActionTask2 implements Loadable {
    public final int action;
    public final MainActivity activity;
    public final MenuActionCommand command;

    public ActionTask2(int action, MenuActionCommand command, MainActivity activity) {
        this.action = action;
        this.activity = activity;
        this.command = command;
    }

    @Override
    public final Object execute() {
        switch (this.action) {
            case 0: {
                LauncherMenus.showSortPicker(activity, command);
                return HttpClient.UNIT;
            }
            case 1: {
                LauncherMenus.previousWallpaperPath(activity);
                // Removing the callback first leaves only one pending refresh in the handler queue
                // before it is posted again.
                activity.mainHandler.removeCallbacks(activity.refreshRunnable);
                activity.mainHandler.post(activity.refreshRunnable);
                command.execute();
                return HttpClient.UNIT;
            }
            case 2: {
                LauncherMenus.showTopicsPicker(0, command, activity);
                return HttpClient.UNIT;
            }
            case 3: {
                Context context = activity.getApplicationContext();
                SharedPreferences preferences = activity.getPrefs();
                WallhavenWallpaper.refreshIfDue(context, preferences, true);
                command.execute();
                return HttpClient.UNIT;
            }
        }
        // Any code other than 0 to 3 clears wh_last and resets wh_day to 0 before running the same
        // forced refresh as action 3.
        activity.getPrefs().edit().remove("wh_last").putLong("wh_day", 0L).apply();
        Context context = activity.getApplicationContext();
        SharedPreferences preferences = activity.getPrefs();
        WallhavenWallpaper.refreshIfDue(context, preferences, true);
        command.execute();
        return HttpClient.UNIT;
    }
}
