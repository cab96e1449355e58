/*
 * Click listener that runs its stored Loadable action each time the view is clicked and discards
 * the value it returns.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Loadable action;

    public ActionClickListener(Loadable action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every kind ends in the same execute call, so kind only tells instances apart. Values
        // outside 0 to 4, negative ones included, fall to the default branch, which also runs the
        // action.
        int kind = this.kind;
        Loadable action = this.action;
        switch (kind) {
            case 0:
                action.execute();
                return;
            case 1:
                action.execute();
                return;
            case 2:
                action.execute();
                return;
            case 3:
                action.execute();
                return;
            case 4:
                action.execute();
                return;
            default:
                action.execute();
                return;
        }
    }
}
