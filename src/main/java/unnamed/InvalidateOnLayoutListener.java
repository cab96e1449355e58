/*
 * Forces a redraw of the CanvasView on every global layout pass of its view tree.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class InvalidateOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CanvasView view;

    public InvalidateOnLayoutListener(CanvasView view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        this.view.invalidate();
    }
}
