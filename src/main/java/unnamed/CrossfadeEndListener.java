/*
 * Cleans up a CrossfadeLabel when an animation ends. Mode 0 finishes the crossfade; any other mode
 * only drops the label's reference to its running animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import dev.welrirel.launcher.CrossfadeLabel;

public final class CrossfadeEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final CrossfadeLabel label;
    public CrossfadeEndListener(CrossfadeLabel label, int mode) {
        super();
        this.mode = mode;
        this.label = label;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int mode = this.mode;
        CrossfadeLabel label = this.label;
        animation.getClass();
        switch (mode) {
            case 0:
                // Clearing the old text and state and setting progress to 1 makes the next draw
                // show only the new text.
                label.previousText = null;
                label.primaryProgress = 1.0f;
                label.previousState = null;
                label.invalidate();
                return;
            default:
                label.runningAnimator = null;
                return;
        }
    }
}
