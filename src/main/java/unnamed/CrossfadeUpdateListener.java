/*
 * Copies each animation frame's value into one of a CrossfadeLabel's two progress fields. Kind 0
 * drives primaryProgress and any other kind drives secondaryProgress. The animator must produce
 * Float values, or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

import dev.welrirel.launcher.CrossfadeLabel;

public final class CrossfadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final CrossfadeLabel label;

    public CrossfadeUpdateListener(CrossfadeLabel label, int kind) {
        this.kind = kind;
        this.label = label;
    }

    @Override public void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            default: {
                CrossfadeLabel label = this.label;
                Object animatedValue = animator.getAnimatedValue();
                label.secondaryProgress = (Float) animatedValue;
                // invalidate schedules a redraw. Without it, the new progress would not appear
                // until something else redraws the label.
                label.invalidate();
                return;
            }
            case 0: {
                CrossfadeLabel label = this.label;
                Object animatedValue = animator.getAnimatedValue();
                label.primaryProgress = (Float) animatedValue;
                label.invalidate();
                return;
            }
        }
    }
}
