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

    /** Ends the key pages' state: nothing is current and no key is being captured. */
    public static void release(Object value) {
        current = value;
        dev.welrirel.launcher.HomeOverride service = dev.welrirel.launcher.HomeOverride.instance;
        if (service != null) {
            service.capturing = false;
        }
    }

    /**
     * The remote-key bindings ("key_bindings": one line per key, "code TAB press TAB long press",
     * each a package or empty), by key code.
     */
    public static java.util.LinkedHashMap<String, NamePair> bindings(android.content.SharedPreferences prefs) {
        java.util.LinkedHashMap<String, NamePair> map = new java.util.LinkedHashMap<>();
        for (String line : prefs.getString("key_bindings", "").split("\n")) {
            String[] parts = line.split("\t", -1);
            if (parts.length == 3) {
                map.put(parts[0], new NamePair(parts[1], parts[2]));
            }
        }
        return map;
    }

    /**
     * Binds a remote key: label is the app its press opens and description the app its long press
     * opens; both empty forget the key.
     */
    public static void applyLabel(MainActivity activity, String key, String label, String description) {
        java.util.LinkedHashMap<String, NamePair> map = bindings(activity.getPrefs());
        if (label.isEmpty() && description.isEmpty()) {
            map.remove(key);
        } else {
            map.put(key, new NamePair(label, description));
        }
        activity.getPrefs().edit().putString("key_bindings", ListUtils.joinToString(map.entrySet(), "\n", new KeyExtractor(6), 30)).commit();
    }
}
