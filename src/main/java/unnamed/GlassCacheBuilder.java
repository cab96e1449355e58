/*
 * Background job that renders one warped copy of a source bitmap for each icon region of a
 * CanvasView's glass effect. For every (icon, rect) pair it fits an output size within a pixel
 * budget, builds a vertex mesh centered on the rect and draws the source through that mesh with a
 * clamped shader. The finished triples are sent back through the view's message queue to
 * CanvasView.applyGlassCache, together with the request id and an overflow flag that marks a
 * failed run.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;

import java.util.ArrayList;

public final class GlassCacheBuilder implements Runnable {
    public final ArrayList work;
    public final CanvasView glassView;
    public final int requestId;
    public final ArrayList regions;
    public final Bitmap source;
    public final int viewWidth;
    public final int viewHeight;

    public GlassCacheBuilder(ArrayList work, CanvasView glassView, int requestId, ArrayList regions, Bitmap source, int viewWidth, int viewHeight) {
        this.work = work;
        this.glassView = glassView;
        this.requestId = requestId;
        this.regions = regions;
        this.source = source;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public final void run() {
        ArrayList work = this.work;
        CanvasView glassView = this.glassView;
        int id = this.requestId;
        ArrayList regions = this.regions;
        Bitmap bitmap = this.source;
        int viewW = this.viewWidth;
        int viewH = this.viewHeight;
        ArrayList results = new ArrayList();
        SerializableFlag overflow = new SerializableFlag();
        try {
            // generation is checked before each region, so a superseded request stops after
            // the region it is drawing and still delivers what it has built so far.
            int n = work.size(), index = 0;
            while (index < n) {
                KeyValuePair item = (KeyValuePair) work.get(index++);
                IconDrawState icon = (IconDrawState) item.first;
                Rect rect = (Rect) item.second;
                // A newer request superseded this one
                if (glassView.generation != id) break;
                KeyValuePair dims = ImageEffects.fitToPixelBudget(rect.width(), rect.height(), regions.size());
                int w = ((Number) dims.first).intValue();
                int h = ((Number) dims.second).intValue();
                Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                out.getClass();
                // The last two arguments are source pixels per view pixel. Example: a 480x270
                // source behind a 1920x1080 view passes 0.25 and 0.25.
                KeyValuePair mesh = ImageEffects.buildWarpMesh(w, h, rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2.0f, rect.height() / 2.0f, bitmap.getWidth() / (float) viewW, bitmap.getHeight() / (float) viewH);
                float[] verts = (float[]) mesh.first, uvs = (float[]) mesh.second;
                // The shader samples the source with filtering rather than nearest-pixel.
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                Canvas canvas = new Canvas(out);
                // Reads 3456 entries of ImageEffects.triangleIndices, three per triangle, so that
                // array must hold at least that many. The vertex and texture arrays come from the
                // same mesh.
                canvas.drawVertices(Canvas.VertexMode.TRIANGLES, verts.length, verts, 0, uvs, 0, null, 0, ImageEffects.triangleIndices, 0, 3456, paint);
                results.add(new MenuItem(icon, rect, out));
            }
        } catch (Exception e) {
            overflow.value = true;
            Log.w("Welrirel Launcher", "glass cache failed", e);
        } catch (OutOfMemoryError e) {
            overflow.value = true;
            Log.w("Welrirel Launcher", "glass cache memory exhausted");
        } finally {
            // Posting from finally sends exactly one result per run to the view's thread, whether
            // the loop finished, was superseded or failed.
            glassView.post(() -> CanvasView.applyGlassCache(glassView, id, bitmap, viewW, viewH, regions, overflow, results));
        }
    }
}
