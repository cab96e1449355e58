/*
 * Runs one background wallpaper download chosen by kind: 0 fetches the Bing picture, and any other
 * value fetches a Wallhaven picture using the selected topics in random order. Each branch
 * downloads outside the source's lock, then checks under that lock whether the source is still in
 * use. If it is and the download returned a value, the day and that value go into the preferences
 * and a callback is posted to the main handler. If the source was switched off meanwhile, its
 * wallpaper file is deleted. The running flag is always cleared in finally, and failures are only
 * logged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public final class PictureTask implements Runnable {

    public final int kind;
    public final Context context;
    public final SharedPreferences prefs;
    /**
     * Recorded as bing_day or wh_day only when a download returns a value.
     */
    public final long time;
    public PictureTask(Context context, SharedPreferences prefs, long time, int kind) {
        this.kind = kind;
        this.context = context;
        this.prefs = prefs;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                SharedPreferences prefs = this.prefs;
                try {
                    // The previous bing_hash is passed in. A null result records nothing and posts
                    // no callback.
                    String hash = BingWallpaper.downloadBingPicture(context, prefs.getString("bing_hash", null));
                    synchronized (BingWallpaper.lock) {
                        if (BingWallpaper.usesBing(prefs)) {
                            if (hash != null) {
                                prefs.edit().putLong("bing_day", this.time).putString("bing_hash", hash).apply();
                                BingWallpaper.mainHandler.post(new CallbackRunnable(0));
                            }
                        } else {
                            BingWallpaper.wallpaperFile(context).delete();
                        }
                    }
                    break;
                } catch (Exception e) {
                    Log.w("Welrirel Launcher", "Bing picture failed (" + e + ")");
                } finally {
                    BingWallpaper.running.set(false);
                }
                break;
            default:
                Context context2 = this.context;
                SharedPreferences prefs2 = this.prefs;
                try {
                    String lastPicture = prefs2.getString("wh_last", null);
                    List topics = ListUtils.toMutableList(ListUtils.toList(WallhavenWallpaper.selectedTopics(prefs2)));
                    // Shuffling a mutable copy changes the topic order handed to downloadWallpaper
                    // without touching the stored selection.
                    Collections.shuffle(topics);
                    String picture = WallhavenWallpaper.downloadWallpaper(context2, lastPicture, topics);
                    synchronized (WallhavenWallpaper.lock) {
                        if (WallhavenWallpaper.usesWallhaven(prefs2)) {
                            if (picture != null) {
                                prefs2.edit().putLong("wh_day", this.time).putString("wh_last", picture).apply();
                                WallhavenWallpaper.mainHandler.post(new CallbackRunnable(1));
                            }
                        } else {
                            WallhavenWallpaper.wallpaperFile(context2).delete();
                        }
                    }
                    break;
                } catch (Exception e2) {
                    Log.w("Welrirel Launcher", "Wallhaven picture failed (" + e2 + ")");
                } finally {
                    WallhavenWallpaper.running.set(false);
                }
        }
    }
}
