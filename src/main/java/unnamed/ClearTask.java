/*
 * A Runnable whose mode picks the job: mode 0 clears the activity's glassLayer, and any other
 * value removes pending posts of resetRunnable from mainHandler so a scheduled reset does not run.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class ClearTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.glassLayer.clear();
                return;
            default:
                activity.mainHandler.removeCallbacks(activity.resetRunnable);
                return;
        }
    }

    public ClearTask(int i, MainActivity mainActivity) {
        this.mode = i;
        activity = mainActivity;
    }
}
