/*
 * Commits or clears a text-entry row. Mode 0 comes from the first constructor: it reads the
 * EditText held in target.pattern, trims it and passes the text to ActivityUtils.commitInput. Mode
 * 1 comes from the second constructor and passes null instead. The two constructors differ only in
 * the order of their first two parameters, and that order sets the mode.
 */
package unnamed;

import android.widget.EditText;

import dev.welrirel.launcher.MainActivity;

public final class ConfirmAction implements Loadable {
    public final int mode;
    public final ActionDispatcher inputField;
    public final MainActivity activity;
    public final MenuAction2 callbacks;
    public final RegexFilter target;

    @Override
    public final Object execute() {
        switch (mode) {
            case 0:
                Object editText = target.pattern;
                // In mode 0, target.pattern must hold the EditText before execute runs; otherwise
                // throwUninitialized reports the field and nothing is committed.
                if (editText == null) {
                    WallpaperUtils.throwUninitialized("field");
                    throw null;
                }
                String trimmed = StringUtils.trim(((EditText) editText).getText().toString()).toString();
                ActivityUtils.commitInput(inputField, target, activity, callbacks, trimmed);
                return HttpClient.UNIT;
            default:
                ActivityUtils.commitInput(inputField, target, activity, callbacks, null);
                return HttpClient.UNIT;
        }
    }

    public ConfirmAction(RegexFilter regexFilter, ActionDispatcher commitAction, MainActivity mainActivity, MenuAction2 menuAction2) {
        this.mode = 0;
        this.target = regexFilter;
        this.inputField = commitAction;
        activity = mainActivity;
        callbacks = menuAction2;
    }

    public ConfirmAction(ActionDispatcher commitAction, RegexFilter regexFilter, MainActivity mainActivity, MenuAction2 menuAction2) {
        this.mode = 1;
        this.inputField = commitAction;
        target = regexFilter;
        activity = mainActivity;
        callbacks = menuAction2;
    }
}
