/*
 * Static helpers for image effects drawn on an Android Canvas. buildWarpMesh produces a 25x25 grid
 * of texture and vertex coordinates, and triangleIndices splits its cells into triangles.
 * fitToPixelBudget and computeFitRect size a texture to a pixel budget or to a 320x180 area.
 * boxBlurTone blurs and tones a 320x180 buffer, and tintColor and pickContrastColor derive day or
 * night colors. createStrokePaint makes gradient paints that drawOutlinedRoundRect stretches over
 * a rect, and createNoiseShader supplies tiling grain.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Arrays;
import java.util.Random;

public abstract class ImageEffects {

    /**
     * Six indices per cell of a 24x24 cell grid over 25x25 points: 24 * 24 * 6 = 3456 = 2304 * 3 /
     * 2, filled once by the static block below.
     */
    public static final short[] triangleIndices = new short[2304 * 3 / 2];

    static {
        int i = 0;
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 24; x++) {
                // Corner indices of cell (x, y) in a row-major grid 25 points wide, the same
                // numbering as vi / 2 in buildWarpMesh; for x = y = 0 they are 0, 1, 25 and 26,
                // giving triangles (0, 1, 25) and (1, 26, 25).
                short i0 = (short) (y * 25 + x), i1 = (short) (i0 + 1),
                        i2 = (short) (i0 + 25), i3 = (short) (i2 + 1);
                for (short ti : new short[] { i0, i1, i2, i1, i3, i2}) {
                    triangleIndices[i++] = ti;
                }
            }
        }
    }

    /**
     * Scales w x h down (never up) so that its pixel count stays within
     * 524288 / count; each side is at least 1.
     */
    public static final KeyValuePair fitToPixelBudget(int w, int h, int count) {

        // A count of 1 or less leaves the full 524288 pixels; 2048x2048 with count 1 gives scale
        // sqrt(0.125), about 0.3536, and a 724x724 result.
        double budget = 2048.0 * 256 / Math.max(1, count);
        // The square root spreads the area factor evenly over both sides, and min keeps images
        // already within budget at full size.
        double scale = Math.min(1.0, Math.sqrt(budget / w / h));
        // Truncation keeps the product within budget; max(1, ...) stops a side from shrinking to
        // zero.
        return new KeyValuePair(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)));
    }

    /**
     * Builds a 25x25 point grid. The first array holds points spread over a
     * width x height image; the second holds matching points around the centre
     * (centerX, centerY) with half sizes halfW and halfH, scaled by tw and th. Points
     * within a fifth of the smaller half size from an edge are pushed outward
     * more than the interior ones.
     */
    public static final KeyValuePair buildWarpMesh(
            int width, int height, float centerX, float centerY, float halfW, float halfH,
            float tw, float th) {

        float[] texCoords = new float[2 * 25 * 25], verts = new float[texCoords.length];
        // Dividing by this fifth of the smaller half size makes oxA and oyA reach 1 only at the
        // outer edge and fall quickly inward.
        float corner = Math.min(halfW, halfH) * 0.2f;

        // Grid positions run from -1 to 1, denser toward the edges
        for (int j = 0; j < 25; j++) {

            for (int i = 0; i < 25; i++) {

                // Sine over -pi/2..pi/2 maps i = 0, 12 and 24 to -1, 0 and 1 and bunches points
                // near the ends, where its slope flattens.
                float ux = (float) Math.sin((i * 2.0 / 24 - 1) * (Math.PI / 2)),
                        uy = (float) Math.sin((j * 2.0 / 24 - 1) * (Math.PI / 2));
                // At an edge (|ux| = 1) the argument is exactly 1, and it drops by halfW / corner,
                // at least 5, per unit moved inward.
                float oxA = ActivityUtils.clampUnit(1 - (1 - Math.abs(ux)) * halfW / corner),
                        oyA = ActivityUtils.clampUnit(1 - (1 - Math.abs(uy)) * halfH / corner);
                // A fourth-power norm of the two edge factors, capped at 1, stays high along both
                // edges and rounds off at the corners.
                float m = Math.min(1f, (float) Math.pow(oxA * oxA * oxA * oxA + oyA * oyA * oyA * oyA, .25));
                // cs is 1.1 when m is 0 and about 0.815 when m is 1, so edge points scale by about
                // 1.23 against 0.91 inside; at i = j = 0 the vertex x is (centerX - 1.227 * halfW) * tw.
                float cs = 1.1f / (1 + .35f * m * m * m * m), oxB = ux * halfW / cs, oyB = uy * halfH / cs;
                int vi = 2 * (j * 25 + i);
                // Texture coordinates span 0 to width and 0 to height with the same sine spacing
                // as the vertices.
                texCoords[vi] = (1 + ux) * width / 2;
                texCoords[vi + 1] = (1 + uy) * height / 2;
                verts[vi] = (oxB + centerX) * tw;
                verts[vi + 1] = (oyB + centerY) * th;
            }
        }

        return new KeyValuePair(texCoords, verts);
    }

    public static final Paint createStrokePaint(float w, boolean highlight) {

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(w);
        // Highlight fades from opaque white at the top to transparent at the middle; otherwise it
        // stays transparent to the middle and darkens to opaque black at the bottom.
        int[] colors = highlight ? new int[] {0xffffffff, 0} : new int[] {0,0xff000000};
        float[] stops = highlight ? new float[] {0f, 0.5f} : new float[] {0.5f, 1f};
        // The gradient spans local y 0 to 1, so it needs a local matrix such as the one
        // drawOutlinedRoundRect sets; CLAMP holds the end colors beyond that span.
        p.setShader(new LinearGradient(0, 0, 0, 1, colors, stops, Shader.TileMode.CLAMP));
        return p;
    }

    /**
     * Three passes of a horizontal and vertical box blur of radius r over a
     * 320x180 pixel buffer, then a tone curve: contrast around the luminance
     * is raised, the luminance is pulled toward 128 (108 at night), and by
     * day every channel is lifted a tenth toward white. Output is opaque.
     *
     * @param pxs 320x180 packed RGB pixels, row by row.
     */
    public static final int[] boxBlurTone(int[] pxs, int r, boolean night) {

        final int w = 320, h = 180;
        // The input is copied and never changed; a and b swap after every direction, and after six
        // swaps the result is back in a.
        int[] a = Arrays.copyOf(pxs, pxs.length), b = new int[pxs.length];

        for (int pass = 0; pass < 3; pass++) {

            for (boolean horizontal : new boolean[] {true, false}) {

                // One loop body serves both directions: rows use step 1, columns use step w.
                int len = horizontal ? w : h, lanes = horizontal ? h : w,
                        step = horizontal ? 1 : w, laneStep = horizontal ? w : 1;

                for (int lane = 0; lane < lanes; lane++) {

                    int off = lane * laneStep;
                    for (int i = 0; i < len; i++) {

                        int rs = 0, gs = 0, bs = 0, n = r * 2 + 1;
                        for (int d = -r; d <= r; d++) {

                            // Samples past either end clamp to the edge pixel, so every window
                            // still averages n values; r = 0 copies each pixel. Input alpha is
                            // dropped.
                            int s = a[off + ActivityUtils.clampToRange(i + d, 0, len - 1) * step],
                                    rv = (s >> 16) & 0xff, gv = (s >> 8) & 0xff, bv = s & 0xff;
                            rs += rv;
                            gs += gv;
                            bs += bv;
                        }
                        b[off + i * step] = (0xff << 24) | (rs / n << 16) | (gs / n << 8) | (bs / n);
                    }
                }
                var t = a;
                a = b;
                b = t;
            }
        }

        int[] out = new int[a.length];
        for (int i = 0; i < a.length; i++) {

            int p = a[i];
            int[] c = new int[] {(p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff};
            // Example by day for (200, 100, 50): lum 124, midLift (124 - 128) * 60 / 100 + 128 =
            // 126, channels 228, 94 and 27, and after the lift 230, 110 and 49.
            int lum = (c[0] * 299 + c[1] * 587 + c[2] * 114) / 1000,
                    target = night ? 108 : 128, midLift = (lum - 128) * 60 / 100 + target;

            for (int k = 0; k < 3; k++) {

                int v = ActivityUtils.clampToRange((c[k] - lum) * 135 / 100 + midLift, 0, 255);
                if (!night) {
                    // The lift runs after the clamp and adds at most (255 - v) / 10, so v stays
                    // within 0..255.
                    v += (255 - v) / 10;
                }
                c[k] = v;
            }

            out[i] = (0xff << 24) | (c[0] << 16) | (c[1] << 8) | c[2];
        }

        return out;
    }

    /**
     * Rect [l, t, r, b] that scales a texW x texH image to cover the 320x180
     * area, centred on it.
     */
    public static final float[] computeFitRect(int texW, int texH) {

        // The larger scale makes both sides cover the area while one overflows; 640x480 gives
        // scale 0.5, a 320x240 image and rect [0, -30, 320, 210].
        float zoneW = 320, zoneH = 180, scale = Math.max(zoneW / texW, zoneH / texH);
        float tw = (texW * scale), th = (texH * scale),
                l = (zoneW - tw) / 2, t = (zoneH - th) / 2;
        return new float[] {l, t, (zoneW + tw) / 2, (zoneH + th) / 2};
    }

    /**
     * Night mode darkens each channel to 24 plus 8% of it, day mode lightens
     * it to within 10% of white. The given alpha is used.
     */
    public static final int tintColor(int color, boolean night, int alpha) {

        int[] c = new int[] {(color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff};
        for (int i = 0; i < 3; i++) {
            // Night maps 0..255 into 24..44 and day into 230..255; for 200, night gives 24 + 16 =
            // 40 and day gives 255 - 5 = 250.
            c[i] = night ? 24 + c[i] * 8 / 100 : 255 - (255 - c[i]) * 10 / 100;
        }

        return (alpha << 24) | (c[0] << 16) | (c[1] << 8) | c[2];
    }

    /**
     * Repeating 64x64 noise of faint white and black pixels, always built
     * from the same seed.
     */
    public static final BitmapShader createNoiseShader() {

        // The fixed seed yields the same pattern on every call.
        Random random = new Random(7);
        int[] noisePixels = new int[64 * 64];
        for (int i = 0; i < noisePixels.length; i++) {
            // Each pixel is white or black at random, with alpha 0 to 15 out of 255.
            noisePixels[i] = random.nextBoolean() ? (random.nextInt(16) << 24) | 0xffffff : random.nextInt(16) << 24;
        }

        return new BitmapShader(Bitmap.createBitmap(noisePixels, 64, 64, Bitmap.Config.ARGB_8888),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /**
     * Strokes rect as a round rect with both paints, their gradients stretched
     * over the rect's height, inset by half the stroke width; rect is restored
     * afterwards.
     */
    public static final void drawOutlinedRoundRect(Canvas c, RectF rect, float rx, float ry,
            Matrix gradientMatrix, Paint inner, Paint outer) {

        // Maps the unit gradient onto the rect's full height from its top, measured before the
        // inset.
        gradientMatrix.setScale(1, rect.height());
        gradientMatrix.postTranslate(0, rect.top);
        float half = inner.getStrokeWidth() / 2;
        // Insetting by half the inner stroke width keeps the stroke within the rect's bounds, and
        // the radii shrink by the same amount. Both paints need a shader, such as one from
        // createStrokePaint.
        rect.inset(half, half);

        for (Paint p : new Paint[] {inner, outer}) {

            p.getShader().setLocalMatrix(gradientMatrix);
            c.drawRoundRect(rect, rx - half, ry - half, p);
        }
        // Undoes the inset so the caller's rect comes back unchanged.
        rect.inset(-half, -half);
    }

    /**
     * Doubles each channel's distance from the color's luminance and centres
     * the result on 55 (day) or 215; the result is opaque.
     */
    public static final int pickContrastColor(int color, boolean day) {

        int[] ch = new int[] {(color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff};
        // Example: (200, 100, 50) has lum 124; by day (base 55) it becomes 207, 7 and 0 after
        // clamping, by night (base 215) 255, 167 and 67.
        int lum = (ch[0] * 299 + ch[1] * 587 + ch[2] * 114) / 1000, base = day ? 55 : 215;
        for (int i = 0; i < 3; i++) {
            ch[i] = ActivityUtils.clampToRange(base + (ch[i] - lum) * 2, 0, 255);
        }

        return 0xff000000 | (ch[0] << 16) | (ch[1] << 8) | ch[2];
    }
}
