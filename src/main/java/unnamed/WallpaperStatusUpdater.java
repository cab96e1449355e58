/*
 * Runnable that writes a status message into a TextView once a shared AtomicBoolean has been set,
 * usually by work on another thread. Mode 0 refreshes the home rows and reports a picture added.
 * Mode 1 shows the denied text, and any other mode shows the expired text. The flag is read only
 * when the task runs, so its value at that moment decides whether anything changes.
 */
package unnamed;

import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WallpaperStatusUpdater implements Runnable {
    public final int mode;
    public final AtomicBoolean flag;
    public final TextView label;
    public final MainActivity activity;

    /**
     * This constructor always selects mode 1. The four-argument constructor takes the mode
     * explicitly and lists the activity before the label.
     */
    public WallpaperStatusUpdater(AtomicBoolean atomicBoolean, TextView textView, MainActivity mainActivity) {
        this.mode = 1;
        this.flag = atomicBoolean;
        this.label = textView;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                AtomicBoolean atomicBoolean = this.flag;
                TextView textView = this.label;
                MainActivity mainActivity = this.activity;
                // The home rows are refreshed before the label changes. A false flag or a
                // destroyed activity leaves both the rows and the label untouched.
                if (atomicBoolean.get() && !mainActivity.isDestroyed()) {
                    ActivityUtils.refreshHomeRows(mainActivity);
                    textView.setText(mainActivity.getString(R.string.app_picture_added));
                    return;
                }
                return;
            case 1:
                // Unlike the other two modes, this branch checks only the flag and not
                // isDestroyed.
                if (flag.get()) {
                    label.setText(activity.getString(R.string.wn_denied));
                    return;
                }
                return;
            default:
                if (flag.get() && !activity.isDestroyed()) {
                    label.setText(activity.getString(R.string.wn_expired));
                    return;
                }
                return;
        }
    }

    public WallpaperStatusUpdater(AtomicBoolean atomicBoolean, MainActivity mainActivity, TextView textView, int mode) {
        this.mode = mode;
        this.flag = atomicBoolean;
        this.activity = mainActivity;
        this.label = textView;
    }
}
