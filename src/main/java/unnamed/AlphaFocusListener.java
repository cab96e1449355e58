/*
 * One shared instance can serve many views, since it changes only the view passed in.
 */
package unnamed;

import android.view.View;

// Dims a view while it does not have focus.
public final class AlphaFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Unfocused views drop to 70 percent opacity.
        view.setAlpha(hasFocus ? 1.0F : 0.7F);
    }
}
