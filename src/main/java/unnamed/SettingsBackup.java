/*
 * Saves the launcher's settings to a backup file and reads them back: the file's path, the
 * preference map written and read, and putting a read map back into the preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.AtomicFile;

import dev.welrirel.launcher.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SettingsBackup {

    /** The backup file: welrirel-settings.json in the app's external files folder (else its files folder). */
    public static String backupPath(MainActivity activity) {
        File dir = activity.getExternalFilesDir(null);
        return new File(dir != null ? dir : activity.getFilesDir(), "welrirel-settings.json").getPath();
    }

    /**
     * Reads the backup file back into a map: each value is stored as [type, value] with type s
     * (string), b (boolean), i (int), l (long), f (float) or set (a list of strings).
     */
    public static Map readBackup(MainActivity activity) {
        try {
            byte[] bytes = new AtomicFile(new File(backupPath(activity))).readFully();
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            LinkedHashMap values = new LinkedHashMap();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray entry = json.getJSONArray(key);
                String type = entry.getString(0);
                Object value;
                if (type.equals("b")) {
                    value = entry.getBoolean(1);
                } else if (type.equals("i")) {
                    value = entry.getInt(1);
                } else if (type.equals("l")) {
                    value = entry.getLong(1);
                } else if (type.equals("f")) {
                    value = (float) entry.getDouble(1);
                } else if (type.equals("set")) {
                    LinkedHashSet set = new LinkedHashSet();
                    JSONArray items = entry.getJSONArray(1);
                    for (int i = 0; i < items.length(); i++) {
                        set.add(items.getString(i));
                    }
                    value = set;
                } else {
                    value = entry.getString(1);
                }
                values.put(key, value);
            }
            return values;
        } catch (Exception e) {
            throw new IllegalStateException("settings backup unreadable", e);
        }
    }

    /** Replaces every preference with the values of the map, each under its own type. */
    public static void restorePreferences(SharedPreferences prefs, Map values) {
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Object item : values.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set) value);
            } else if (value != null) {
                editor.putString(key, value.toString());
            }
        }
        editor.commit();
    }

    /** Writes the map to the backup file (see readBackup) and returns the file's path. */
    public static String writeBackup(MainActivity activity, LinkedHashMap values) {
        String path = backupPath(activity);
        AtomicFile file = new AtomicFile(new File(path));
        FileOutputStream out = null;
        try {
            JSONObject json = new JSONObject();
            for (Object item : values.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                Object value = entry.getValue();
                String type = value instanceof Boolean ? "b" : value instanceof Integer ? "i" : value instanceof Long ? "l"
                        : value instanceof Float ? "f" : value instanceof Set ? "set" : "s";
                Object stored = value instanceof Set ? new JSONArray((Set) value) : value instanceof Float ? (double) (Float) value
                        : type.equals("s") ? String.valueOf(value) : value;
                json.put((String) entry.getKey(), new JSONArray().put(type).put(stored));
            }
            new File(path).getParentFile().mkdirs();
            out = file.startWrite();
            out.write(json.toString(2).getBytes(StandardCharsets.UTF_8));
            file.finishWrite(out);
            return path;
        } catch (Exception e) {
            if (out != null) {
                file.failWrite(out);
            }
            throw new IllegalStateException("settings backup not written", e);
        }
    }
}
