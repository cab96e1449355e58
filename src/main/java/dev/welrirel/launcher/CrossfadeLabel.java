/*
 * A TextView that cross-fades from its old text to a new one and can turn into a "chip", a pill
 * shaped background behind the text. When the text changes while the label is shown, the old
 * text is frozen in previousText and a layout of it in previousState, and primaryProgress runs
 * from 0 to 1 (CrossfadeUpdateListener kind 0): the old text fades out as the new one fades in.
 * CrossfadeEndListener mode 0 then drops the old text. setChip animates secondaryProgress
 * (CrossfadeUpdateListener kind 1), the chip's opacity; runningAnimator holds that animation until
 * CrossfadeEndListener mode 1 clears it.
 */
package dev.welrirel.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import unnamed.CrossfadeEndListener;
import unnamed.CrossfadeUpdateListener;

public final class CrossfadeLabel extends TextView {
    /** Fast-out, slow-in easing shared by the label's animations and TranslateFadeRunnable. */
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);

    /** The text being faded out, or null when no cross-fade is in progress. */
    public CharSequence previousText;
    /** A frozen layout of previousText, drawn while it fades out. */
    public Layout previousState;
    /** Cross-fade progress: 0 shows only the old text, 1 only the new one. */
    public float primaryProgress = 1.0f;
    /** Chip progress: 0 is a plain label, 1 a fully drawn chip. */
    public float secondaryProgress;
    /** The running chip animation, if any. */
    public Animator runningAnimator;

    private final Paint chipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator fadeAnimator;
    // False while the TextView constructor runs, which already calls setText.
    private final boolean ready;

    public CrossfadeLabel(Context context) {
        this(context, null);
    }

    public CrossfadeLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ready = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!this.ready) {
            super.setText(text, type);
            return;
        }
        CharSequence old = getText();
        if (this.fadeAnimator != null) {
            // Ending the running fade clears the old text (CrossfadeEndListener mode 0).
            this.fadeAnimator.cancel();
            this.fadeAnimator = null;
        }
        Layout layout = getLayout();
        // Only a label on screen with some text fades; otherwise the new text shows at once.
        if (layout == null || !isLaidOut() || getVisibility() != VISIBLE || old == null || old.length() == 0
                || TextUtils.equals(old, text)) {
            super.setText(text, type);
            return;
        }
        CharSequence frozen = TextUtils.stringOrSpannedString(old);
        int maxLines = getMaxLines();
        this.previousText = frozen;
        this.previousState = StaticLayout.Builder.obtain(frozen, 0, frozen.length(), new TextPaint(getPaint()), Math.max(1, layout.getWidth()))
                .setAlignment(layout.getAlignment())
                .setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE)
                .setEllipsize(getEllipsize())
                .setEllipsizedWidth(Math.max(1, layout.getWidth()))
                .build();
        this.primaryProgress = 0.0f;
        super.setText(text, type);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(300L);
        animator.setInterpolator(INTERPOLATOR);
        animator.addUpdateListener(new CrossfadeUpdateListener(this, 0));
        animator.addListener(new CrossfadeEndListener(this, 0));
        this.fadeAnimator = animator;
        animator.start();
    }

    /** Turns the label into a chip (true) or back into plain text (false), animated over 160 ms. */
    public final void setChip(boolean chip) {
        float target = chip ? 1.0f : 0.0f;
        Animator running = this.runningAnimator;
        if (running != null) {
            running.cancel();
            this.runningAnimator = null;
        }
        if (this.secondaryProgress == target) {
            return;
        }
        if (!isLaidOut()) {
            this.secondaryProgress = target;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(this.secondaryProgress, target);
        animator.setDuration(160L);
        animator.setInterpolator(INTERPOLATOR);
        animator.addUpdateListener(new CrossfadeUpdateListener(this, 1));
        animator.addListener(new CrossfadeEndListener(this, 1));
        this.runningAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.fadeAnimator != null) {
            this.fadeAnimator.end();
            this.fadeAnimator = null;
        }
        if (this.runningAnimator != null) {
            this.runningAnimator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float chip = this.secondaryProgress;
        if (chip > 0.0f) {
            // The chip takes the text colour at a fifth of its opacity.
            int color = getCurrentTextColor();
            this.chipPaint.setColor(color);
            this.chipPaint.setAlpha(Math.round((color >>> 24) * 0.2f * Math.min(chip, 1.0f)));
            float radius = height / 2.0f;
            canvas.drawRoundRect(getScrollX(), 0.0f, getScrollX() + width, height, radius, radius, this.chipPaint);
        }
        Layout previous = this.previousState;
        float progress = this.primaryProgress;
        if (previous == null || progress >= 1.0f) {
            super.onDraw(canvas);
            return;
        }
        progress = Math.max(0.0f, progress);
        int save = canvas.saveLayerAlpha(getScrollX(), 0.0f, getScrollX() + width, height, Math.round(255 * (1.0f - progress)));
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        previous.draw(canvas);
        canvas.restoreToCount(save);
        save = canvas.saveLayerAlpha(getScrollX(), 0.0f, getScrollX() + width, height, Math.round(255 * progress));
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
