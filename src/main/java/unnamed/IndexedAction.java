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
    public final Object apply(Object obj) {
        int i = this.actionId;
        int i2 = this.offset;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                Object obj3 = ((LinkedHashMap) obj2).get(Integer.valueOf(i2));
                ((Callback) ((MenuItem) obj3).third).execute();
                return HttpClient.UNIT;
            default:
                // The target index is the argument plus offset, so argument 2 with offset -1
                // focuses item 1. A null result leaves focus unchanged.
                View view = (View) ListUtils.getOrNull((ArrayList) obj2, ((Integer) obj).intValue() + i2);
                if (view != null) {
                    view.requestFocus();
                }
                return HttpClient.UNIT;
        }
    }

    /**
     * Takes offset before actionId.
     */
    public IndexedAction(Object obj, int i, int i2) {
        this.actionId = i2;
        this.owner = obj;
        this.offset = i;
    }
}
