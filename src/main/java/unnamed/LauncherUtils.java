/*
 * Static entry points of the remote-key pages opened from a key's row: the menu for one key and
 * its options.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class LauncherUtils {

    public static void showKeyMenu(MainActivity activity, String key, int longPress) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showKeyOptions(MainActivity activity, String key, boolean longPress) {
        throw new UnsupportedOperationException("gap");
    }
}
