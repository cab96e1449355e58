/*
 * Runnable for one step of a settings or update flow, chosen by mode. Mode 0 reacts on the UI to
 * an update check. Mode 1 performs a settings backup or restore off the UI thread. Any other mode,
 * which the three-argument constructor sets as 2, shows that result on the UI. Mode 1 always ends
 * by posting a mode-2 task to activity.mainHandler carrying either a String path or an
 * ErrorResult, which keeps file work and UI work on separate threads. In mode 0 the restore flag
 * means something else: it forces the found version to be recorded and enables the up-to-date or
 * failure message.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SettingsTransferTask implements Runnable {
    public final MainActivity activity;
    public final boolean restore;
    public final Object payload;
    public final int mode;

    /**
     * Builds the result-delivery task, whose payload is the path String or the ErrorResult
     * produced by mode 1.
     */
    public SettingsTransferTask(MainActivity activity, Serializable payload, boolean restore) {
        this.mode = 2;
        this.activity = activity;
        this.payload = payload;
        this.restore = restore;
    }

    public SettingsTransferTask(MainActivity activity, boolean restore, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.restore = restore;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (!activity.isDestroyed()) {
                    activity.updateCheckRunning = false;
                    String version = activity.getNewerVersion();
                    // upd_told remembers the last announced version, so a check with restore false
                    // toasts each new version only once. With restore true the version is recorded
                    // again but no toast is shown.
                    if (version != null && (restore || !WallpaperUtils.objectsEqual(activity.getPrefs().getString("upd_told", null), version))) {
                        activity.getPrefs().edit().putString("upd_told", version).apply();
                        if (!restore) {
                            String msg = activity.getString(R.string.update_available_toast, version);
                            msg.getClass();
                            MainActivity.showMessage(activity, msg, 4);
                        }
                    } else if (restore) {
                        // With no newer version, a null payload is read as a failed check and
                        // anything else as up to date.
                        String msg = activity.getString(payload == null ? R.string.update_check_failed : R.string.up_to_date_toast);
                        msg.getClass();
                        MainActivity.showMessage(activity, msg, 6);
                    }

                    activity.updateSettingsBadge();

                    if (activity.getSettingsPanel().getVisibility() == View.VISIBLE && activity.settingsPage == R.string.section_system) {
                        // While the settings show the updates' section, its updates row is
                        // opened again; a check that ends elsewhere in the settings leaves them.
                        ActivityUtils.openSettingsPage(R.string.updates, activity);
                    }
                }
                break;
            case 1:
                Map emptyMap = EmptyMapHolder.INSTANCE;
                Serializable resultToPost;
                try {
                    String wnSecrets = null;
                    if (restore) {
                        Map backupMap = SettingsBackup.readBackup(activity);

                        SharedPreferences prefs = activity.getPrefs();
                        prefs.getClass();

                        // Filter the backup: remove "tmdb_key" and "wn_secrets" before restoring the preferences
                        LinkedHashMap copy1 = new LinkedHashMap<>(backupMap);
                        copy1.remove("tmdb_key");
                        int size1 = copy1.size();
                        Map withoutTmdbKey;
                        // Replaces the filtered copy with the shared empty map or a singleton when
                        // it has 0 or 1 entries, and uses larger maps as they are. The same
                        // pattern is repeated for wn_secrets below.
                        switch (size1) {
                            case 0:
                                withoutTmdbKey = emptyMap;
                                break;
                            case 1:
                                Map.Entry entry1 = (Map.Entry) copy1.entrySet().iterator().next();
                                withoutTmdbKey = Collections.singletonMap(entry1.getKey(), entry1.getValue());
                                withoutTmdbKey.getClass();
                                break;
                            default:
                                withoutTmdbKey = copy1;
                                break;
                        }

                        LinkedHashMap copy2 = new LinkedHashMap<>(withoutTmdbKey);
                        copy2.remove("wn_secrets");
                        int size2 = copy2.size();
                        Map withoutSecrets;
                        switch (size2) {
                            case 0:
                                withoutSecrets = emptyMap;
                                break;
                            case 1:
                                Map.Entry entry2 = (Map.Entry) copy2.entrySet().iterator().next();
                                withoutSecrets = Collections.singletonMap(entry2.getKey(), entry2.getValue());
                                withoutSecrets.getClass();
                                break;
                            default:
                                withoutSecrets = copy2;
                                break;
                        }

                        // Only the remaining keys go through the generic preference restore. The
                        // two removed values are read from the unfiltered backupMap and handed to
                        // their own stores.
                        SettingsBackup.restorePreferences(prefs, withoutSecrets);

                        Object tmdbKey = backupMap.get("tmdb_key");
                        // A value of any other type under this key is ignored instead of cast.
                        String tmdbKeyString = (tmdbKey instanceof String) ? (String) tmdbKey : null;
                        if (tmdbKeyString != null) {
                            TmdbClient.saveApiKey(activity, tmdbKeyString);
                        }

                        Object wnSecretsObj = backupMap.get("wn_secrets");
                        wnSecrets = (wnSecretsObj instanceof String) ? (String) wnSecretsObj : null;

                        if (wnSecrets != null) {
                            ServiceAuth.INSTANCE.storeSession(activity, wnSecrets);
                        }

                        // On success, the backup's path is what the UI step reports.
                        resultToPost = SettingsBackup.backupPath(activity);
                    } else {
                        HashMap extras = new HashMap();

                        // Check if we should backup TMDB/ServiceAuth
                        if (activity.getPrefsHolder().prefs.getBoolean("backup_tmdb", false)) {
                            String apiKey = TmdbClient.loadApiKey(activity);
                            if (apiKey != null) {
                                extras.put("tmdb_key", apiKey);
                            }

                            JSONObject loadedConfig = ServiceAuth.INSTANCE.loadConfig(activity);
                            int length = loadedConfig.length();
                            // An empty config is treated as absent, so no empty wn_secrets entry
                            // is written.
                            if (length <= 0) {
                                loadedConfig = null;
                            }

                            String secretsString = null;
                            if (loadedConfig != null) {
                                secretsString = loadedConfig.toString();
                            }

                            if (secretsString != null) {
                                extras.put("wn_secrets", secretsString);
                            }
                        }

                        // payload must be a Map here. The extras are added last, so they replace
                        // any keys of the same name from it.
                        LinkedHashMap copy3 = new LinkedHashMap<>((Map) payload);
                        copy3.putAll(extras);
                        resultToPost = SettingsBackup.writeBackup(activity, copy3);
                    }
                } catch (Throwable t) {
                    // Any failure, including errors, becomes an ErrorResult, so the UI step still
                    // runs and can report it.
                    resultToPost = new ErrorResult(t);
                }

                // Hands the result back to the main thread. The three-argument constructor selects
                // mode 2.
                activity.mainHandler.post(new SettingsTransferTask(activity, resultToPost, restore));
                break;
            default:
                // Cleared before the destroyed check, so the flag is reset even when no UI is
                // shown.
                activity.hasPendingRefresh = false;
                if (activity.isDestroyed()) {
                    return;
                }

                boolean isError = payload instanceof ErrorResult;
                if (!isError) {
                    // A payload that is not an error must be the String from mode 1, or this cast
                    // fails.
                    String resultString = (String) payload;
                    if (restore) {
                        activity.getPrefs().edit()
                                .remove("reopen_settings")
                                .remove("return_settings")
                                .remove("return_dream")
                                .apply();
                        activity.recreate();
                    } else {
                        String saveTitle = activity.getString(R.string.save_settings);
                        saveTitle.getClass();

                        String doneLabel = activity.getString(R.string.done);
                        doneLabel.getClass();

                        // The page offers a single Done option. The message shows the saved path
                        // in up to 12 lines without ellipsis.
                        List optionsList = WallpaperUtils.singletonListOf(MainActivity.createOption(doneLabel, "", new SettingsAction(27, activity)));

                        String message = activity.getString(R.string.settings_saved, resultString);
                        message.getClass();

                        TextView messageView = activity.createLabel(message, 14.0f);
                        messageView.setMaxLines(12);
                        messageView.setEllipsize(null);

                        SettingsAction onConfirm = new SettingsAction(29, activity);
                        ActivityUtils.showSettingsPage(activity, saveTitle, optionsList, 0, messageView, null, null, null, onConfirm, 116);
                    }
                }

                if (isError) {
                    ErrorResult errorResult = (ErrorResult) payload;
                    Throwable cause = errorResult.cause;
                    // An ErrorResult with a null cause produces no log entry and no message.
                    if (cause != null) {
                        Log.w("Welrirel Launcher", "Settings transfer failed", cause);
                        String failedMessage = activity.getString(R.string.settings_transfer_failed);
                        failedMessage.getClass();
                        MainActivity.showMessage(activity, failedMessage, 4);
                    }
                }
                break;
        }
    }
}
