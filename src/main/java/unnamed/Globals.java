/*
 * Process-wide state used by the remote-key pages: a current value, which is cleared before the
 * keys menu opens, and the labels applied to keys.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class Globals {

    /**
     * Set through setCurrent; null when nothing is selected.
     */
    public static Object current;

    public static void setCurrent(Object value) {
        current = value;
    }

    public static void release(Object value) {
        throw new UnsupportedOperationException("gap");
    }

    public static void applyLabel(MainActivity activity, String key, String label, String description) {
        throw new UnsupportedOperationException("gap");
    }
}
