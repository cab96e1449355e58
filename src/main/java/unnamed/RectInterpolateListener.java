/*
 * Drives a FocusFrameDrawable's bounds and scale from an animator's fraction, blending from endRect and
 * baseScale at 0 toward startRect and a target scale at 1, and redraws on every frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.RectF;

public final class RectInterpolateListener implements ValueAnimator.AnimatorUpdateListener {

   public final RectF startRect;
   public final FocusFrameDrawable drawable;
   public final RectF endRect;
   public final float baseScale;

   @Override // android.animation.ValueAnimator.AnimatorUpdateListener
   public final void onAnimationUpdate(ValueAnimator animator) {
      float t = (Float) animator.getAnimatedValue();
      if (this.startRect != null) {
         // Linear blend per edge: with a start left of 10, an end left of 50 and t of 0.25, left
         // is (10 - 50) * 0.25 + 50 = 40.
         this.drawable.bounds.set((this.startRect.left - this.endRect.left) * t + this.endRect.left, (this.startRect.top - this.endRect.top) * t + this.endRect.top, (this.startRect.right - this.endRect.right) * t + this.endRect.right, (this.startRect.bottom - this.endRect.bottom) * t + this.endRect.bottom);
      }
      // Without a start rect the bounds stay untouched and the scale heads to 0; with one it heads
      // to 1.
      float target = this.startRect == null ? 0.0F : 1.0F;
      this.drawable.scale = (target - this.baseScale) * t + this.baseScale;
      this.drawable.invalidateSelf();
   }

   public RectInterpolateListener(RectF startRect, FocusFrameDrawable drawable, RectF endRect, float baseScale) {
      super();
      this.startRect = startRect;
      this.drawable = drawable;
      this.endRect = endRect;
      this.baseScale = baseScale;
   }
}
