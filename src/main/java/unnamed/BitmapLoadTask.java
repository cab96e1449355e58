/*
 * Runs as a Runnable that does the slow bitmap work and hands the result to the activity's
 * mainHandler, in one of two modes fixed by the chosen constructor. Kind 0 decodes a ServiceInfo
 * image for an ImageView, caches it in imageCache and posts a BitmapSetter. Kind 1 resolves a
 * wallpaper source string for a ViewState and always posts a BitmapLoadRunnable, carrying either a
 * bitmap or a solid colour.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;

public final class BitmapLoadTask implements Runnable {

    /**
     * Selects the branch in run: 0 comes from the ServiceInfo constructor and 1 from the String
     * constructor.
     */
    public final int kind;

    public final MainActivity activity;

    /**
     * Untyped so both modes share fields: a ServiceInfo or a String in source, an ImageView or a
     * ViewState in target, and run casts them back by kind.
     */
    public final Object source;

    public final int size;

    public final Object target;

    public BitmapLoadTask(MainActivity mainActivity, ServiceInfo serviceInfo, int i10, ImageView imageView) {
        this.kind = 0;
        this.activity = mainActivity;
        this.source = serviceInfo;
        this.size = i10;
        this.target = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bitmap bitmap = null;
        switch (this.kind) {
            case 0:
                Bitmap decodeBitmap = null;
                MainActivity mainActivity = this.activity;
                ServiceInfo serviceInfo = (ServiceInfo) this.source;
                int size = this.size;
                ImageView imageView = (ImageView) this.target;
                try {
                    // Decodes at twice the requested size, so size 200 gives 400; any exception
                    // leaves the result null.
                    decodeBitmap = mainActivity.loadBitmap(serviceInfo.logoUrl, size * 2, Bitmap.Config.ARGB_8888);
                } catch (Exception unused) {
                }
                // On failure nothing is posted, so the ImageView keeps whatever image it already
                // shows.
                if (decodeBitmap != null) {
                    mainActivity.imageCache.put(serviceInfo.logoUrl, decodeBitmap);
                    mainActivity.mainHandler.post(new BitmapSetter(imageView, decodeBitmap, 0));
                    return;
                }
                return;
            default:
                String str = (String) this.source;
                ViewState viewState = (ViewState) this.target;
                // Plain wallpapers are a solid colour and need no bitmap.
                Integer color = StringUtils.startsWith(str, "plain:") ? Integer.valueOf(this.activity.darkMode ? -16777216 : -789001) : null;
                if (color == null) {
                    MainActivity mainActivity2 = this.activity;
                    Object result = null;
                    try {
                        result = WallpaperUtils.loadWallpaperBitmap(mainActivity2, str, false);
                    } catch (Throwable th) {
                        result = new ErrorResult(th);
                    }
                    boolean failed = result instanceof ErrorResult;
                    if (!failed) {
                        bitmap = (Bitmap) (failed ? null : result);
                    }
                    // Reached only for non-plain sources; a load error leaves bitmap null, color is
                    // also null here, and the runnable is still posted.
                    this.activity.mainHandler.post(new BitmapLoadRunnable(this.size, 1, this.activity, viewState, bitmap, color));
                    return;
                }
                this.activity.mainHandler.post(new BitmapLoadRunnable(this.size, 1, this.activity, viewState, null, color));
                return;
        }
    }

    public BitmapLoadTask(String str, MainActivity mainActivity, ViewState viewState, int i10) {
        this.kind = 1;
        this.source = str;
        this.activity = mainActivity;
        this.target = viewState;
        this.size = i10;
    }
}
