/*
 * Shows a bitmap that BitmapLoadRunnable loaded and cached under key. A view that has since been
 * tagged with a different key (reused for another item) keeps its picture; an untagged view, or
 * one tagged with this key, shows the bitmap. BitmapLoadRunnable posts it with kind 4.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapShowRunnable implements Runnable {
    public final ImageView imageView;
    public final String key;
    public final Bitmap bitmap;
    public final int kind;

    public BitmapShowRunnable(ImageView imageView, String key, Bitmap bitmap, int kind) {
        this.imageView = imageView;
        this.key = key;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object tag = imageView.getTag();
        if (tag == null || tag.equals(key)) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
