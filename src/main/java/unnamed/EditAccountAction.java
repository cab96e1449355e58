/*
 * Opens a page for editing one stored account value. The current value from ServiceAuth fills an
 * input field, with a done option and, only when a value exists, a remove option. The listeners
 * reach the input through a shared holder that is filled after the field is created, so every
 * later read checks it. After the page is shown, the input and row 1 of getSettingsList are linked
 * for up and down focus, and the input takes focus.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.ArrayList;

public final class EditAccountAction implements Loadable {
    public final MainActivity activity;
    public final int titleRes;
    public final String accountKey;
    public final boolean masked;
    public final String value;

    public EditAccountAction(int titleRes, MainActivity activity, String accountKey, String value, boolean masked) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.accountKey = accountKey;
        this.masked = masked;
        this.value = value;
    }

    @Override
    public final Object execute() {
        MainActivity activity = this.activity;
        String title = activity.getString(this.titleRes);
        title.getClass();
        ServiceAuth auth = ServiceAuth.INSTANCE;
        String value = this.value;
        String accountKey = this.accountKey;
        // The constructor's value argument goes second and accountKey third; a missing entry
        // becomes the empty string, which also leaves out the remove option.
        String storedValue = auth.getStoredValue(activity, value, accountKey);
        String currentValue = storedValue == null ? "" : storedValue;
        MenuAction2 createOptionsPageAction = new MenuAction2(21, activity);
        ActionDispatcher finishAction = new ActionDispatcher(activity, value, accountKey, 4);
        // The holder exists before the DialogListener and ConfirmAction objects are built, so they
        // can reach the input that exists only once createInputField returns.
        RegexFilter field = new RegexFilter();
        View createInputField = activity.createInputField(currentValue, title, this.masked ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0, EditorInfo.IME_ACTION_DONE,
                new DialogListener(finishAction, field, activity, createOptionsPageAction));
        field.pattern = createInputField;
        // No autofill and no saved view state for this input
        createInputField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        Object input = field.pattern;
        // pattern is typed as Object, so each read is null-checked and cast back to EditText.
        if (input == null) {
            WallpaperUtils.throwUninitialized("field");
            throw null;
        }
        ((EditText) input).setSaveEnabled(false);
        String string2 = activity.getString(R.string.done);
        string2.getClass();
        MenuItem doneOption = MainActivity.createOption(string2, "", new ConfirmAction(field, finishAction, activity, createOptionsPageAction));
        MenuItem removeOption;
        if (currentValue.length() > 0) {
            String string3 = activity.getString(R.string.wn_remove);
            string3.getClass();
            // Built from the same parts as the done option, with field and finishAction in swapped
            // order.
            removeOption = MainActivity.createOption(string3, "", new ConfirmAction(finishAction, field, activity, createOptionsPageAction));
        } else {
            removeOption = null;
        }
        ArrayList options = ArrayUtil.filterNotNull(new MenuItem[]{doneOption, removeOption});
        Object input2 = field.pattern;
        if (input2 == null) {
            WallpaperUtils.throwUninitialized("field");
            throw null;
        }
        // The input's parent is handed to showSettingsPage as a LinearLayout; a parent of another
        // type would fail the cast.
        ViewParent parent = ((EditText) input2).getParent();
        parent.getClass();
        ActivityUtils.showSettingsPage(activity, title, options, 0, (LinearLayout) parent, null, null, activity.getString(R.string.wn_account), createOptionsPageAction, 52);
        // Read after showSettingsPage, so it sees the rows as they stand once the page is shown.
        View firstRow = activity.getSettingsList().getChildAt(1);
        Object input3 = field.pattern;
        if (input3 == null) {
            WallpaperUtils.throwUninitialized("field");
            throw null;
        }
        // Up from that row returns to the input and down from the input goes to the row, so D-pad
        // navigation moves between them.
        firstRow.setNextFocusUpId(((EditText) input3).getId());
        Object input4 = field.pattern;
        if (input4 == null) {
            WallpaperUtils.throwUninitialized("field");
            throw null;
        }
        ((EditText) input4).setNextFocusDownId(activity.getSettingsList().getChildAt(1).getId());
        Object input5 = field.pattern;
        if (input5 == null) {
            WallpaperUtils.throwUninitialized("field");
            throw null;
        }
        ((EditText) input5).requestFocus();
        return HttpClient.UNIT;
    }
}
