/*
 * A one-line TextView that floats over a tile and is exactly as wide as its box (setBox, the
 * tile's width). Text that fits is centred in the box. Longer text starts at the box's left edge,
 * and while the label is active (setActive) it scrolls back and forth by the overflow: an
 * integer animator counts milliseconds and LabelFadeListener turns them into scrollOffset, pausing
 * one second at each end.
 */
package dev.welrirel.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import unnamed.IntHolder;
import unnamed.LabelFadeListener;

public final class FittingLabel extends TextView {
    /** How far the text is scrolled to the left, in pixels; written by LabelFadeListener. */
    public float scrollOffset;

    private int box;
    private ValueAnimator scroller;

    public FittingLabel(Context context) {
        this(context, null);
    }

    public FittingLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /** Makes the label exactly width pixels wide, at once when it is already laid out. */
    public final void setBox(int width) {
        if (width == this.box) {
            return;
        }
        this.box = width;
        // A laid-out label takes the new width now, so a caller can centre it by getWidth()
        // before the next layout pass. requestLayout comes after, since layout clears the flag
        // that makes the next pass measure the label again.
        if (isLaidOut() && width > 0) {
            layout(getLeft(), getTop(), getLeft() + width, getBottom());
        }
        requestLayout();
    }

    /** Starts (true) or stops (false) the back-and-forth scroll of text wider than the box. */
    public final void setActive(boolean active) {
        if (this.scroller != null) {
            this.scroller.cancel();
            this.scroller = null;
        }
        this.scrollOffset = 0.0f;
        invalidate();
        if (!active) {
            return;
        }
        float overflow = textWidth() - availableWidth();
        if (overflow <= 0.0f) {
            return;
        }
        // 25 ms per dp of overflow (40 dp a second), and at least half a second.
        float density = getResources().getDisplayMetrics().density;
        int duration = Math.max(500, Math.round(overflow / density * 25.0f));
        int period = 2 * (1000 + duration);
        ValueAnimator animator = ValueAnimator.ofInt(0, period);
        animator.setDuration(period);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new LabelFadeListener(this, overflow, new IntHolder(duration)));
        this.scroller = animator;
        animator.start();
    }

    private float availableWidth() {
        int width = this.box > 0 ? this.box : getWidth();
        return width - getCompoundPaddingLeft() - getCompoundPaddingRight();
    }

    private float textWidth() {
        CharSequence text = getText();
        return getPaint().measureText(text, 0, text.length());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.box > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.box, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.scroller != null) {
            this.scroller.cancel();
            this.scroller = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        int left = getCompoundPaddingLeft();
        int right = getWidth() - getCompoundPaddingRight();
        int top = getExtendedPaddingTop();
        int bottom = getHeight() - getExtendedPaddingBottom();
        float available = right - left;
        float textWidth = paint.measureText(text, 0, text.length());
        float x = textWidth <= available ? left + (available - textWidth) / 2.0f : left - this.scrollOffset;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = (top + bottom) / 2.0f - (metrics.ascent + metrics.descent) / 2.0f;
        int save = canvas.save();
        canvas.clipRect(getScrollX() + left, 0, getScrollX() + right, getHeight());
        canvas.drawText(text, 0, text.length(), getScrollX() + x, baseline, paint);
        canvas.restoreToCount(save);
    }
}
