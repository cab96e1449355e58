/*
 * Clears the activity's menuPopup reference when the popup this listener was built for is
 * dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

import dev.welrirel.launcher.MainActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainActivity activity;
    public final PopupWindow popup;

    public PopupDismissListener(MainActivity mainActivity, PopupWindow popupWindow) {
        this.activity = mainActivity;
        this.popup = popupWindow;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        MainActivity mainActivity = this.activity;
        PopupWindow currentPopup = mainActivity.menuPopup;
        PopupWindow dismissedPopup = this.popup;
        // Compared by identity, so a newer popup stored in menuPopup before this one finished
        // dismissing is kept.
        if (currentPopup == dismissedPopup) {
            mainActivity.menuPopup = null;
        }
    }
}
