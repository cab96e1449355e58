/*
 * Deferred task whose execute picks one of four MainActivity operations by mode, passes the stored
 * integer as the argument and always returns HttpClient.UNIT. The three-argument constructor takes
 * the mode from the caller. The two-argument one fixes mode 3, which falls to the default branch
 * that saves the screensaver timeout and reopens its menu.
 */
package unnamed;

import android.util.Log;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

public final class ScreensaverTimingTask implements Loadable {
    public final int mode;
    public final int timeout;
    public final MainActivity activity;

    public ScreensaverTimingTask(MainActivity mainActivity, int timeout, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.timeout = timeout;
    }

    public ScreensaverTimingTask(int timeout, MainActivity mainActivity) {
        this.mode = 3;
        this.timeout = timeout;
        this.activity = mainActivity;
    }

    @Override
    public final Object execute() {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 only forward the integer to ActivityUtils, and mode 1 always
                // passes true as the third argument.
                ActivityUtils.applySelection(this.timeout, this.activity);
                break;
            case 1:
                ActivityUtils.populateAllApps(this.timeout, this.activity, true);
                break;
            // Mode 2 clears focusMode, then reads the integer as a choice: 1 resets home, and any
            // other value, such as 0 or 2, opens the ADB setup dialog.
            case 2:
                this.activity.focusMode = 0;
                int result = this.timeout;
                if (result != 1) {
                    this.activity.showAdbSetupDialog();
                    break;
                } else {
                    this.activity.resetHome();
                    break;
                }
            default:
                // Saving may throw. The failure is logged and shown as a message with code 4, and
                // the timing menu is reopened whether or not the save worked.
                try {
                    boolean isFireTv = this.activity.isFireTv();
                    ActionCallbackC success = new ActionCallbackC(3, this.activity);
                    ScreensaverSettings.applyScreensaverTimeout(this.timeout, isFireTv, success, new SettingsAccessor(0, this.activity));
                } catch (Exception error) {
                    Log.w("Welrirel Launcher", "Could not save screensaver timing", error);
                    String errorText = this.activity.getString(R.string.screensaver_delay_failed);
                    errorText.getClass();
                    MainActivity.showMessage(this.activity, errorText, 4);
                }
                this.activity.showScreensaverTimingMenu();
                break;
        }
        return HttpClient.UNIT;
    }
}
