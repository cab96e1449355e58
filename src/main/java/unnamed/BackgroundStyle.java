/*
 * The glass styles the panels can have: none, frosted (blurred wallpaper) or clear (a sharp
 * 960x540 copy of the wallpaper).
 */
package unnamed;

public enum BackgroundStyle {
    OFF,
    FROSTED,
    CLEAR
}
