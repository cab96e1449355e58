/*
 * Turns a Boolean on/off state into a visual change and always returns HttpClient.UNIT. If enabled
 * is false, only view is faded, over 160 ms. If enabled is true, imageView is grayed and dimmed
 * when off and restored when on.
 */
package unnamed;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;

public final class AlphaToggle implements ColorBinder {

    public final boolean enabled;
    public final View view;
    public final ImageView imageView;
    public final float dimAlpha;

    public AlphaToggle(boolean enabled, View view, ImageView imageView, float dimAlpha) {
        this.enabled = enabled;
        this.view = view;
        this.imageView = imageView;
        this.dimAlpha = dimAlpha;
    }

    @Override
    public final Object apply(Object obj) {
        boolean on = ((Boolean)obj).booleanValue();
        HttpClient httpClient = HttpClient.UNIT;
        boolean gray = this.enabled;
        if (!gray) {
            // Off shows view at 0.3 alpha and on hides it completely.
            float f = on ? 0.0f : 0.3f;
            this.view.animate().alpha(f).setDuration(160L).start();
        }
        if (!gray) {
            return httpClient;
        }
        // Clearing the filter with null removes the grayscale when the state turns on.
        ColorMatrixColorFilter filter = on ? null : MainActivity.grayscaleFilter;
        ImageView iv = this.imageView;
        iv.setColorFilter(filter);
        float alpha = on ? 1.0f : this.dimAlpha;
        iv.animate().alpha(alpha).setDuration(160L).start();
        return httpClient;
    }
}
