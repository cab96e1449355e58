/*
 * Keyboard "done" callback of the account value field (EditAccountAction). It ignores the value
 * it is given and commits the field exactly as the page's Done option does: ConfirmAction in mode
 * 0 reads the EditText from field.pattern, trims it and passes it to ActivityUtils.commitInput.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class DialogListener implements ColorBinder {
    public final ActionDispatcher inputField;
    public final RegexFilter field;
    public final MainActivity activity;
    public final MenuAction2 callbacks;

    public DialogListener(ActionDispatcher inputField, RegexFilter field, MainActivity activity, MenuAction2 callbacks) {
        this.inputField = inputField;
        this.field = field;
        this.activity = activity;
        this.callbacks = callbacks;
    }

    @Override
    public final Object apply(Object value) {
        return new ConfirmAction(field, inputField, activity, callbacks).execute();
    }
}
