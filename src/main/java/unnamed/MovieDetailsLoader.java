/*
 * Runs off the UI thread to complete a title's details and warm the logo cache before handing
 * everything to the main thread. Details passed in are kept; otherwise up to two fetches by TMDB
 * id are tried, and a failed fetch is logged and treated as null. Each listed service logo is then
 * decoded into the activity's imageCache cache. Finally a DeferredUiTask carrying the container,
 * the shared result holder, the backdrop URL and apiConfig is posted to mainHandler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.widget.FrameLayout;

import dev.welrirel.launcher.MainActivity;

import java.util.List;
import java.util.Set;

public final class MovieDetailsLoader implements Runnable {
    public final MovieDetails details;
    public final MainActivity activity;
    public final String tmdbId;
    public final HeroItem apiConfig;
    public final String language;
    public final Set genres;
    public final FrameLayout container;
    public final String backdropUrl;

    @Override
    public final void run() {
        // fetches the details (up to two attempts) and preloads the service logos before posting to the UI thread
        RegexFilter holder = new RegexFilter();
        holder.pattern = this.details;
        // The loop runs twice but fetches only while the holder is still null, so a first success
        // skips the second try; with a null tmdbId nothing is fetched at all.
        for (int attempt = 0; attempt < 2; attempt++) {
            if (holder.pattern == null && this.tmdbId != null) {
                Object fetched;
                try {
                    fetched = TmdbClient.fetchTitleDetails(this.apiConfig, this.tmdbId, this.language, this.genres);
                } catch (Exception e) {
                    Log.w("ATV", "tmdb details failed (" + e + ")");
                    fetched = null;
                }
                holder.pattern = fetched;
            }
        }
        MainActivity mainActivity = this.activity;
        // Logo size is 12 scaled pixels times 0.78, truncated by the cast and never below 8. At
        // scaledDensity 2.0 that is 18, and each logo decodes at twice that, 36.
        int logoSize = (int) (mainActivity.getResources().getDisplayMetrics().scaledDensity * 12.0f * 0.78f);
        if (logoSize < 8) {
            logoSize = 8;
        }
        List list = null;
        MovieDetails movieDetails = (MovieDetails) holder.pattern;
        if (movieDetails != null) {
            list = movieDetails.providers;
        }
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        LruCache lruCache = mainActivity.imageCache;
        for (ServiceInfo serviceInfo : (List<ServiceInfo>) list) {
            String logoUrl = serviceInfo.logoUrl;
            // Each logo gets two attempts, but the cache check skips the second once the first
            // stored a bitmap. Decode errors are swallowed, so one bad logo doesn't stop the
            // others.
            for (int attempt = 0; attempt < 2; attempt++) {
                if (lruCache.get(logoUrl) == null) {
                    try {
                        Bitmap bitmap = mainActivity.loadBitmap(logoUrl, logoSize * 2, Bitmap.Config.ARGB_8888);
                        if (bitmap != null) {
                            lruCache.put(logoUrl, bitmap);
                        }
                    } catch (Exception unused) {
                    }
                }
            }
        }
        mainActivity.mainHandler.post(new DeferredUiTask(mainActivity, container, holder, backdropUrl, apiConfig));
    }

    public MovieDetailsLoader(MovieDetails movieDetails, MainActivity mainActivity, String tmdbId, HeroItem heroItem, String language, Set genres, FrameLayout frameLayout, String backdropUrl) {
        this.details = movieDetails;
        this.activity = mainActivity;
        this.tmdbId = tmdbId;
        this.apiConfig = heroItem;
        this.language = language;
        this.genres = genres;
        this.container = frameLayout;
        this.backdropUrl = backdropUrl;
    }
}
