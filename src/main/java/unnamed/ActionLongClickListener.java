/*
 * Runs the wrapped action on any long press and returns true, so the press counts as handled.
 */
package unnamed;

import android.view.View;

public final class ActionLongClickListener implements View.OnLongClickListener {

    public final ActivityAction action;

    public ActionLongClickListener(ActivityAction action) {
        this.action = action;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.action.execute();
        return true;
    }
}
