/*
 * TMDB background job started from the hero settings (ClickAction kind 1) on
 * BackgroundExecutor.executor, with the stored API key; ClickAction shows tmdb_needs_key instead
 * when no key is stored. Its work belongs to the later hero/TMDB issue.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class BackgroundTask implements Runnable {
    public final MainActivity activity;
    public final String apiKey;

    public BackgroundTask(MainActivity activity, String apiKey) {
        this.activity = activity;
        this.apiKey = apiKey;
    }

    @Override
    public final void run() {
        throw new UnsupportedOperationException("gap");
    }
}
