/*
 * Moves D-pad focus sideways from the container. The sign of the Integer argument picks
 * View.FOCUS_LEFT (17) when negative and View.FOCUS_RIGHT (66) otherwise. focusSearch finds the
 * neighbour, which takes focus only if one exists.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

public final class FocusMover
implements ColorBinder {
    public final int direction;
    public final LinearLayout container;

    public FocusMover(LinearLayout container, int direction) {
        this.direction = direction;
        this.container = container;
    }

    @Override
    public final Object apply(Object object) {
        int kind = this.direction;
        View view = this.container;
        switch (kind) {
            default: {
                int delta = (Integer)object;
                // Zero is not negative, so a delta of 0 moves focus right.
                int focusDirection = delta < 0 ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
                View next = view.focusSearch(focusDirection);
                if (next != null) {
                    next.requestFocus();
                }
                return HttpClient.UNIT;
            }
            case 0: 
        }
        int delta = (Integer)object;
        int focusDirection = delta < 0 ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
        View next = view.focusSearch(focusDirection);
        if (next != null) {
            next.requestFocus();
        }
        return HttpClient.UNIT;
    }
}
