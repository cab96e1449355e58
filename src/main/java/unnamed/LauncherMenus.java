/*
 * Static entry points of the automatic-wallpaper menu: the sort and topic pickers for the online
 * picture source and the step back to the previous picture.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class LauncherMenus {

    public static String previousWallpaperPath(MainActivity activity) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showSortPicker(MainActivity activity, Loadable onDone) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showTopicsPicker(int focus, Loadable onDone, MainActivity activity) {
        throw new UnsupportedOperationException("gap");
    }
}
