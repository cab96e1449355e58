/*
 * When executed, performs a click on the stored view and returns HttpClient.UNIT. Both kind values
 * do exactly the same thing.
 */
package unnamed;

import android.view.View;

public final class ClickAction2 implements Loadable {

    public final View view;
    public final int kind;
    public ClickAction2(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object execute() {
        int i = this.kind;
        View view = this.view;
        switch (i) {
            case 0:
                view.performClick();
                return HttpClient.UNIT;
            default:
                view.performClick();
                return HttpClient.UNIT;
        }
    }
}
