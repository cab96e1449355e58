/*
 * Runs an item menu in two steps, and the constructor picks the step. The (MainActivity, View,
 * MenuTarget) form makes kind 0, which passes ActivityUtils.checkPin a new kind 1 action with the
 * same view, activity and item. The (View, MainActivity, MenuTarget) form makes kind 1, which
 * focuses the view and then shows the item menu for it. Only the order of the constructor
 * arguments tells the two kinds apart.
 */
package unnamed;

import android.view.View;

import dev.welrirel.launcher.MainActivity;

public final class FocusAction implements Loadable {
    public final int kind;

    public final MainActivity activity;
    public final MenuTarget item;
    public final View view;
    public FocusAction(MainActivity mainActivity, View view, MenuTarget menuTarget) {
        this.kind = 0;
        this.activity = mainActivity;
        this.view = view;
        this.item = menuTarget;
    }

    @Override
    public final Object execute() {
        int i = this.kind;
        MenuTarget menuTarget = this.item;
        MainActivity mainActivity = this.activity;
        View view = this.view;
        switch (i) {
            case 0: {
                ActivityUtils.checkPin(mainActivity, null, new FocusAction(view, mainActivity, menuTarget));
                return HttpClient.UNIT;
            }
            default: {
                view.requestFocus();
                mainActivity.showItemMenu(view, menuTarget);
                return HttpClient.UNIT;
            }
        }
    }

    public FocusAction(View view, MainActivity mainActivity, MenuTarget menuTarget) {
        this.kind = 1;
        this.view = view;
        this.activity = mainActivity;
        this.item = menuTarget;
    }
}
