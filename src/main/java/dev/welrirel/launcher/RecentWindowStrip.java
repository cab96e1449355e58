/*
 * The horizontal strip of recent-window tiles in the all-apps view (R.id.recentWindows, inside the
 * R.id.recentWindowRow row). It lays its tiles out side by side and lets them draw outside their
 * own bounds, so a tile can zoom over its neighbours; MainActivityTask 14 resets its alpha and
 * scale after such an animation.
 */
package dev.welrirel.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class RecentWindowStrip extends LinearLayout {

    public RecentWindowStrip(Context context) {
        this(context, null);
    }

    public RecentWindowStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
