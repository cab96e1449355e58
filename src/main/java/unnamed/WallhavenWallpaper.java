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

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WallhavenWallpaper {

    public static final Object lock = new Object();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Run on the main thread after a new picture was stored; null when nobody waits for one.
     */
    public static MenuAction pendingCallback;

    /**
     * The topics the topic picker offers, in display order. It stays empty until that picker,
     * part of the wallpaper pages, is written.
     */
    public static final LinkedHashMap topics = new LinkedHashMap();

    public static String downloadWallpaper(Context context, String lastPicture, List topics) {
        throw new UnsupportedOperationException("gap");
    }

    public static void refreshIfDue(Context context, SharedPreferences prefs, boolean force) {
        throw new UnsupportedOperationException("gap");
    }

    public static Set selectedTopics(SharedPreferences prefs) {
        throw new UnsupportedOperationException("gap");
    }

    public static boolean usesWallhaven(SharedPreferences prefs) {
        throw new UnsupportedOperationException("gap");
    }

    public static File wallpaperFile(Context context) {
        throw new UnsupportedOperationException("gap");
    }
}
