/*
 * Reacts to view layout changes in one of two ways chosen by mode.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import dev.welrirel.launcher.MainActivity;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int newRight;
        int newBottom;
        switch (mode) {
            case 0:
                // Clip bounds are in the view's own coordinates and extend dp(4) above and below
                // it; for example, a 100 px tall view with dp(4) of 8 px gets the rect (0, -8,
                // width, 108).
                int extraPadding = activity.dp(4);
                int bottomWithPadding = bottom - top;
                newBottom = bottomWithPadding + extraPadding;
                int newTop = -extraPadding;
                newRight = right - left;
                Rect rect;
                rect = new Rect(0, newTop, newRight, newBottom);
                view.setClipBounds(rect);
                return;
            default:
                boolean boundsChanged;
                // The watch row is refreshed only when the top or bottom changes; left or right
                // changes alone are ignored.
                boundsChanged = top != oldTop || bottom != oldBottom;
                if (boundsChanged) {
                    activity.updateWatchRow(false);
                }
                return;
        }
    }

    public LayoutChangeHandler(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }
}
