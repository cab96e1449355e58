/*
 * The Bing picture of the day as a wallpaper source ("bing"): where the downloaded picture is
 * kept, whether a wallpaper setting uses it, and the daily refresh. PictureTask does the download
 * on a background thread under lock, with running guarding against a second one, and posts
 * pendingCallback on mainHandler once a new picture is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BingWallpaper {

    public static final Object lock = new Object();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Run on the main thread after a new picture was stored; null when nobody waits for one.
     */
    public static MenuAction pendingCallback;

    /** Today's picture of the archive, as JSON. */
    public static final String ARCHIVE_URL = "https://www.bing.com/HPImageArchive.aspx?format=js&idx=0&n=1";

    /**
     * Fetches today's picture into wallpaperFile and returns its hash, or null when the archive
     * names none. A picture whose hash equals previousHash is not fetched again while its file is
     * kept.
     */
    public static String downloadBingPicture(Context context, String previousHash) throws Exception {
        String reply = HttpClient.requestJson(ARCHIVE_URL, "GET", null, null, null, 0, 0, 124).text;
        JSONArray images = new JSONObject(reply).optJSONArray("images");
        JSONObject image = images != null ? images.optJSONObject(0) : null;
        if (image == null || image.optString("url").isEmpty()) {
            return null;
        }
        String hash = image.optString("hsh", image.optString("url"));
        File file = wallpaperFile(context);
        if (!hash.equals(previousHash) || !file.isFile()) {
            download("https://www.bing.com" + image.getString("url"), file);
        }
        return hash;
    }

    /** Saves the picture at url as file; a partial download never carries the file's name. */
    public static void download(String url, File file) throws Exception {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = HttpClient.openConnectionWithDefaults(url, null, 20000, 2);
        try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
            ActivityUtils.copyStream(in, out);
        } finally {
            conn.disconnect();
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("cannot store " + file);
        }
    }

    /** The day number that bing_day and wh_day hold: days since 1970 in local time. */
    public static long today() {
        return LocalDate.now().toEpochDay();
    }

    /**
     * Starts a download on a background thread when Bing is in use and today's picture is not
     * stored yet (or force is set), unless one is running already.
     */
    public static void refreshIfDue(Context context, SharedPreferences prefs, boolean force) {
        long day = today();
        boolean due = force || prefs.getLong("bing_day", 0L) != day || !wallpaperFile(context).isFile();
        if (usesBing(prefs) && due && running.compareAndSet(false, true)) {
            new Thread(new PictureTask(context, prefs, day, 0), "bing-wallpaper").start();
        }
    }

    /** Whether the light or the dark theme's wallpaper is the Bing picture. */
    public static boolean usesBing(SharedPreferences prefs) {
        return "bing".equals(prefs.getString("wp_light", null)) || "bing".equals(prefs.getString("wp_dark", null));
    }

    public static File wallpaperFile(Context context) {
        return new File(context.getFilesDir(), "bing.jpg");
    }
}
