/*
 * Drives a back-and-forth label scroll from an integer animator. Each animated value is turned
 * into a position within a repeating period, eased, and written to the label's scrollOffset before
 * the label is redrawn. config.value is read on every frame, so changing it alters the timing
 * while the animation runs.
 */
package unnamed;

import android.animation.ValueAnimator;

import dev.welrirel.launcher.FittingLabel;

public final class LabelFadeListener implements ValueAnimator.AnimatorUpdateListener {

    public final FittingLabel label;
    public final float amplitude;
    public final IntHolder config;

    public LabelFadeListener(FittingLabel label, float amplitude, IntHolder config) {
        this.label = label;
        this.amplitude = amplitude;
        this.config = config;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Each half cycle waits 1000 before easing with smoothstep; the second half runs backwards.
        int duration = this.config.value;
        int cycle = 1000 + duration;
        Object v = animation.getAnimatedValue();
        int raw = ((Integer)v).intValue();
        // With duration 500, a cycle is 1500 and the full period is 3000. A raw value of 1250
        // gives active 250, t 0.5 and a target of 0.5. A raw value of 2000 falls in the backward
        // half with active clamped to 0, so the label holds at the full amplitude.
        int pos = raw % (cycle * 2);
        int half = cycle;
        boolean back = pos >= half;
        int offset = back ? pos - half : pos;
        int active = offset - 1000;
        int clamped = active >= 0 ? active : 0;
        float t = ActivityUtils.clampUnit((float) clamped / duration);
        float eased = ((3f - 2f * t) * t * t);
        float target = back ? 1f - eased : eased;
        this.label.scrollOffset = this.amplitude * target;
        this.label.invalidate();
    }
}
