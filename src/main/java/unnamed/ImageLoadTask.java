/*
 * Runs one of two jobs, chosen by which constructor built the task. The first gathers a hero
 * entry's backdrop bitmap, title details and provider logos, filling the activity's LRU caches
 * along the way. It then posts a HeroUpdater with a flag telling whether everything needed
 * arrived. The second applies a finished wallpaper to the activity: it drops stale requests,
 * stores the photo id and an average-colour hue in preferences, and may recreate the activity on a
 * theme mismatch. Otherwise it shows the image through the surface renderer for exact UHD frames,
 * or in the ImageView with a cross-fade when one is already shown.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.util.LruCache;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;

import java.util.List;
import java.util.Set;

public final class ImageLoadTask implements Runnable {
    /**
     * 0 for the hero-loading job and 1 for the wallpaper job; run treats every value other than 0
     * as the wallpaper job.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * In mode 0 this is the hero slot handed on to HeroUpdater; in mode 1 it is a request id
     * compared with activity.wallpaperRequestId.
     */
    public final int slot;
    /**
     * The Object fields hold different types in each mode, as their names pair them; the casts in
     * run must match the constructor that filled them, or a ClassCastException follows.
     */
    public final Object urlOrPhotoId;
    public final Object detailsIdOrPhoto;
    public final Object queryOrWallpaper;
    public final boolean uhd;
    public final Object labelOrUhdBitmap;
    public final Object savedDetailsOrPixels;
    public final Object itemOrBitmap;
    public final Object filterSetOrView;

    public ImageLoadTask(MainActivity activity, String backdropUrl, MovieDetails saved, String detailsId, HeroItem item, String query, Set filters, int slot, boolean uhd, String label) {
        this.mode = 0;
        this.activity = activity;
        this.urlOrPhotoId = backdropUrl;
        this.savedDetailsOrPixels = saved;
        this.detailsIdOrPhoto = detailsId;
        this.itemOrBitmap = item;
        this.queryOrWallpaper = query;
        this.filterSetOrView = filters;
        this.slot = slot;
        this.uhd = uhd;
        this.labelOrUhdBitmap = label;
    }

    public ImageLoadTask(MainActivity activity, int slot, Long photoId, Bitmap bg, Bitmap wp, boolean hasUhdResource, Bitmap uhdBitmap, int[] pixels, Bitmap bm, ImageView imageView) {
        this.mode = 1;
        this.activity = activity;
        this.slot = slot;
        this.urlOrPhotoId = photoId;
        this.detailsIdOrPhoto = bg;
        this.queryOrWallpaper = wp;
        this.uhd = hasUhdResource;
        this.labelOrUhdBitmap = uhdBitmap;
        this.savedDetailsOrPixels = pixels;
        this.itemOrBitmap = bm;
        this.filterSetOrView = imageView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                String backdropUrl = (String) urlOrPhotoId;
                MovieDetails saved = (MovieDetails) savedDetailsOrPixels;
                String detailsId = (String) detailsIdOrPhoto;
                HeroItem item = (HeroItem) itemOrBitmap;
                String query = (String) queryOrWallpaper;
                Set filters = (Set) filterSetOrView;
                String label = (String) labelOrUhdBitmap;
                LruCache backdropCache = activity.backdropCache;
                LruCache logoCache = activity.logoCache;
                RegexFilter movieBitmapRef = new RegexFilter();
                // On a cache hit neither attempt runs, because each loop turn skips once the value
                // is set; a null result or an exception leaves it null so the second turn tries
                // again.
                movieBitmapRef.pattern = backdropCache.get(backdropUrl);
                // up to two attempts to load the backdrop
                for (int attempt = 0; attempt < 2; ++attempt) {
                    if (movieBitmapRef.pattern != null) continue;
                    Bitmap backdrop;
                    try {
                        int thumbWidth = activity.getResources().getDisplayMetrics().widthPixels;
                        // Decoded for the full screen width; only non-null results are cached, so
                        // a failure is not remembered.
                        backdrop = MainActivity.loadBackdrop(thumbWidth, 4, activity, backdropUrl);
                        if (backdrop != null) {
                            activity.backdropCache.put(backdropUrl, backdrop);
                        }
                    }
                    catch (Exception e) {
                        backdrop = null;
                    }
                    movieBitmapRef.pattern = backdrop;
                }
                RegexFilter movieRef = new RegexFilter();
                movieRef.pattern = saved;
                // up to two attempts to fetch the details
                for (int attempt = 0; attempt < 2; ++attempt) {
                    // Fetching is skipped when details were passed in or there is no id to look
                    // up, leaving the passed value in place.
                    if (movieRef.pattern != null || detailsId == null) continue;
                    MovieDetails details;
                    try {
                        details = TmdbClient.fetchTitleDetails(item, detailsId, query, filters);
                    }
                    catch (Exception e) {
                        // A failure is logged and becomes null, so the second attempt can run.
                        Log.w("ATV", "tmdb details failed for " + item.type + "/" + item.id + ": " + e);
                        details = null;
                    }
                    movieRef.pattern = details;
                }
                MovieDetails movie = (MovieDetails) movieRef.pattern;
                // With no details the provider list is empty and no logos are loaded.
                List providers = movie != null ? movie.providers : null;
                List emptyList = EmptyList.INSTANCE;
                for (Object entry : providers == null ? emptyList : providers) {
                    ServiceInfo service = (ServiceInfo) entry;
                    for (int attempt = 0; attempt < 2; ++attempt) {
                        String url = service.logoUrl;
                        // A logo already in the cache skips the attempt, so a logo loaded on the
                        // first turn ends further tries.
                        if (logoCache.get(url) != null) continue;
                        try {
                            int size = activity.dpToPx(32);
                            // Logos are loaded at twice the 32 dp size.
                            Bitmap b = activity.loadBitmap(url, size * 2, Bitmap.Config.ARGB_8888);
                            if (b == null) continue;
                            logoCache.put(url, b);
                        }
                        catch (Exception e) {
                            // a missing logo is retried or left out
                        }
                    }
                }
                // Valid needs a backdrop, details whenever an id was given, and every provider
                // logo cached; for example, no detailsId, a backdrop and no providers gives true.
                boolean valid = movieBitmapRef.pattern != null && (detailsId == null || movieRef.pattern != null);
                if (valid) {
                    MovieDetails loaded = (MovieDetails) movieRef.pattern;
                    List provs = loaded != null && loaded.providers != null ? loaded.providers : emptyList;
                    if (!provs.isEmpty()) {
                        for (Object p : provs) {
                            // A logo that failed both attempts makes the whole result invalid.
                            if (logoCache.get(((ServiceInfo) p).logoUrl) != null) continue;
                            valid = false;
                            break;
                        }
                    }
                }
                // The result returns through the activity handler; the holders are passed, not
                // their values.
                activity.mainHandler.post(new HeroUpdater(activity, slot, valid, item, uhd, movieRef, label, movieBitmapRef));
                return;
            }
            default: {
                Long photoId = (Long) urlOrPhotoId;
                Bitmap photo = (Bitmap) detailsIdOrPhoto;
                Bitmap wallpaper = (Bitmap) queryOrWallpaper;
                Bitmap uhdBitmap = (Bitmap) labelOrUhdBitmap;
                int[] pixels = (int[]) savedDetailsOrPixels;
                Bitmap bm = (Bitmap) itemOrBitmap;
                ImageView imageView = (ImageView) filterSetOrView;
                // A destroyed activity, or a request id that no longer matches, makes this result
                // stale, so nothing is applied.
                if (activity.isDestroyed() || slot != activity.wallpaperRequestId) return;
                if (photoId != null && photo != null) {
                    // The photo id is written only when both the id and the bitmap exist and the
                    // id differs from the stored one; -1 is the default when none is stored.
                    long oldId = activity.getPrefs().getLong("wp_photo_light", -1L);
                    if (photoId.longValue() != oldId) {
                        activity.getPrefs().edit().putLong("wp_photo_light", photoId).apply();
                    }
                }
                activity.wallpaperBitmap = wallpaper;
                // rowItems holds the wallpaper alone, or is empty when it is null.
                activity.rowItems = CollectionUtilsKt.listOfNotNull(wallpaper);
                if (wallpaper != null) {
                    SharedPreferences.Editor ed = activity.getPrefs().edit();
                    Bitmap src = wallpaper;
                    int w = src.getWidth();
                    int h = src.getHeight();
                    // Pixels are copied out with the bitmap width as stride into a buffer of width
                    // times height.
                    int[] px = new int[h * w];
                    src.getPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
                    // average colour of the wallpaper, grey when it has no pixels
                    int c;
                    if (px.length == 0) {
                        c = -8355712;
                    } else {
                        long red = 0L;
                        long green = 0L;
                        long blue = 0L;
                        for (int n = 0; n < px.length; n++) {
                            int color = px[n];
                            red += (long) (color >> 16 & 0xff);
                            green += (long) (color >> 8 & 0xff);
                            blue += (long) (color & 0xff);
                        }
                        long count = px.length;
                        // Channel averages are packed with full alpha; for pixels 0xFF102030 and
                        // 0xFF304050 the sums divide to 0x20, 0x30 and 0x40, giving 0xFF203040.
                        c = (int) (red / count) << 16 | 0xff000000 | (int) (green / count) << 8 | (int) (blue / count);
                    }
                    ed.putInt("glass_hue", c).apply();
                }
                // Preferences are written before this check, so they are kept when a theme
                // mismatch recreates the activity and ends the task; no recreate happens while the
                // wallpaper picker is visible.
                if (activity.isDarkTheme() != activity.darkMode && !activity.isWallpaperPickerVisible()) {
                    activity.recreate();
                    return;
                }
                activity.refreshTextColors();
                // The surface renderer is used only when UHD was asked for and the bitmap is
                // exactly 3840 by 2160; every other case shows it in the ImageView.
                if (!uhd || uhdBitmap == null || uhdBitmap.getWidth() != 3840 || uhdBitmap.getHeight() != 2160) {
                    SurfaceRenderer surf = (SurfaceRenderer) activity.surfaceRenderer.get();
                    // The renderer's frame and callback are cleared and its view set gone before
                    // the ImageView takes over.
                    surf.bitmap = null;
                    surf.callback = null;
                    surf.surfaceView.setVisibility(View.GONE);
                    Drawable current = imageView.getDrawable();
                    // A cross-fade needs an existing drawable and a new bitmap; the pixels and
                    // cached bitmap are then handed to ThumbnailSwapTask, posted 900 ms
                    // later, just after the 800 ms fade, instead of being assigned here.
                    if (current != null && uhdBitmap != null) {
                        Drawable nextDrawable = new BitmapDrawable(activity.getResources(), uhdBitmap);
                        TransitionDrawable td = new TransitionDrawable(new Drawable[]{current, nextDrawable});
                        td.setCrossFadeEnabled(true);
                        imageView.setImageDrawable(td);
                        td.startTransition(800);
                        activity.mainHandler.postDelayed(new ThumbnailSwapTask(activity, slot, imageView, td, uhdBitmap, pixels, bm), 900L);
                        return;
                    }
                    // Without a cross-fade the state is set now and the bitmap shown at once,
                    // which clears the view when uhdBitmap is null.
                    activity.wallpaperPixels = pixels;
                    activity.cachedBitmap = bm;
                    activity.applyLensSettings();
                    imageView.setImageBitmap(uhdBitmap);
                    return;
                } else {
                    activity.wallpaperPixels = pixels;
                    activity.cachedBitmap = bm;
                    activity.applyLensSettings();
                    SurfaceRenderer surf = (SurfaceRenderer) activity.surfaceRenderer.get();
                    // The callback is stored with the frame as the renderer's callback.
                    ViewCallback callback = new ViewCallback(slot, activity, imageView, uhdBitmap);
                    surf.bitmap = uhdBitmap;
                    surf.callback = callback;
                    SurfaceView sv = surf.surfaceView;
                    sv.setVisibility(View.VISIBLE);
                    // Drawing happens here only on a valid surface; otherwise the frame and
                    // callback stay stored in the renderer.
                    if (!sv.getHolder().getSurface().isValid()) return;
                    SurfaceHolder holder = sv.getHolder();
                    surf.draw(holder);
                    return;
                }
            }
        }
    }
}
