/*
 * Runnable that sets the captured bitmap on the captured ImageView; both kinds do the same thing.
 * BitmapLoadTask posts it through mainHandler so the view is updated on that handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapSetter implements Runnable {

    public final int kind;

    public final ImageView imageView;

    public final Bitmap bitmap;

    public BitmapSetter(ImageView imageView, Bitmap bitmap, int i10) {
        this.kind = i10;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.imageView.setImageBitmap(this.bitmap);
                break;
            default:
                this.imageView.setImageBitmap(this.bitmap);
                break;
        }
    }
}
