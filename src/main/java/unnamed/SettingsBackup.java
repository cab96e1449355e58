/*
 * Saves the launcher's settings to a backup file and reads them back: the file's path, the
 * preference map written and read, and putting a read map back into the preferences.
 */
package unnamed;

import android.content.SharedPreferences;

import dev.welrirel.launcher.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingsBackup {

    public static String backupPath(MainActivity activity) {
        throw new UnsupportedOperationException("gap");
    }

    public static Map readBackup(MainActivity activity) {
        throw new UnsupportedOperationException("gap");
    }

    public static void restorePreferences(SharedPreferences prefs, Map values) {
        throw new UnsupportedOperationException("gap");
    }

    public static String writeBackup(MainActivity activity, LinkedHashMap values) {
        throw new UnsupportedOperationException("gap");
    }
}
