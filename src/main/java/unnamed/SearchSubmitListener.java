/*
 * Runs a search with the trimmed text whenever the field fires any editor action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {
    public final ColorBinder searchHandler;

    public SearchSubmitListener(ColorBinder searchHandler) {
        this.searchHandler = searchHandler;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        String query = StringUtils.trim(textView.getText().toString()).toString();
        searchHandler.apply(query);
        return true;
    }
}
