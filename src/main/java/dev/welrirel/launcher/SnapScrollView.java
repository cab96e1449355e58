/*
 * A horizontal scroll container that animates to a focused child instead of letting the framework
 * jump there. When a child must be revealed, computeScrollDeltaToGetChildRectOnScreen works out a
 * clamped target, stores it in targetScrollX and drives scrollAnimator from the current position
 * over 150 ms with deceleration. The update listener built in the constructor applies the animated
 * values. scrollTo cancels that animation when anything else moves the view, unless
 * animationSuppressed is set. The view clips to its bounds but lets children draw outside their
 * own bounds.
 */
package dev.welrirel.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

import unnamed.ActivityUtils;
import unnamed.AnimationUpdateListener;

public final class SnapScrollView extends HorizontalScrollView {
    public static final int SCROLL_NONE = 0;
    /**
     * When true, scrollTo moves the view without cancelling a running animation, so the
     * animation's own updates can scroll without stopping it.
     */
    public boolean animationSuppressed;
    public final ValueAnimator scrollAnimator;
    /**
     * Destination of the current animation; it is only read while scrollAnimator is running.
     */
    public int targetScrollX;

    public SnapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(150L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AnimationUpdateListener(1, this));
        this.scrollAnimator = animator;
        setOutlineProvider(ViewOutlineProvider.BOUNDS);
        setClipToOutline(true);
        setClipChildren(false);
    }

    /** Where the view is scrolling to: the running animation's destination, else where it is. */
    public final int destinationScrollX() {
        return this.scrollAnimator.isRunning() ? this.targetScrollX : getScrollX();
    }

    // Animates towards the child itself and returns 0 so the framework does not jump.
    @Override
    public final int computeScrollDeltaToGetChildRectOnScreen(Rect rectangle) {
        // While an animation runs, the calculation starts from its destination, so quick focus
        // moves chain from where the view will end up rather than from a mid-flight position.
        int scrollX = destinationScrollX();
        int childLeft = rectangle.left;
        int childRight = rectangle.right;
        int visibleLeft = getPaddingLeft() + scrollX;
        int visibleRight = visibleLeft + getWidth() - getPaddingLeft() - getPaddingRight();
        int scrollDelta = 0;
        // Picks the smallest move that brings the child's nearer edge into view. For example, with
        // width 1000, no padding, scroll 0 and a child spanning 900 to 1100, the delta is 100.
        if (childLeft < visibleLeft) {
            scrollDelta = childLeft - visibleLeft;
        } else if (childRight > visibleRight) {
            scrollDelta = childRight - visibleRight;
        }
        if (scrollDelta != 0) {
            View view = getChildAt(0);
            int totalWidth = view != null ? view.getWidth() : 0;
            int viewportContentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // Keeps the target between 0 and the content overflow; a child narrower than the
            // viewport gives a maximum of 0.
            this.targetScrollX = ActivityUtils.clampToRange(scrollX + scrollDelta, 0, Math.max(0, totalWidth - viewportContentWidth));
            // Before layout there is nothing to animate, so the view jumps straight to the target.
            if (!isLaidOut()) {
                scrollTo(this.targetScrollX, getScrollY());
            } else {
                this.scrollAnimator.cancel();
                this.scrollAnimator.setIntValues(getScrollX(), this.targetScrollX);
                this.scrollAnimator.start();
            }
        }
        return 0;
    }

    @Override // android.widget.HorizontalScrollView
    public int getMaxScrollAmount() {
        int viewportWidth = getWidth();
        View view = getChildAt(0);
        return Math.max(viewportWidth, view != null ? view.getWidth() : 0);
    }

    @Override // android.widget.HorizontalScrollView, android.view.View
    public final void scrollTo(int x, int y) {
        boolean scrollChanged = !this.animationSuppressed && this.scrollAnimator.isRunning() && (x != getScrollX() || y != getScrollY());
        if (scrollChanged) {
            this.scrollAnimator.cancel();
        }
        super.scrollTo(x, y);
    }
}
