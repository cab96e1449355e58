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
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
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
    public final Executor executor = Executors.newSingleThreadExecutor(new DaemonThreadFactory());

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final InvalidateOnLayoutListener layoutListener = new InvalidateOnLayoutListener(this);
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Path round = new Path();
    private final RectF roundRect = new RectF();
    private final int[] origin = new int[2];
    private final int[] at = new int[2];
    private final Rect place = new Rect();

    /** Puts glass under each of the views (replacing the tiles before) and builds it. */
    public final void track(List views, float cornerRadius) {
        tiles.clear();
        for (Object view : views) {
            tiles.add(new IconDrawState(new WeakReference(view), cornerRadius));
        }
        generation++;
        updatePlaces();
        schedule();
    }

    /** Queues one pass (DispatchRunnable 1) unless one is queued already. */
    public final void schedule() {
        if (!scheduled) {
            scheduled = true;
            post(new DispatchRunnable(1, this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /** Draws each tile's glass where it was built for; a tile whose view moved gets rebuilt. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            return;
        }
        for (Object item : tiles) {
            IconDrawState tile = (IconDrawState) item;
            if (tile.bitmap != null && !tile.dstRect.isEmpty()) {
                canvas.save();
                round.reset();
                roundRect.set(tile.dstRect);
                round.addRoundRect(roundRect, tile.cornerRadius, tile.cornerRadius, Path.Direction.CW);
                canvas.clipPath(round);
                canvas.drawBitmap(tile.bitmap, null, tile.dstRect, paint);
                canvas.restore();
            }
        }
        if (updatePlaces()) {
            schedule();
        }
    }

    /** Sets each tile's rect to where its view is now, in this view; true when one changed. */
    public final boolean updatePlaces() {
        getLocationInWindow(origin);
        boolean moved = false;
        for (Object item : tiles) {
            IconDrawState tile = (IconDrawState) item;
            View view = (View) tile.iconRef.get();
            place.setEmpty();
            if (view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                view.getLocationInWindow(at);
                place.set(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + view.getWidth(), at[1] - origin[1] + view.getHeight());
            }
            if (!place.equals(tile.srcRect)) {
                tile.srcRect.set(place);
                moved = true;
            }
        }
        return moved;
    }

    /**
     * Takes a GlassCacheBuilder's results (MenuItem triples of tile, rect and bitmap) for request
     * id on the view's thread, clears busy and redraws; overflow marks a failed run.
     */
    public static void applyGlassCache(CanvasView view, int id, Bitmap source, int viewWidth, int viewHeight, ArrayList regions, SerializableFlag overflow, ArrayList results) {
        view.busy = false;
        // Results of a superseded request, or for a tile that has moved since, are dropped.
        if (id == view.generation && source == view.source) {
            for (Object item : results) {
                MenuItem result = (MenuItem) item;
                IconDrawState tile = (IconDrawState) result.first;
                Rect rect = (Rect) result.second;
                Bitmap glass = (Bitmap) result.third;
                if (rect.equals(tile.srcRect)) {
                    tile.bitmap = glass;
                    tile.dstRect.set(rect);
                }
            }
            view.invalidate();
        }
        // Whatever is still stale gets another pass, unless this one failed.
        if (!overflow.value) {
            view.schedule();
        }
    }
}
