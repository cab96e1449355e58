/*
 * The glass layer: a view behind the home screen's content that draws a warped, blurred copy of
 * the wallpaper (source) under each glass tile. tiles holds one IconDrawState per region; a pass
 * (DispatchRunnable kind 1, queued once while scheduled is set) hands the stale tiles to a
 * GlassCacheBuilder on executor and sets busy. generation identifies the current request, so a
 * builder whose request has been superseded stops early; its results come back through
 * applyGlassCache on the view's thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class CanvasView extends View {
    /** The glass regions, one IconDrawState each. */
    public final ArrayList tiles = new ArrayList();
    /** The wallpaper buffer the glass is cut from, or null while there is none. */
    public Bitmap source;
    /** Bumped for each new request; a builder working for an older one stops. */
    public int generation;
    /** True while a GlassCacheBuilder runs. */
    public boolean busy;
    /** True while a DispatchRunnable pass is queued. */
    public boolean scheduled;
    /** Runs the GlassCacheBuilders, one at a time, off the UI thread. */
    public final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "glass-cache");
        thread.setDaemon(true);
        return thread;
    });

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a GlassCacheBuilder's results (MenuItem triples of tile, rect and bitmap) for request
     * id on the view's thread, clears busy and redraws; overflow marks a failed run.
     */
    public static void applyGlassCache(CanvasView view, int id, Bitmap source, int scaleX, int scaleY, ArrayList regions, SerializableFlag overflow, ArrayList results) {
        throw new UnsupportedOperationException("gap");
    }
}
