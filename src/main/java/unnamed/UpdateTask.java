/*
 * Checks the GitHub releases API for the newest version tag or, in its other branch, reports a
 * failed update download. The check stores the version with its time only on success, but always
 * posts a SettingsTransferTask to the main handler, passing null when the request or parsing
 * failed.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

public final class UpdateTask implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final boolean silent;

    public UpdateTask(int action, MainActivity activity, boolean silent) {
        this.action = action;
        this.activity = activity;
        this.silent = silent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                String version = null;
                try {
                    String tag = MainActivity.fetchJson("https://api.github.com/repos/example-owner/example-app/releases/latest").getString("tag_name");
                    tag.getClass();
                    // A leading "v" is removed from the tag before it is stored.
                    version = StringUtils.removePrefix(tag, "v");
                } catch (Exception e) {
                    Log.w("Welrirel Launcher", "update check failed (" + e + ")");
                }
                if (version != null) {
                    mainActivity.getPrefs().edit().putString("upd_ver", version).putLong("upd_time", System.currentTimeMillis()).apply();
                }
                mainActivity.mainHandler.post(new SettingsTransferTask(mainActivity, silent, version, 0));
                return;
            default:
                if (mainActivity.isDestroyed()) {
                    return;
                }
                // A silent failure shows no message and leaves ready untouched; in either case the
                // updates page reopens while the settings panel is open.
                if (!silent) {
                    mainActivity.ready = false;
                    ViewHelpers.showMessage(mainActivity, R.string.update_download_failed, mainActivity, 4);
                }
                if (mainActivity.getSettingsPanel().getVisibility() != View.VISIBLE) {
                    return;
                }
                ActivityUtils.openSettingsPage(R.string.updates, mainActivity);
                return;
        }
    }
}
