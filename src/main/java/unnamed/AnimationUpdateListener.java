/*
 * Applies each value of an integer animator to a target chosen by kind. Kind 0 sets the alpha of
 * a GradientDrawable (a settings row highlight fading in from 0 to 255). Kind 1 scrolls a
 * SnapScrollView horizontally while its own scroll animation runs, with animationSuppressed set
 * around the move so that scrollTo does not cancel that animation. Any other kind (2, the hero
 * row) scrolls a HorizontalScrollView horizontally. The animator must produce Integer values.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.widget.HorizontalScrollView;

import dev.welrirel.launcher.SnapScrollView;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        switch (this.kind) {
            case 0:
                ((GradientDrawable) this.target).setAlpha(value);
                return;
            case 1: {
                SnapScrollView view = (SnapScrollView) this.target;
                view.animationSuppressed = true;
                try {
                    view.scrollTo(value, view.getScrollY());
                } finally {
                    view.animationSuppressed = false;
                }
                return;
            }
            default: {
                HorizontalScrollView view = (HorizontalScrollView) this.target;
                view.scrollTo(value, view.getScrollY());
                return;
            }
        }
    }
}
