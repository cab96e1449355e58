/*
 * Paints a bitmap onto a SurfaceView whose buffer is fixed at 3840x2160, redrawing on every
 * surfaceChanged. Callers set bitmap and callback; draw does nothing while bitmap is null. If a
 * draw fails or the canvas size differs, the renderer drops its bitmap and callback and hides the
 * view, so the callback hears false once and later surface changes draw nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class SurfaceRenderer implements SurfaceHolder.Callback {

    public final SurfaceView surfaceView;

    public Bitmap bitmap;

    public final Paint paint;

    public ViewCallback callback;

    public SurfaceRenderer(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.paint = new Paint(2);
        surfaceView.getHolder().setFixedSize(3840, 2160);
        surfaceView.getHolder().addCallback(this);
    }

    // Draws the bitmap at 4K; reports whether the surface really was 3840x2160.
    public final void draw(SurfaceHolder surfaceHolder) {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            boolean z10 = false;
            try {
                // The lock sits outside the inner try, so unlockCanvasAndPost runs only when a
                // canvas was obtained.
                Canvas canvasLockHardwareCanvas = surfaceHolder.lockHardwareCanvas();
                try {
                    canvasLockHardwareCanvas.drawColor(-16777216);
                    // The whole bitmap is stretched to the canvas bounds, so its aspect ratio is
                    // not kept.
                    canvasLockHardwareCanvas.drawBitmap(bitmap, (Rect) null, new Rect(0, 0, canvasLockHardwareCanvas.getWidth(), canvasLockHardwareCanvas.getHeight()), this.paint);
                    z10 = canvasLockHardwareCanvas.getWidth() == 3840 && canvasLockHardwareCanvas.getHeight() == 2160;
                } finally {
                    surfaceHolder.unlockCanvasAndPost(canvasLockHardwareCanvas);
                }
            } catch (RuntimeException unused) {
            } catch (OutOfMemoryError unused2) {
            }
            // Read before the fields are cleared so the callback still receives the false result.
            ViewCallback viewCallback = this.callback;
            if (!z10) {
                this.bitmap = null;
                this.callback = null;
                this.surfaceView.setVisibility(8);
            }
            if (viewCallback != null) {
                viewCallback.apply(Boolean.valueOf(z10));
            }
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i10, int i11, int i12) {
        draw(surfaceHolder);
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
