/*
 * The screensaver's photo slideshow (AdbConnection's ContextWrapper role when no TMDB card is
 * used). It owns a SurfaceView, which AdbConnection shows, and a render loop (DispatchRunnable
 * kind 0) that draws a frame about 30 times a second while running is set. When the dwell
 * deadline startTime passes, the loop moves index on through images and loads that picture on
 * loaderExecutor (UiTask kind 0); the shown picture and the one fading out are current and
 * previous, guarded by lock. StreamLoader opens pictures through context's content resolver.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SlideshowView {
    public final Context context;
    public final SurfaceView surfaceView;
    /** Loads the next picture off the render thread. */
    public final ExecutorService loaderExecutor;
    /** Guards current and previous. */
    public final Object lock = new Object();
    /** The pictures to show, as ModelHolders. */
    public List images = new ArrayList();
    /** The position in images of the picture shown last. */
    public int index;
    /** When to move on to the next picture, in milliseconds; 0 means no move is pending. */
    public volatile long startTime;
    /** The render loop runs while this is set. */
    public volatile boolean running;
    /** The picture on screen and the one it replaces. */
    public BitmapHolder current;
    public BitmapHolder previous;

    public SlideshowView(ContextWrapper context) {
        this.context = context;
        this.surfaceView = new SurfaceView(context);
        this.loaderExecutor = Executors.newSingleThreadExecutor();
    }

    /** How long a picture stays, and how long the next one takes to fade in, in milliseconds. */
    public static final long DWELL_MS = 12000L;
    public static final long FADE_MS = 1500L;
    /** When current started to fade in. */
    public long fadeStart;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF frame = new RectF();

    /** Draws one frame at time now (milliseconds) onto the surface's canvas. */
    public final void drawFrame(Canvas canvas, long now) {
        canvas.drawColor(Color.BLACK);
        synchronized (lock) {
            float fade = current == null ? 1.0f : Math.min(1.0f, Math.max(0.0f, (now - fadeStart) / (float) FADE_MS));
            if (previous != null && fade < 1.0f) {
                draw(canvas, previous.bitmap, 255);
            }
            if (current != null) {
                draw(canvas, current.bitmap, Math.round(fade * 255));
            }
        }
    }

    /** Draws the picture centred so that it fills the canvas, cut at the edges as needed. */
    private void draw(Canvas canvas, Bitmap bitmap, int alpha) {
        float scale = Math.max(canvas.getWidth() / (float) bitmap.getWidth(), canvas.getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (canvas.getWidth() - w) / 2;
        float top = (canvas.getHeight() - h) / 2;
        paint.setAlpha(alpha);
        frame.set(left, top, left + w, top + h);
        canvas.drawBitmap(bitmap, null, frame, paint);
    }
}
