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
import android.graphics.Canvas;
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

    /** Draws one frame at time now (milliseconds) onto the surface's canvas. */
    public final void drawFrame(Canvas canvas, long now) {
        throw new UnsupportedOperationException("gap");
    }
}
