/*
 * A panel with frosted glass behind its content. Its first child is the glass: a plain view that
 * fills the box and marks the region the glass layer (CanvasView) draws the blurred wallpaper
 * under. Everything added to the box sits on top of it. getGlass returns that view, which is what
 * the weak references to glass regions point at (Mapper kind 1).
 */
package dev.welrirel.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class GlassBox extends FrameLayout {
    private final View glass;

    public GlassBox(Context context) {
        this(context, null);
    }

    public GlassBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.glass = new View(context);
        addView(this.glass, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view that marks where this box's glass is drawn. */
    public final View getGlass() {
        return this.glass;
    }
}
