/*
 * Long-press listener that forwards a long press on its stored view to
 * MainActivity.handleLongPress, unless the activity's ignoreNextUp flag is set at that moment.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;

public final class LongClickHandler implements View.OnLongClickListener {

    public final int kind;
    public final MainActivity activity;
    public final View view;

    public LongClickHandler(MainActivity activity, View view, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    /**
     * Kind 0 casts the stored view to ImageView and any other kind casts it to ViewGroup, so the
     * view's type must match or the cast throws. True is returned even when ignoreNextUp skips the
     * call, so the long press is always consumed.
     */
    @Override
    public final boolean onLongClick(View v) {
        int kind = this.kind;
        View view = this.view;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                ImageView imageView = (ImageView) view;
                if (!activity.ignoreNextUp) {
                    activity.handleLongPress(imageView);
                }
                return true;
            }
            default: {
                ViewGroup viewGroup = (ViewGroup) view;
                if (!activity.ignoreNextUp) {
                    activity.handleLongPress(viewGroup);
                }
                return true;
            }
        }
    }
}
