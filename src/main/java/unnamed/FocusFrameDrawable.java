/*
 * The highlight that zooms between the tiles of a row: a rounded frame in the accent colour drawn
 * around bounds, shrunk about its centre by scale (0 draws nothing, 1 is full size).
 * RectInterpolateListener moves bounds and scale on every animation frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import dev.welrirel.launcher.MainActivity;

public final class FocusFrameDrawable extends Drawable {
    public final MainActivity activity;
    public final RectF bounds = new RectF();
    public float scale;
    public final Paint paint;
    /** Set through setAlpha; applied on top of the accent colour's own alpha. */
    public int alpha = 255;

    public FocusFrameDrawable(MainActivity activity) {
        this.activity = activity;
        // Anti-aliased, for smooth corners.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas canvas) {
        float scale = this.scale;
        if (scale <= 0.0f || this.bounds.isEmpty()) {
            return;
        }
        float halfWidth = this.bounds.width() * scale / 2.0f;
        float halfHeight = this.bounds.height() * scale / 2.0f;
        float cx = this.bounds.centerX();
        float cy = this.bounds.centerY();
        RectF rect = new RectF(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
        float radius = this.activity.dp(12) * scale;
        this.paint.setStrokeWidth(this.activity.dp(2));
        this.paint.setColor(this.activity.accentColor);
        this.paint.setAlpha(this.paint.getAlpha() * this.alpha / 255);
        canvas.drawRoundRect(rect, radius, radius, this.paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getAlpha() {
        return this.alpha;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
