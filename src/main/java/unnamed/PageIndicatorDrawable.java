/*
 * Draws a rounded-frame indicator tile for a layout option. The "size" type shows a row of bars
 * and the "position" type shows three dots aligned left, center or right. Callers set color,
 * selected and focused, and draw reads them to set the alpha of the fill, stroke and marks. Any
 * other type draws only the frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class PageIndicatorDrawable extends Drawable {
    public final String indicatorType;
    public final Paint paint;
    public final float inset;
    /**
     * For "size" this chooses the bar count. For "position", 0 means left, 1 means center and
     * anything else means right.
     */
    public final int index;
    public int color;
    public boolean selected;
    public boolean focused;

    public PageIndicatorDrawable(String indicatorType, int index, float inset) {
        super();
        indicatorType.getClass();
        this.indicatorType = indicatorType;
        this.index = index;
        this.inset = inset;
        this.color = Color.BLACK;
        // Anti-aliasing makes the rounded corners draw smoothly.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Keeps the RGB bits of color and replaces the alpha byte. For example, 0.5 gives 127.5, which
     * truncates to 127 in the top byte.
     */
    public final int withAlpha(float alpha) {
        return this.color & 16777215 | ((int) (alpha * 255.0f) << 24);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.getClass();
        RectF rect = new RectF(getBounds());
        float inset = this.inset;
        rect.inset(inset, inset);
        float radius = rect.height() * 0.16f;
        Paint p = this.paint;
        p.setStyle(Paint.Style.FILL);
        p.setColor(withAlpha(this.focused ? 0.12f : 0.06f));
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setStyle(Paint.Style.STROKE);
        // The stroke width comes from inset, and focus makes it 1.5 times as thick.
        float strokeWidth = inset * (this.focused ? 1.5f : 1.0f);
        p.setStrokeWidth(strokeWidth);
        // Stroke alpha is 0.9 when focused and selected, 0.5 when only focused, and 0.2 when not
        // focused.
        p.setColor(withAlpha(this.focused ? this.selected ? 0.9f : 0.5f : 0.2f));
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setStyle(Paint.Style.FILL);
        int color = withAlpha(this.focused ? 0.85f : 0.45f);
        if (WallpaperUtils.objectsEqual(this.indicatorType, "size")) {
            // Number of bars shown for each size index.
            int bars = 4;
            int[] positions = {8, 6, 5, 4};
            // Indices outside 0–3 fall back to four bars.
            if (this.index >= 0 && this.index < 4) {
                bars = positions[this.index];
            }
            float sidePad = rect.width() * 0.1f;
            float gap = rect.width() * 0.025f;
            // Bar width is the space left after the side padding and gaps, divided by the bar
            // count. For a width of 100 with 8 bars, this is (100 - 20 - 17.5) / 8 = 7.8125.
            float barWidth = ((rect.width() - (2.0f * sidePad)) - (((float) (bars - 1)) * gap)) / ((float) bars);
            float barH = rect.height() * 0.4f;
            float top = rect.centerY() - (barH / 2.0f);
            p.setColor(color);
            for (int bar = 0; bar < bars; bar++) {
                float left = rect.left + sidePad + (((float) bar) * (barWidth + gap));
                float right = left + barWidth;
                float bottom = top + barH;
                float rx = 0.18f * barH;
                canvas.drawRoundRect(left, top, right, bottom, rx, rx, p);
            }
        } else if (WallpaperUtils.objectsEqual(this.indicatorType, "position")) {
            float dot = rect.width() * 0.15f;
            float gap2 = rect.width() * 0.03f;
            float totalW = (3.0f * dot) + (2.0f * gap2);
            float margin = rect.width() * 0.1f;
            float left2 = 0.0f;
            // For a width of 100, the dots are 15 wide, the gaps 3 and the group 51. Index 0
            // starts at left+10, and index 2 starts at right-61.
            switch (this.index) {
                case 0:
                    left2 = rect.left + margin;
                    break;
                case 1:
                    left2 = rect.centerX() - (totalW / 2.0f);
                    break;
                default:
                    left2 = (rect.right - margin) - totalW;
                    break;
            }
            float h = dot * 0.75f;
            float top2 = rect.centerY() - (h / 2.0f);
            p.setColor(color);
            for (int i = 0; i < 3; i++) {
                float x0 = left2 + (((float) i) * (dot + gap2));
                float right2 = x0 + dot;
                float bottom2 = top2 + h;
                float rx2 = 0.18f * h;
                canvas.drawRoundRect(x0, top2, right2, bottom2, rx2, rx2, p);
            }
        }
    }

    /**
     * Alpha and color filters are ignored, because transparency comes only from withAlpha.
     */
    @Override
    public final void setAlpha(int p) {
    }

    @Override
    public final void setColorFilter(ColorFilter p) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
