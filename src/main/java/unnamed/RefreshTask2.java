/*
 * A ContentObserver bound to the activity and delivered on the activity's main handler; MenuAction
 * kind 8 creates it (as a lazy value's initializer, like kind 3 creates the SurfaceRenderer). Which
 * content it watches and what a change refreshes belongs to the later continue-watching and
 * wallpaper work; until then onChange is a gap.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import dev.welrirel.launcher.MainActivity;

public final class RefreshTask2 extends ContentObserver {
    public final MainActivity activity;

    public RefreshTask2(MainActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        throw new UnsupportedOperationException("gap");
    }
}
