/*
 * Wallhaven pictures as a wallpaper source ("wallhaven"): the topics offered, the ones chosen,
 * where the downloaded picture is kept and the refresh. PictureTask does the download on a
 * background thread under lock, with running guarding against a second one, and posts
 * pendingCallback on mainHandler once a new picture is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import dev.welrirel.launcher.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WallhavenWallpaper {

    public static final Object lock = new Object();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Run on the main thread after a new picture was stored; null when nobody waits for one.
     */
    public static MenuAction pendingCallback;

    /** The topics the topic picker offers, in display order, key to title. */
    public static final LinkedHashMap topics = new LinkedHashMap();

    /** The sort orders the sort picker offers ("wh_sort"), key to title. */
    public static final LinkedHashMap sorts = new LinkedHashMap();

    static {
        topics.put("nature", R.string.wh_topic_nature);
        topics.put("space", R.string.wh_topic_space);
        topics.put("city", R.string.wh_topic_city);
        topics.put("animals", R.string.wh_topic_animals);
        topics.put("abstract", R.string.wh_topic_abstract);
        topics.put("minimal", R.string.wh_topic_minimal);
        sorts.put("toplist", R.string.wh_sort_toplist);
        sorts.put("date_added", R.string.wh_sort_latest);
        sorts.put("views", R.string.wh_sort_views);
        sorts.put("random", R.string.wh_sort_random);
    }

    /** The search, with the topic, the sort order and the page appended. */
    public static final String SEARCH_URL = "https://wallhaven.cc/api/v1/search?categories=100&purity=100&atleast=1920x1080&ratios=16x9";

    /**
     * Searches the topics in the given order with the sort order of "wh_sort" and stores a picture
     * of the first topic that has one other than lastPicture and the one shown ("wh_shown", kept
     * while a new picture now or a new order clears wh_last) in wallpaperFile; the picture before
     * it is kept as previousFile, its id as "wh_prev". Returns the new picture's id, or null when
     * no topic had one.
     */
    public static String downloadWallpaper(Context context, String lastPicture, List topics) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("home", Context.MODE_PRIVATE);
        String sort = prefs.getString("wh_sort", "toplist");
        String shown = prefs.getString("wh_shown", lastPicture);
        List queries = topics.isEmpty() ? Collections.singletonList("") : topics;
        for (Object topic : queries) {
            String url = SEARCH_URL + "&q=" + URLEncoder.encode((String) topic, "UTF-8") + "&sorting=" + sort + "&page=1";
            JSONArray found = new JSONObject(HttpClient.requestJson(url, "GET", null, null, null, 0, 0, 124).text).optJSONArray("data");
            ArrayList<JSONObject> fresh = new ArrayList<>();
            for (int i = 0; found != null && i < found.length(); i++) {
                String id = found.getJSONObject(i).optString("id");
                if (!id.equals(lastPicture) && !id.equals(shown)) {
                    fresh.add(found.getJSONObject(i));
                }
            }
            if (fresh.isEmpty()) {
                continue;
            }
            // The first pictures of the order are the likeliest; random order takes the first.
            JSONObject picture = fresh.get(new Random().nextInt(Math.min(fresh.size(), "random".equals(sort) ? 1 : 8)));
            File file = wallpaperFile(context);
            File part = new File(file.getPath() + ".new");
            BingWallpaper.download(picture.getString("path"), part);
            if (file.isFile()) {
                file.renameTo(previousFile(context));
                prefs.edit().putString("wh_prev", shown).apply();
            }
            part.renameTo(file);
            prefs.edit().putString("wh_shown", picture.getString("id")).apply();
            return picture.getString("id");
        }
        return null;
    }

    /**
     * Starts a download on a background thread when Wallhaven is in use and today's picture is not
     * stored yet (or force is set), unless one is running already.
     */
    public static void refreshIfDue(Context context, SharedPreferences prefs, boolean force) {
        long day = BingWallpaper.today();
        boolean due = force || prefs.getLong("wh_day", 0L) != day || !wallpaperFile(context).isFile();
        if (usesWallhaven(prefs) && due && running.compareAndSet(false, true)) {
            new Thread(new PictureTask(context, prefs, day, 1), "wallhaven-wallpaper").start();
        }
    }

    /** The chosen topics ("wh_topics") in the picker's order; nature and space until one is chosen. */
    public static Set selectedTopics(SharedPreferences prefs) {
        Set chosen = prefs.getStringSet("wh_topics", new HashSet(Arrays.asList("nature", "space")));
        LinkedHashSet ordered = new LinkedHashSet();
        for (Object key : topics.keySet()) {
            if (chosen.contains(key)) {
                ordered.add(key);
            }
        }
        return ordered;
    }

    /** Whether the light or the dark theme's wallpaper is a Wallhaven picture. */
    public static boolean usesWallhaven(SharedPreferences prefs) {
        return "wallhaven".equals(prefs.getString("wp_light", null)) || "wallhaven".equals(prefs.getString("wp_dark", null));
    }

    public static File wallpaperFile(Context context) {
        return new File(context.getFilesDir(), "wallhaven.jpg");
    }

    /** The picture shown before the current one, kept for "previous picture". */
    public static File previousFile(Context context) {
        return new File(context.getFilesDir(), "wallhaven_prev.jpg");
    }
}
