/*
 * Routes focus changes by kind, first to an optional wrapped listener and then to launcher
 * activity callbacks or a posted task. The target is cast on every event according to kind, so a
 * target of the wrong type fails with ClassCastException at the first focus change.
 */
package unnamed;

import android.view.View;

import dev.welrirel.launcher.MainActivity;

// Focus listener whose behaviour is picked by kind; the target is either the
// activity (kinds 0 and 1) or a runnable posted on each focus change.
public final class FocusDispatcher implements View.OnFocusChangeListener {

    public final int kind;

    public final View.OnFocusChangeListener listener;

    public final Object target;

    public FocusDispatcher(View.OnFocusChangeListener listener, Object target, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Object target = this.target;
        View.OnFocusChangeListener listener = this.listener;
        switch(this.kind) {
            // Kind 0 calls the wrapped listener without a null check, so it needs a listener. It
            // records the view only when focus is gained, but reports both gains and losses to the
            // activity.
            case 0: {
                MainActivity activity = (MainActivity) target;
                listener.onFocusChange(view, hasFocus);
                if (hasFocus) {
                    activity.setLastApp(view);
                }
                activity.handleFocusChange(view, hasFocus);
                return;
            }
            // Kind 1 tolerates a null listener and only records the view on gaining focus, with no
            // further activity call.
            case 1: {
                MainActivity activity = (MainActivity) target;
                if (listener != null) {
                    listener.onFocusChange(view, hasFocus);
                }
                if (hasFocus) {
                    activity.setLastMore(view);
                }
                return;
            }
            // Every other kind posts the target on both gain and loss, so it runs on the view's
            // queue after the current focus event finishes.
            default: {
                ThemeChecker checker = (ThemeChecker) target;
                if (listener != null) {
                    listener.onFocusChange(view, hasFocus);
                }
                view.post(checker);
            }
        }
    }
}
