/*
 * One decoded slideshow picture: SlideshowView keeps the shown one and the one fading out, and
 * recycles their bitmaps when the screensaver stops.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapHolder {
    public final Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
