/*
 * Performs one of two actions on an owner chosen by actionId. Action 0 runs the Callback of the
 * MenuItem stored under offset in a LinkedHashMap; other values move focus to a view in an
 * ArrayList.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class IndexedAction implements ColorBinder {
    public final int actionId;
    public final Object owner;
    public final int offset;

    @Override
    public final Object apply(Object index) {
        switch (this.actionId) {
            case 0:
                Object item = ((LinkedHashMap) this.owner).get(Integer.valueOf(this.offset));
                ((Callback) ((MenuItem) item).third).execute();
                return HttpClient.UNIT;
            default:
                // The target index is the argument plus offset, so argument 2 with offset -1
                // focuses item 1. A null result leaves focus unchanged.
                View view = (View) ListUtils.getOrNull((ArrayList) this.owner, ((Integer) index).intValue() + this.offset);
                if (view != null) {
                    view.requestFocus();
                }
                return HttpClient.UNIT;
        }
    }

    /**
     * Takes offset before actionId.
     */
    public IndexedAction(Object owner, int offset, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.offset = offset;
    }
}
