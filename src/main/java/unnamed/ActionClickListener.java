/*
 * Click listener that runs its stored Loadable action each time the view is clicked and discards
 * the value it returns.
 */
package unnamed;

import android.view.View;

import dev.welrirel.launcher.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Loadable action;

    public ActionClickListener(Loadable loadable, int i) {
        this.kind = i;
        this.action = loadable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every kind ends in the same execute call, so kind only tells instances apart. Values
        // outside 0 to 4, negative ones included, fall to the default branch, which also runs the
        // action.
        int i = this.kind;
        Loadable loadable2 = this.action;
        switch (i) {
            case 0:
                String str = MainActivity.cachedVariant;
                loadable2.execute();
                return;
            case 1:
                String str2 = MainActivity.cachedVariant;
                loadable2.execute();
                return;
            case 2:
                String str3 = MainActivity.cachedVariant;
                loadable2.execute();
                return;
            case 3:
                String str4 = MainActivity.cachedVariant;
                loadable2.execute();
                return;
            case 4:
                loadable2.execute();
                return;
            default:
                loadable2.execute();
                return;
        }
    }
}
