/*
 * Static entry points of the automatic-wallpaper menu: the sort and topic pickers for the online
 * picture source and the step back to the previous picture.
 */
package unnamed;

import android.content.SharedPreferences;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LauncherMenus {

    /**
     * Goes back to the Wallhaven picture shown before the current one: the two files and their ids
     * change places, so a second step returns to where it began. Returns the path now shown, or
     * null when there is no earlier picture.
     */
    public static String previousWallpaperPath(MainActivity activity) {
        synchronized (WallhavenWallpaper.lock) {
            File current = WallhavenWallpaper.wallpaperFile(activity);
            File previous = WallhavenWallpaper.previousFile(activity);
            if (!previous.isFile()) {
                return null;
            }
            File swap = new File(current.getPath() + ".swap");
            current.renameTo(swap);
            previous.renameTo(current);
            swap.renameTo(previous);
            SharedPreferences prefs = activity.getPrefs();
            String shown = prefs.getString("wh_shown", null);
            String before = prefs.getString("wh_prev", null);
            prefs.edit().putString("wh_last", before).putString("wh_shown", before).putString("wh_prev", shown).apply();
            WallpaperUtils.refreshWallpaper(activity);
            return current.getPath();
        }
    }

    /** The order Wallhaven's pictures are taken in ("wh_sort"); choosing one gets a new picture. */
    public static void showSortPicker(MainActivity activity, Loadable onDone) {
        String current = activity.getPrefs().getString("wh_sort", "toplist");
        ArrayList options = new ArrayList();
        int focus = 0;
        for (Object key : WallhavenWallpaper.sorts.keySet()) {
            if (key.equals(current)) {
                focus = options.size();
            }
            options.add(MainActivity.createOption(activity.getString((Integer) WallhavenWallpaper.sorts.get(key)), key.equals(current) ? activity.getString(R.string.on) : "", (Callback) () -> {
                activity.getPrefs().edit().putString("wh_sort", (String) key).remove("wh_last").putLong("wh_day", 0L).apply();
                WallhavenWallpaper.refreshIfDue(activity.getApplicationContext(), activity.getPrefs(), true);
                onDone.execute();
                return HttpClient.UNIT;
            }));
        }
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.wh_sort), options, focus, null, null, null,
                activity.getString(R.string.wall_automatic), onDone, 0);
    }

    /** The topics Wallhaven's pictures come from ("wh_topics"), each turned on or off. */
    public static void showTopicsPicker(int focus, Loadable onDone, MainActivity activity) {
        Set chosen = WallhavenWallpaper.selectedTopics(activity.getPrefs());
        ArrayList options = new ArrayList();
        int index = 0;
        for (Object key : WallhavenWallpaper.topics.keySet()) {
            int position = index++;
            options.add(MainActivity.createOption(activity.getString((Integer) WallhavenWallpaper.topics.get(key)),
                    activity.getString(chosen.contains(key) ? R.string.on : R.string.off), (Callback) () -> {
                        Set topics = new LinkedHashSet(WallhavenWallpaper.selectedTopics(activity.getPrefs()));
                        // At least one topic stays chosen.
                        if (!topics.remove(key)) {
                            topics.add(key);
                        } else if (topics.isEmpty()) {
                            topics.add(key);
                        }
                        activity.getPrefs().edit().putStringSet("wh_topics", topics).apply();
                        showTopicsPicker(position, onDone, activity);
                        return HttpClient.UNIT;
                    }));
        }
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.wh_topics), options, focus, null, null, null,
                activity.getString(R.string.wall_automatic), onDone, 0);
    }
}
