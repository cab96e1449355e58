/*
 * Applies a loaded hero title to the MainActivity header when its data is ready. The Runnable
 * first checks that the activity is still alive and still on the same selectedIndex. If the title
 * did not load, it retries loadHero on the next title. Otherwise it caches the poster
 * MovieDetails, cross-fades the backdrop bitmap between heroBgA and heroBgB, and fades bbInfo and
 * bbProviders around bindDetailSheet. The activity's nextOnHeroBgA flag picks which background view
 * gets the new bitmap, and its skippedTitles field counts skips in a row.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dev.welrirel.launcher.MainActivity;

import java.util.List;

public final class HeroUpdater implements Runnable {
    public final MainActivity activity;
    public final int index;
    public final boolean loaded;
    public final HeroItem item;
    public final boolean instant;
    /**
     * Holder whose pattern field carries the MovieDetails result or null; the same value is cached
     * and handed on to the detail sheet.
     */
    public final RegexFilter posterResult;
    public final String cacheKey;
    /**
     * Holder whose pattern field carries the backdrop Bitmap; when it is null the background views
     * are left as they are.
     */
    public final RegexFilter backdropResult;

    public HeroUpdater(MainActivity mainActivity, int index, boolean loaded, HeroItem heroItem, boolean instant, RegexFilter posterResult, String cacheKey, RegexFilter backdropResult) {
        this.activity = mainActivity;
        this.index = index;
        this.loaded = loaded;
        this.item = heroItem;
        this.instant = instant;
        this.posterResult = posterResult;
        this.cacheKey = cacheKey;
        this.backdropResult = backdropResult;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        boolean destroyed = mainActivity.isDestroyed();
        if (destroyed) {
            return;
        }
        // A newer selection replaced this one while the data loaded, so applying it now would show
        // the wrong title.
        if (mainActivity.selectedIndex != this.index) {
            return;
        }
        boolean instant = this.instant;
        if (!this.loaded) {
            Log.w("ATV", "tmdb title " + this.item.type + "/" + this.item.id + " skipped: not fully loaded");
            // Retry with the next title a limited number of times
            if (++mainActivity.skippedTitles <= 3 && mainActivity.tmdbItems.size() > 1) {
                ActivityUtils.loadHero((this.index + 1) % mainActivity.tmdbItems.size(), mainActivity, instant);
            }
            return;
        }
        // A successful load resets the skip counter used above, so later failures get a fresh set
        // of retries.
        mainActivity.skippedTitles = 0;
        RegexFilter regexFilter = this.posterResult;
        MovieDetails movieDetails = (MovieDetails)regexFilter.pattern;
        if (movieDetails != null) {
            // Stored in detailsCache under cacheKey only when non-null, so a missing result is never
            // cached.
            mainActivity.detailsCache.put(this.cacheKey, movieDetails);
        }
        MovieDetails details = (MovieDetails)regexFilter.pattern;
        RegexFilter backdrop = this.backdropResult;
        Bitmap bitmap = (Bitmap)backdrop.pattern;
        boolean animatorsEnabled = ValueAnimator.areAnimatorsEnabled();
        if (bitmap != null) {
            // When nextOnHeroBgA is true, heroBgA takes the new bitmap and heroBgB fades out; the flag
            // is toggled at the end so the next update swaps the roles.
            boolean showOnA = mainActivity.nextOnHeroBgA;
            ImageView view;
            if (showOnA) {
                view = mainActivity.heroBgA;
                if (view == null) {
                    WallpaperUtils.throwUninitialized("heroBgA");
                    throw null;
                }
            } else {
                view = mainActivity.heroBgB;
                if (view == null) {
                    WallpaperUtils.throwUninitialized("heroBgB");
                    throw null;
                }
            }
            View otherView;
            if (showOnA) {
                otherView = mainActivity.heroBgB;
                if (otherView == null) {
                    WallpaperUtils.throwUninitialized("heroBgB");
                    throw null;
                }
            } else {
                otherView = mainActivity.heroBgA;
                if (otherView == null) {
                    WallpaperUtils.throwUninitialized("heroBgA");
                    throw null;
                }
            }
            view.setImageBitmap(bitmap);
            // Cancelling both running fades first keeps an earlier cross-fade from fighting the
            // new alpha targets.
            view.animate().cancel();
            otherView.animate().cancel();
            // Instant updates, or a device with animators turned off, use the short 250 ms fade;
            // otherwise the fade takes 900 ms.
            long duration = instant || !animatorsEnabled ? 250L : 900L;
            view.animate().alpha(1.0f).setDuration(duration).start();
            long otherDuration = instant || !animatorsEnabled ? 250L : 900L;
            otherView.animate().alpha(0.0f).setDuration(otherDuration).start();
            mainActivity.nextOnHeroBgA = !mainActivity.nextOnHeroBgA;
        }
        View view = mainActivity.bbInfo;
        if (view == null) {
            WallpaperUtils.throwUninitialized("bbInfo");
            throw null;
        }
        LinearLayout linearLayout = mainActivity.bbProviders;
        if (linearLayout == null) {
            WallpaperUtils.throwUninitialized("bbProviders");
            throw null;
        }
        View[] viewArray = new View[]{view, linearLayout};
        List<View> list = CollectionUtilsKt.listOf(viewArray);
        // Any fade still running on the info views is stopped before new alpha changes are
        // applied.
        for (View target : list) {
            target.animate().cancel();
        }
        // Animated path: both views fade out over 300 ms. MainTask is posted 310 ms later, just
        // after the fade ends, with the item, its details and the views.
        if (!instant && animatorsEnabled) {
            for (View target : list) {
                target.animate().alpha(0.0f).setDuration(300L).start();
            }
            View infoView = mainActivity.bbInfo;
            if (infoView == null) {
                WallpaperUtils.throwUninitialized("bbInfo");
                throw null;
            }
            HeroItem heroItem = this.item;
            infoView.postDelayed(new MainTask(mainActivity, heroItem, details, list), 310L);
            return;
        }
        // Instant or no-animation path: the sheet is bound at once, then both views start fully
        // transparent and fade in over 600 ms, or 0 ms when animators are off.
        ActivityUtils.bindDetailSheet(mainActivity, this.item, details);
        for (View target : list) {
            target.setAlpha(0.0f);
            long duration = animatorsEnabled ? 600L : 0L;
            target.animate().alpha(1.0f).setDuration(duration).start();
        }
    }
}
