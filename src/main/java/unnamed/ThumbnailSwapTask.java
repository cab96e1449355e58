/*
 * Main-thread step that installs a newly decoded bitmap and its pixel data on the activity.
 * Nothing happens if the activity is destroyed or requestId no longer equals wallpaperRequestId,
 * so a result from an older request is dropped. The image view changes only while it still shows the
 * TransitionDrawable this task was built with. Otherwise the view keeps its current image, but the
 * activity fields are still updated.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;

public final class ThumbnailSwapTask implements Runnable {
    public final MainActivity activity;
    public final int requestId;
    public final ImageView imageView;
    public final TransitionDrawable transition;
    public final Bitmap bitmap;
    public final int[] wallpaperPixels;
    public final Bitmap clearBitmap;

    public ThumbnailSwapTask(MainActivity activity, int requestId, ImageView imageView, TransitionDrawable transitionDrawable, Bitmap bitmap, int[] wallpaperPixels, Bitmap clearBitmap) {
        this.activity = activity;
        this.requestId = requestId;
        this.imageView = imageView;
        this.transition = transitionDrawable;
        this.bitmap = bitmap;
        this.wallpaperPixels = wallpaperPixels;
        this.clearBitmap = clearBitmap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        if (!mainActivity.isDestroyed() && this.requestId == mainActivity.wallpaperRequestId) {
            ImageView imageView = this.imageView;
            if (imageView.getDrawable() == this.transition) {
                imageView.setImageBitmap(this.bitmap);
            }
            // Both fields are set before applyLensSettings runs, so it works from the new pixels
            // and bitmap.
            mainActivity.wallpaperPixels = this.wallpaperPixels;
            mainActivity.cachedBitmap = this.clearBitmap;
            mainActivity.applyLensSettings();
        }
    }
}
