/*
 * Static entry points of the remote-key pages opened from a key's row: the menu for one key and
 * its options.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class LauncherUtils {

    /** The app picker of a key's press (0) or long press (1); see ActivityUtils.showKeyMenu. */
    public static void showKeyMenu(MainActivity activity, String key, int longPress) {
        ActivityUtils.showKeyMenu(activity, key, longPress != 0);
    }

    /** A key's binding page, focused on its press or long press; see ActivityUtils.showKeyBindingMenu. */
    public static void showKeyOptions(MainActivity activity, String key, boolean longPress) {
        ActivityUtils.showKeyBindingMenu(activity, key, longPress ? 1 : 0);
    }
}
