/*
 * Self-rescheduling timers for the main activity, selected by kind; each run does its work and
 * then posts the same instance again on mainHandler. Kind 0 advances the hero area every 15
 * seconds and kind 1 checks every minute whether the dark-theme setting changed. Kind 2 refreshes
 * online wallpapers or rotates folder photos, and kind 3 runs periodicRefresh every 30 minutes. A
 * chain ends only where a branch returns without posting: kind 1 after recreate, kind 2 for other
 * wallpaper sources, and any other kind, which advances a HeroCard once.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.LinkedHashMap;

public final class ScheduledTask implements Runnable {
    public final int kind;
    public final Object target;

    public ScheduledTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // In full TMDB mode with the billboard visible, the hero moves
                // one step only while resumed is set. Focus must also be off the billboard
                // button, and neither the settings panel nor the all-apps view may be visible, so the hero
                // never moves under the user's focus.
                if (mainActivity.isFullTmdbMode() && mainActivity.getBillboardView().getVisibility() == View.VISIBLE) {
                    if (mainActivity.resumed) {
                        View currentFocus = mainActivity.getCurrentFocus();
                        if (currentFocus != mainActivity.getBbButton() && mainActivity.getSettingsPanel().getVisibility() != View.VISIBLE && mainActivity.getAllAppsView().getVisibility() != View.VISIBLE) {
                            ActivityUtils.advanceHero(1, mainActivity);
                        }
                    }
                } else if (mainActivity.resumed && mainActivity.getHeroScroll().getVisibility() == View.VISIBLE && mainActivity.getHeroRow().getChildCount() > 3) {
                    View currentFocus2 = mainActivity.getCurrentFocus();
                    if ((currentFocus2 != null ? currentFocus2.getTag(R.id.heroRow) : null) == null && mainActivity.getSettingsPanel().getVisibility() != View.VISIBLE && mainActivity.getAllAppsView().getVisibility() != View.VISIBLE) {
                        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) mainActivity.getHeroScroll();
                        // The step is the distance between the left edges of the first two cards.
                        // Example: cards at 0 and 320 give a step of 320.
                        int step = mainActivity.getHeroRow().getChildAt(1).getLeft() - mainActivity.getHeroRow().getChildAt(0).getLeft();
                        // The furthest scroll is the row width minus the scroll view's inner
                        // width. Example: a 2000 px row in a 1000 px view with 40 px padding on
                        // each side gives 2000 - 920 = 1080.
                        int width = mainActivity.getHeroRow().getWidth() - ((horizontalScrollView.getWidth() - horizontalScrollView.getPaddingLeft()) - horizontalScrollView.getPaddingRight());
                        int max = Math.max(0, width);
                        int scrollX = horizontalScrollView.getScrollX();
                        // Step one card forward, or wrap back to the start at the end
                        if (scrollX < max - 2) {
                            // Example with step 320 and end 1080: at scroll 960 the target is
                            // min(1280, 1080) = 1080. At scroll 1080, which is not below 1078, the
                            // target wraps to 0. The 2 px margin counts a position just short of
                            // the end as the end.
                            max = Math.min(horizontalScrollView.getScrollX() + step, max);
                        } else {
                            max = 0;
                        }
                        // The scroll is animated over 500 ms, with AnimationUpdateListener kind 2
                        // applying each value to the scroll view.
                        ValueAnimator animator = ValueAnimator.ofInt(horizontalScrollView.getScrollX(), max);
                        animator.setDuration(500L);
                        animator.addUpdateListener(new AnimationUpdateListener(2, horizontalScrollView));
                        animator.start();
                    }
                }
                // Reposts after 15 seconds whichever branch ran, including when nothing moved.
                mainActivity.mainHandler.postDelayed(this, 15000L);
                return;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.target;
                // Recreates only when the current dark-theme state differs from the darkMode the
                // activity was built with and the wallpaper picker is closed. That branch returns
                // without reposting, so this chain ends there.
                if (mainActivity2.isDarkTheme() != mainActivity2.darkMode && !mainActivity2.isWallpaperPickerVisible()) {
                    mainActivity2.recreate();
                    return;
                } else {
                    mainActivity2.mainHandler.postDelayed(this, 60000L);
                    return;
                }
            case 2:
                MainActivity mainActivity3 = (MainActivity) this.target;
                Handler handler = mainActivity3.mainHandler;
                // For either online source both refreshers are called, whichever of the two is
                // active, and the check repeats every minute.
                if (mainActivity3.getWallpaperSource(mainActivity3.darkMode).equals("bing") || mainActivity3.getWallpaperSource(mainActivity3.darkMode).equals("wallhaven")) {
                    Object pending = BingWallpaper.pendingCallback;
                    Context applicationContext = mainActivity3.getApplicationContext();
                    applicationContext.getClass();
                    SharedPreferences prefs = mainActivity3.getPrefs();
                    prefs.getClass();
                    BingWallpaper.refreshIfDue(applicationContext, prefs, false);
                    LinkedHashMap topics = WallhavenWallpaper.topics;
                    Context applicationContext2 = mainActivity3.getApplicationContext();
                    applicationContext2.getClass();
                    SharedPreferences prefs2 = mainActivity3.getPrefs();
                    prefs2.getClass();
                    WallhavenWallpaper.refreshIfDue(applicationContext2, prefs2, false);
                    handler.postDelayed(this, 60000L);
                    return;
                }
                // The interval setting is multiplied by 60000, so a value of 30 gives 1,800,000
                // ms.
                long wallpaperInterval = mainActivity3.getWallpaperInterval() * 60000L;
                if (mainActivity3.getWallpaperSource(mainActivity3.darkMode).startsWith("folder:")) {
                    // Remaining time is the last photo change plus the interval minus now. Example
                    // with a 30 min interval: 40 min after the change the result is -10 min, so
                    // the photo advances and the next check is a full 30 min away. At 10 min after
                    // the change the next check is 20 min away.
                    long remaining = (mainActivity3.getPrefs().getLong("wp_photo_at_light", 0L) + wallpaperInterval) - System.currentTimeMillis();
                    if (remaining <= 0) {
                        WallpaperUtils.advanceWallpaper(mainActivity3);
                    }
                    if (remaining > 0) {
                        wallpaperInterval = remaining;
                    }
                    handler.postDelayed(this, wallpaperInterval);
                    return;
                }
                // Any other wallpaper source returns without reposting, so this chain stops.
                return;
            case 3:
                MainActivity mainActivity4 = (MainActivity) this.target;
                mainActivity4.periodicRefresh();
                // 1,800,000 ms is 30 minutes.
                mainActivity4.mainHandler.postDelayed(this, 1800000L);
                return;
            // Any other kind treats target as a HeroCard, advances it by one and does not repost.
            default:
                ((HeroCard) this.target).advance(1);
                return;
        }
    }
}
