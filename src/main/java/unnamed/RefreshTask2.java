/*
 * A ContentObserver bound to the activity and delivered on the activity's main handler; MenuAction
 * kind 8 creates it (as a lazy value's initializer, MainActivity.photoObserver, like kind 3 creates
 * the SurfaceRenderer). MainActivity registers it on the TV's MediaStore photos.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import dev.welrirel.launcher.MainActivity;

public final class RefreshTask2 extends ContentObserver {
    public final MainActivity activity;

    public RefreshTask2(MainActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // The TV's photos changed: a folder or photo wallpaper is shown again from the photos
        // there now (a removed one is skipped, new ones join), with its thumbnails read again.
        String source = activity.getWallpaperSource(activity.darkMode);
        if (!activity.isDestroyed() && (source.startsWith("folder:") || source.startsWith("photo:"))) {
            activity.wallpaperCache.evictAll();
            WallpaperUtils.refreshWallpaper(activity);
        }
    }
}
