/*
 * Runs one of two small actions on its target: 0 dismisses it as a PopupWindow, and any other
 * number sets it as an AtomicBoolean to false. A target of the wrong type throws
 * ClassCastException.
 */
package unnamed;

import android.widget.PopupWindow;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DismissAction implements Callback {
    public final int actionId;
    public final Object target;

    @Override
    public final Object execute() {
        switch (this.actionId) {
            case 0:
                ((PopupWindow) this.target).dismiss();
                return HttpClient.UNIT;
            default:
                ((AtomicBoolean) this.target).set(false);
                return HttpClient.UNIT;
        }
    }

    public DismissAction(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }
}
