/*
 * Passes every change of a text field, trimmed, to MainActivity.updateClockPreview together with
 * the view, target, activity and key; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final TextView view;
    public final ClockFormat target;
    public final MainActivity activity;
    public final String key;
    public SearchTextWatcher(TextView view, ClockFormat target, MainActivity activity, String key) {
        this.view = view;
        this.target = target;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, so the preview is recomputed on each keystroke.
        String value = StringUtils.trim(String.valueOf(s)).toString();
        MainActivity.updateClockPreview(view, target, activity, key, value);
    }
}
