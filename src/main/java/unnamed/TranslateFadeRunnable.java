/*
 * Runs a Loadable and then slides a view from a given offset back to its resting position, fading
 * it to a target alpha over 210 ms.
 */
package unnamed;

import android.view.View;

import dev.welrirel.launcher.CrossfadeLabel;

public final class TranslateFadeRunnable implements Runnable {

   public final Loadable action;
   public final View view;
   public final float startX;
   public final float startY;
   public final float endAlpha;

   @Override // java.lang.Runnable
   public final void run() {
      // The action runs synchronously before the view is moved to its start offset.
      this.action.execute();
      this.view.setTranslationX(this.startX);
      this.view.setTranslationY(this.startY);
      // A zero start delay and a null end action override values that an earlier animation on the
      // same view may have left.
      this.view.animate().translationX(0f).translationY(0f).alpha(this.endAlpha).setStartDelay(0L).setDuration(210L).setInterpolator(CrossfadeLabel.INTERPOLATOR).withEndAction(null).start();
   }

   public TranslateFadeRunnable(Loadable action, View view, float startX, float startY, float endAlpha) {
      super();
      this.action = action;
      this.view = view;
      this.startX = startX;
      this.startY = startY;
      this.endAlpha = endAlpha;
   }
}
