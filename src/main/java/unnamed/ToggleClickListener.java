/*
 * Click listener that opens the wallpaper menu through WallpaperUtils.showWallpaperMenu with the
 * activity and the flag fixed at construction; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import dev.welrirel.launcher.MainActivity;

public final class ToggleClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final boolean flag;

    public ToggleClickListener(MainActivity mainActivity, boolean darkMode) {
        this.activity = mainActivity;
        this.flag = darkMode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WallpaperUtils.showWallpaperMenu(this.activity, this.flag);
    }
}
