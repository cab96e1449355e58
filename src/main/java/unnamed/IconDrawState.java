/*
 * Mutable per-icon drawing state: a weakly held icon and view, the bitmap and its plain and
 * rounded shaders, the size, the corner radius, a load flag and a timestamp.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;

import java.lang.ref.WeakReference;

public final class IconDrawState {
    public final WeakReference iconRef;
    public WeakReference viewRef;
    public Bitmap bitmap;
    public BitmapShader shader;
    public BitmapShader roundShader;
    public int width;
    public int height;
    public final float cornerRadius;
    public boolean loaded;
    public long timestamp;
    public final Rect srcRect;
    public final Rect dstRect;

    public IconDrawState(WeakReference iconRef, float cornerRadius) {
        this.iconRef = iconRef;
        this.cornerRadius = cornerRadius;
        // The source and destination rects are created once and kept final, so they are refilled
        // in place rather than replaced.
        this.srcRect = new Rect();
        this.dstRect = new Rect();
    }
}
