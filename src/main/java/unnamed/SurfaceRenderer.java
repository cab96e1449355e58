/*
 * Paints a bitmap onto a SurfaceView whose buffer is fixed at 3840x2160, redrawing on every
 * surfaceChanged. Callers set bitmap and callback; draw does nothing while bitmap is null. If a
 * draw fails or the canvas size differs, the renderer drops its bitmap and callback and hides the
 * view, so the callback hears false once and later surface changes draw nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public final class SurfaceRenderer implements SurfaceHolder.Callback {

    public final SurfaceView surfaceView;

    public Bitmap bitmap;

    public final Paint paint;

    public ViewCallback callback;

    public SurfaceRenderer(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        surfaceView.getHolder().setFixedSize(3840, 2160);
        surfaceView.getHolder().addCallback(this);
    }

    // Draws the bitmap at 4K; reports whether the surface really was 3840x2160.
    public final void draw(SurfaceHolder surfaceHolder) {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            boolean fullSize = false;
            try {
                // The lock sits outside the inner try, so unlockCanvasAndPost runs only when a
                // canvas was obtained.
                Canvas canvas = surfaceHolder.lockHardwareCanvas();
                try {
                    canvas.drawColor(Color.BLACK);
                    // The whole bitmap is stretched to the canvas bounds, so its aspect ratio is
                    // not kept.
                    canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), this.paint);
                    fullSize = canvas.getWidth() == 3840 && canvas.getHeight() == 2160;
                } finally {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            } catch (RuntimeException ignored) {
            } catch (OutOfMemoryError ignored) {
            }
            // Read before the fields are cleared so the callback still receives the false result.
            ViewCallback viewCallback = this.callback;
            if (!fullSize) {
                this.bitmap = null;
                this.callback = null;
                this.surfaceView.setVisibility(View.GONE);
            }
            if (viewCallback != null) {
                viewCallback.apply(Boolean.valueOf(fullSize));
            }
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        draw(surfaceHolder);
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
