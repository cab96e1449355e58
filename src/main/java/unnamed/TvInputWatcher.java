/*
 * Rebuilds the activity's TV input list through ActivityUtils.refreshTvInputs whenever an input is
 * added, removed or changes state. Each callback only null-checks the input id, since getClass
 * throws NullPointerException on null, and does not look at which input changed.
 */
package unnamed;

import android.media.tv.TvInputManager;

import dev.welrirel.launcher.MainActivity;

public final class TvInputWatcher extends TvInputManager.TvInputCallback {
    public final MainActivity activity;

    @Override
    public final void onInputAdded(String input) {
        input.getClass();
        ActivityUtils.refreshTvInputs(activity);
    }

    @Override
    public final void onInputRemoved(String input) {
        input.getClass();
        ActivityUtils.refreshTvInputs(activity);
    }

    @Override
    public final void onInputStateChanged(String input, int state) {
        input.getClass();
        ActivityUtils.refreshTvInputs(activity);
    }

    public TvInputWatcher(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }
}
