/*
 * Runs the action when a select or enter key is held down.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {

    public final ActivityAction action;

    public EnterKeyListener(ActivityAction action) {
        this.action = action;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Since the repeat count must exceed 0, only auto-repeats of a held key qualify.
        if ((keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() <= 0) {
            return false;
        }
        this.action.execute();
        return true;
    }
}
