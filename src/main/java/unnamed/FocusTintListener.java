/*
 * On focus gain the view gets the createCardDrawable(20) background and the icon takes the text
 * color, then updateTopHint runs for this listener's index. On focus loss the background is
 * removed and the icon returns to the icon tint (the settings button to its badge's tint).
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

public final class FocusTintListener implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final ImageView icon;
    public final int index;

    public FocusTintListener(MainActivity activity, ImageView icon, int index) {
        this.activity = activity;
        this.icon = icon;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ImageView icon = this.icon;
        v.setBackground(hasFocus ? activity.createCardDrawable(20) : null);
        int tint = hasFocus ? activity.getTextColor() : activity.getIconTint();
        icon.setColorFilter(tint);
        if (hasFocus) {
            activity.updateTopHint(this.index, true);
        } else if (icon.getId() == R.id.settingsButton) {
            // The settings button keeps the accent while its badge shows.
            activity.updateSettingsBadge();
        }
    }
}
