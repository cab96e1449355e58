/*
 * On a long press, runs the wrapped action, then hands ActivityUtils.checkPin a new
 * ActivityAction2 for the item with mode 6. Returning true marks the long press as consumed.
 */
package unnamed;

import android.view.View;

import dev.welrirel.launcher.MainActivity;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final Loadable action;

    public final MainActivity activity;

    public final AppEntry item;

    public ItemLongClickListener(Loadable action, MainActivity activity, AppEntry item) {
        this.action = action;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.action.execute();
        MainActivity activity = this.activity;
        ActivityUtils.checkPin(activity, null, new ActivityAction2(activity, this.item, 6));
        return true;
    }
}
