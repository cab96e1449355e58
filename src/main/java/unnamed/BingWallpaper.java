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

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BingWallpaper {

    public static final Object lock = new Object();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Run on the main thread after a new picture was stored; null when nobody waits for one.
     */
    public static MenuAction pendingCallback;

    public static String downloadBingPicture(Context context, String previousHash) {
        throw new UnsupportedOperationException("gap");
    }

    public static void refreshIfDue(Context context, SharedPreferences prefs, boolean force) {
        throw new UnsupportedOperationException("gap");
    }

    public static boolean usesBing(SharedPreferences prefs) {
        throw new UnsupportedOperationException("gap");
    }

    public static File wallpaperFile(Context context) {
        throw new UnsupportedOperationException("gap");
    }
}
