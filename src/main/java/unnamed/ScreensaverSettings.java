/*
 * Applies a screensaver timeout as a small group of system setting writes and rolls them back if
 * any write or check fails. The caller supplies a reader (ActionCallbackC.apply, given a key) and
 * a writer (SettingsAccessor.apply, returning a Boolean). Current values are saved first, then new
 * values are written and read back. On any exception, the saved values are written back in reverse
 * order before the original exception is rethrown.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ScreensaverSettings {
    /**
     * Timeouts in minutes, where 0 turns the screensaver off.
     */
    public static final List allowedTimeouts = CollectionUtilsKt.listOf(new Integer[]{0, 5, 10, 15, 30, 60});

    public static final void applyScreensaverTimeout(final int minutes, boolean alsoContextual, ActionCallbackC actionCallbackC, SettingsAccessor settingsAccessor) throws IllegalAccessException, InvocationTargetException {
        // Any other value, such as 20, fails here before anything is read or written.
        if (!allowedTimeouts.contains(minutes)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        final LinkedHashMap values = new LinkedHashMap();
        // Example: 15 minutes gives 900000 ms for screen_off_timeout, and also for the contextual
        // key when alsoContextual is set. With 0, no timeout keys are written, only
        // screensaver_enabled.
        if (minutes > 0) {
            int timeoutMs = minutes * 60000;
            values.put("screen_off_timeout", String.valueOf(timeoutMs));
            if (alsoContextual) {
                values.put("contextual_screen_off_timeout", String.valueOf(timeoutMs));
            }
        }
        // Always added, so the map holds at least one entry.
        values.put("screensaver_enabled", minutes == 0 ? "0" : "1");
        final Collection keys = values.keySet();
        keys.getClass();
        int capacity = MapFactory.mapCapacity(IterableUtils.collectionSizeOrDefault(keys, 10));
        // Current values of the same keys, written back if applying fails.
        LinkedHashMap previous = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Object key : keys) {
            previous.put(key, actionCallbackC.apply(key));
        }
        try {
            Iterator it2 = values.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it2.next();
                final String key = (String) entry.getKey();
                Object written = settingsAccessor.apply(key, (String) entry.getValue());
                if (!((Boolean) written).booleanValue()) {
                    throw new IllegalStateException("Could not write ".concat(key).toString());
                }
            }
            if (!values.isEmpty()) {
                Iterator it3 = values.entrySet().iterator();
                while (it3.hasNext()) {
                    Map.Entry entry = (Map.Entry) it3.next();
                    final String key = (String) entry.getKey();
                    final String expected = (String) entry.getValue();
                    // Each value is read back and compared, because a true result from the writer
                    // alone is not taken as proof that the value was kept.
                    if (!WallpaperUtils.objectsEqual(actionCallbackC.apply(key), expected)) {
                        throw new IllegalStateException("TV did not save screensaver timing");
                    }
                }
            }
        } catch (Exception e) {
            Collection collection = previous.entrySet();
            collection.getClass();
            List restoreOrder = collection.size() <= 1 ? ListUtils.toList(collection) : ListUtils.toMutableList(collection);
            Collections.reverse(restoreOrder);
            Iterator it4 = restoreOrder.iterator();
            while (it4.hasNext()) {
                Map.Entry entry = (Map.Entry) it4.next();
                final String key = (String) entry.getKey();
                final String value = (String) entry.getValue();
                try {
                    if (!((Boolean) settingsAccessor.apply(key, value)).booleanValue()) {
                        throw new IllegalStateException("Could not restore ".concat(key).toString());
                    }
                    if (!WallpaperUtils.objectsEqual(actionCallbackC.apply(key), value)) {
                        throw new IllegalStateException("Could not restore ".concat(key).toString());
                    }
                } catch (Exception e2) {
                    // Restore failures are attached to the original exception as suppressed ones
                    // and do not stop the remaining keys from being restored.
                    WallpaperUtils.addSuppressedCompat(e, e2);
                }
            }
            throw e;
        }
    }
}
