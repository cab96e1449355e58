/*
 * Adds no members and only extends WallpaperUtils.
 */
package unnamed;

public abstract class LauncherBase extends WallpaperUtils {
}
