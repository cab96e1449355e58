/*
 * Draws another drawable through a bitmap snapshot. On every bounds change, the wrapped drawable
 * is rendered into an ARGB_8888 bitmap, which is then drawn at the top-left corner of the bounds.
 * Snapshots are kept in the activity's snapshotCache by key and size, so drawables sharing a key
 * reuse one bitmap. Alpha, color filter and tint live on this drawable's paint, so they never
 * alter the shared bitmap.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import dev.welrirel.launcher.MainActivity;

import java.util.Map;

public final class CachedBitmapDrawable extends Drawable {
    public Bitmap bitmap;
    public final MainActivity activity;
    public final String key;
    public final Drawable drawable;
    public final Paint paint;

    public CachedBitmapDrawable(MainActivity mainActivity, String key, Drawable drawable) {
        this.activity = mainActivity;
        this.key = key;
        this.drawable = drawable;
        // 2 is Paint.FILTER_BITMAP_FLAG, which smooths the bitmap when the canvas scales it.
        this.paint = new Paint(2);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        canvas.getClass();
        Bitmap bitmap = this.bitmap;
        // Before the first non-empty bounds arrive, or after empty ones, nothing is drawn.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, getBounds().left, getBounds().top, this.paint);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getAlpha() {
        return this.paint.getAlpha();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the snapshot may hold transparent pixels.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void getOutline(Outline outline) {
        outline.getClass();
        this.drawable.getOutline(outline);
        // The wrapped drawable sits at 0,0, so its outline is shifted to this drawable's real
        // position.
        outline.offset(getBounds().left, getBounds().top);
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect rect) {
        rect.getClass();
        Drawable drawable = this.drawable;
        // The wrapped drawable is bounded at the origin so it fills the bitmap exactly.
        drawable.setBounds(0, 0, rect.width(), rect.height());
        if (rect.isEmpty()) {
            this.bitmap = null;
            return;
        }
        // Rendered bitmaps are shared across drawables by key and size.
        Map map = this.activity.snapshotCache;
        // For key "cover" at 300 by 200 the entry is "cover 300x200"; a cached bitmap is reused as
        // is, so the wrapped drawable is rendered only on a cache miss.
        String cacheKey = this.key + " " + rect.width() + "x" + rect.height();
        Bitmap bitmap = (Bitmap) map.get(cacheKey);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(bitmap));
            bitmap.getClass();
            map.put(cacheKey, bitmap);
        }
        this.bitmap = bitmap;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        Paint paint = this.paint;
        if (paint.getAlpha() != i) {
            paint.setAlpha(i);
            invalidateSelf();
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setTintList(ColorStateList colorStateList) {
        PorterDuffColorFilter porterDuffColorFilter;
        if (colorStateList != null) {
            // Only the list's default color is used, and SRC_IN repaints every drawn pixel in that
            // color while keeping its alpha.
            porterDuffColorFilter = new PorterDuffColorFilter(colorStateList.getDefaultColor(), PorterDuff.Mode.SRC_IN);
        } else {
            porterDuffColorFilter = null;
        }
        this.paint.setColorFilter(porterDuffColorFilter);
        invalidateSelf();
    }
}
