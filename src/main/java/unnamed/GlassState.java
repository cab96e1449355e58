/*
 * The glass effect as the panels should draw it now: whether it is on, its tint colour (from the
 * wallpaper) and whether that tint is dark.
 */
package unnamed;

public final class GlassState {
    public final boolean enabled;
    public final int color;
    public final boolean dark;

    public GlassState(boolean enabled, int color, boolean dark) {
        this.enabled = enabled;
        this.color = color;
        this.dark = dark;
    }
}
