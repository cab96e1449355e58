/*
 * TMDB background job started from the hero settings (ClickAction kind 1) on
 * BackgroundExecutor.executor, with the stored API key; ClickAction shows tmdb_needs_key instead
 * when no key is stored. It fetches the regions that TMDB has streaming data for and shows them as
 * the region page: "Automatic" (MenuAction2 24 removes tmdb_region, so the TV's country is used)
 * and one option per country (LauncherAction 18 stores its code). A failed fetch shows
 * tmdb_unavailable (MainActivityTask 25).
 */
package unnamed;

import android.util.Log;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class BackgroundTask implements Runnable {
    public final MainActivity activity;
    public final String apiKey;

    public BackgroundTask(MainActivity activity, String apiKey) {
        this.activity = activity;
        this.apiKey = apiKey;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        List regions;
        try {
            regions = TmdbClient.fetchRegions(this.apiKey);
        } catch (Exception e) {
            Log.w("ATV", "tmdb regions failed: " + e);
            activity.mainHandler.post(new MainActivityTask(25, activity));
            return;
        }
        activity.mainHandler.post(() -> showRegions(regions));
    }

    /** The region page; the chosen region (or Automatic) has the check mark and the focus. */
    private void showRegions(List regions) {
        MainActivity activity = this.activity;
        if (activity.isDestroyed()) {
            return;
        }
        String stored = activity.getPrefsHolder().prefs.getString("tmdb_region", null);
        ArrayList options = new ArrayList();
        options.add(MainActivity.createOption(activity.getString(R.string.automatic), stored == null ? "\u2713" : "", new MenuAction2(24, activity)));
        int selected = 0;
        for (Object item : regions) {
            KeyValuePair region = (KeyValuePair) item;
            String code = (String) region.first;
            if (code.equals(stored)) {
                selected = options.size();
            }
            options.add(MainActivity.createOption((String) region.second, code.equals(stored) ? "\u2713" : "", new LauncherAction(activity, code, 18)));
        }
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.tmdb_region), options, selected, null, null, null,
                activity.getString(R.string.tmdb_row), new MenuAction2(25, activity), 0);
    }
}
