/*
 * Drives the custom clock format editor for one date or time setting, identified by the string
 * resource id index and the ClockFormat kind. Mode 0 saves format through saveStringPref. Any
 * other mode builds the editor page: an input field seeded with the current format, a token hint
 * and a live preview below it, a Done option, and D-pad focus links between the field and the page
 * list.
 */
package unnamed;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.List;

public final class DateTimeFormatDialog implements Loadable {
    public final int mode;
    public final MainActivity activity;
    public final String format;
    public final ClockFormat kind;
    public final int index;

    @Override
    public final Object execute() {
        switch (mode) {
            case 0:
                activity.saveStringPref(index, kind, format);
                return HttpClient.UNIT;
            default:
                String formatText = format;
                // A null format means no custom value is stored yet, so the first entry of
                // kind.formats seeds the field.
                if (formatText == null) {
                    formatText = (String) ListUtils.first(kind.formats);
                }
                MainActivity activity2 = activity;
                TextView preview = activity2.createLabel("", 14.0f);
                preview.setMaxLines(3);
                preview.setPadding(activity2.dp(14), activity2.dp(8), activity2.dp(14), activity2.dp(8));
                String prefillHint = activity2.getString(kind == ClockFormat.DATE ? R.string.date_format_hint : R.string.time_format_hint);
                prefillHint.getClass();
                // The RegexFilter exists before the field so that ViewCallback can capture it. Its
                // pattern is set right after createInputField returns, and each later use checks
                // that it was set.
                RegexFilter fieldRef = new RegexFilter();
                TextView field = activity2.createInputField(formatText, prefillHint, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, EditorInfo.IME_ACTION_DONE, new ViewCallback(fieldRef, kind, activity2, index));
                fieldRef.pattern = field;
                // Format text is limited to 40 characters.
                field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                // The preview is drawn once for the starting text, and the SearchTextWatcher added
                // next keeps it in step with every edit.
                MainActivity.updateClockPreview(preview, kind, activity2, prefillHint, formatText);
                Object editTextPattern = fieldRef.pattern;
                if (editTextPattern == null) {
                    WallpaperUtils.throwUninitialized("field");
                    throw null;
                }
                ((EditText) editTextPattern).addTextChangedListener(new SearchTextWatcher(preview, kind, activity2, prefillHint));
                Object editText = fieldRef.pattern;
                if (editText == null) {
                    WallpaperUtils.throwUninitialized("field");
                    throw null;
                }
                // The field's parent must be a LinearLayout, because the token hint and the
                // preview are appended to it after the field.
                ViewParent fieldParent = ((EditText) editText).getParent();
                fieldParent.getClass();
                LinearLayout inputRow = (LinearLayout) fieldParent;
                String tokens = activity2.getString(kind == ClockFormat.DATE ? R.string.date_format_tokens : R.string.time_format_tokens);
                tokens.getClass();
                TextView hintText = activity2.createLabel(tokens, 12.0f);
                hintText.setMaxLines(3);
                hintText.setPadding(activity2.dp(14), activity2.dp(8), activity2.dp(14), 0);
                inputRow.addView(hintText);
                inputRow.addView(preview);
                String sectionHeader = activity2.getString(R.string.clock_format_custom);
                sectionHeader.getClass();
                String itemTitle = activity2.getString(R.string.done);
                itemTitle.getClass();
                List entries = WallpaperUtils.singletonListOf(MainActivity.createOption(itemTitle, "", new ViewActionSupplier(fieldRef, kind, activity2, index)));
                String settingTitle = activity.getString(index);
                // The page title is the setting's own name taken from index; RefreshTask, carrying
                // index and kind, goes to showSettingsPage together with the Done entry.
                ActivityUtils.showSettingsPage(activity2, sectionHeader, entries, 0, inputRow, null, null, settingTitle, new RefreshTask(activity2, index, kind, 0), 52);
                // Once the page is shown, child 1 of getSettingsList and the field become each
                // other's up and down focus targets. The field then takes focus, so typing can
                // start at once.
                ViewGroup rowLayout = activity.getSettingsList();
                View upNeighbor = rowLayout.getChildAt(1);
                Object editText2 = fieldRef.pattern;
                if (editText2 == null) {
                    WallpaperUtils.throwUninitialized("field");
                    throw null;
                }
                upNeighbor.setNextFocusUpId(((EditText) editText2).getId());
                Object editText3 = fieldRef.pattern;
                if (editText3 == null) {
                    WallpaperUtils.throwUninitialized("field");
                    throw null;
                }
                ((EditText) editText3).setNextFocusDownId(upNeighbor.getId());
                Object editText4 = fieldRef.pattern;
                if (editText4 == null) {
                    WallpaperUtils.throwUninitialized("field");
                    throw null;
                }
                ((EditText) editText4).requestFocus();
                return HttpClient.UNIT;
        }
    }

    public DateTimeFormatDialog(MainActivity activity, int index, ClockFormat kind, String format, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
        this.kind = kind;
        this.format = format;
    }
}
