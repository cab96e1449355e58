/*
 * Runs one settings-screen action per kind code each time execute() is called on the held
 * MainActivity. A few kinds return something to the caller: the "home" SharedPreferences, a view
 * looked up by id, or a new FocusFrameDrawable. All other kinds act only by side effect and return
 * HttpClient.UNIT. Before leaving for another screen, the kinds that start an outside flow store
 * a code in activity.pendingSettingsAction. Some codes lead to the same action: 2 and 4, 3 and 5,
 * 12 and 22, and 27 and the default branch.
 */
package unnamed;

import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;
import dev.welrirel.launcher.RecentWindowStrip;

public final class SettingsAction implements Loadable {
    public final int kind;
    public final MainActivity activity;

    public SettingsAction(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object execute() {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                SharedPreferences prefs = activity.getSharedPreferences("home", Context.MODE_PRIVATE);
                return prefs;
            case 1:
                // Queues ActivityTask kind 27 through the activity's runAction instead of acting
                // directly.
                activity.runAction(new ActivityTask(27, activity));
                return HttpClient.UNIT;
            case 2:
                activity.openDreamSettings();
                return HttpClient.UNIT;
            case 3:
                ActivityUtils.openSettingsPage(R.string.screensaver_timing, activity);
                return HttpClient.UNIT;
            case 4:
                activity.openDreamSettings();
                return HttpClient.UNIT;
            case 5:
                ActivityUtils.openSettingsPage(R.string.screensaver_timing, activity);
                return HttpClient.UNIT;
            case 6:
                // Code 3 is recorded before the app details screen starts. If startActivity
                // throws, for example because no activity handles the intent, the code is set back
                // to 0 and the ADB setup dialog is shown instead.
                activity.pendingSettingsAction = 3;
                try {
                    // Uri.fromParts builds "package:" plus this app's own package name, so the
                    // details page shown is for this app.
                    activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null)));
                } catch (Exception e) {
                    activity.pendingSettingsAction = 0;
                    activity.showAdbSetupDialog();
                }
                return HttpClient.UNIT;
            case 7:
                activity.showAdbSetupDialog();
                return HttpClient.UNIT;
            case 8:
                return activity.findViewById(R.id.settingsScrim);
            case 9:
                activity.startIntentOrSettings(null, "android.settings.SETTINGS");
                return HttpClient.UNIT;
            case 10:
                activity.showHomeHint();
                return HttpClient.UNIT;
            case 11:
                // Code 1 is recorded before the role request. Request code 2 marks the result when
                // it comes back to the activity through startActivityForResult.
                activity.pendingSettingsAction = 1;
                RoleManager roleManager = activity.getSystemService(RoleManager.class);
                // RoleManager is fetched as a system service and turned into the request intent by
                // RoleHelper.
                Intent intent = RoleHelper.createRequestIntent(roleManager);
                activity.startActivityForResult(intent, 2);
                return HttpClient.UNIT;
            case 12:
                Dialog dialog = activity.activeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return HttpClient.UNIT;
            case 13:
                return (LinearLayout) activity.findViewById(R.id.settingsList);
            case 14:
                Dialog dialog2 = activity.activeDialog;
                if (dialog2 == null) {
                    return HttpClient.UNIT;
                }
                dialog2.dismiss();
                return HttpClient.UNIT;
            case 15:
                Dialog dialog4 = activity.activeDialog;
                if (dialog4 != null) {
                    dialog4.dismiss();
                }
                // The open dialog is dismissed first, then the PIN check runs with MenuAction kind
                // 4 as its follow-up action.
                ActivityUtils.checkPin(activity, null, new MenuAction(4, activity));
                return HttpClient.UNIT;
            case 16:
                // With no stored API key a message is shown and the folder is left as it was. The
                // picker still opens with argument 0 either way.
                if (TmdbClient.loadApiKey(activity) == null) {
                    ViewHelpers.showMessage(activity, R.string.tmdb_needs_key, activity, 4);
                } else {
                    activity.setScreensaverFolder("tmdb");
                }
                activity.showScreensaverPicker(0);
                return HttpClient.UNIT;
            case 17:
                WallpaperUtils.openFolderChooser(activity, new MenuAction(2, activity), new ActionCallbackC(5, activity));
                return HttpClient.UNIT;
            case 18:
                // An active dream restores the previous screensaver before the picker opens with
                // argument 2.
                if (activity.isDreamActive()) {
                    activity.restorePrevScreensaver();
                }
                activity.showScreensaverPicker(2);
                return HttpClient.UNIT;
            case 19:
                ActivityUtils.openSettingsPage(R.string.screensaver, activity);
                return HttpClient.UNIT;
            case 20:
                return new FocusFrameDrawable(activity);
            case 21:
                // settingsPage is read before showSettings runs and is then passed as the page
                // argument to openSettingsPage.
                int page = activity.settingsPage;
                ActivityUtils.showSettings(activity);
                ActivityUtils.openSettingsPage(page, activity);
                return HttpClient.UNIT;
            case 22:
                Dialog dialog3 = activity.activeDialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                return HttpClient.UNIT;
            case 23:
                ActivityUtils.openSettingsPage(R.string.cards_rows, activity);
                return HttpClient.UNIT;
            case 24:
                activity.cardsRowsShown = false;
                return HttpClient.UNIT;
            case 25:
                return (RecentWindowStrip) activity.findViewById(R.id.recentWindows);
            case 26:
                // The current value in Globals is cleared before the keys menu opens.
                Globals.setCurrent(null);
                ActivityUtils.showKeysMenu(activity);
                return HttpClient.UNIT;
            case 27:
                ActivityUtils.showBackupSettings(activity);
                return HttpClient.UNIT;
            case 28:
                // Toggle the TMDB mode and reopen settings after recreating the activity
                String mode = activity.getPrefsHolder().prefs.getString("tmdb_mode", "cards");
                // "full" switches to "cards". Any other value, including the default "cards",
                // switches to "full".
                boolean isFull = WallpaperUtils.objectsEqual(mode, "full");
                String newMode = isFull ? "cards" : "full";
                // Both the mode (through getPrefsHolder) and the reopen flag (through getPrefs) go
                // into the same "home" preferences. Both are written with apply() before
                // recreate() runs.
                activity.getPrefsHolder().prefs.edit().putString("tmdb_mode", newMode).apply();
                activity.getPrefs().edit().putBoolean("reopen_settings", true).apply();
                activity.recreate();
                return HttpClient.UNIT;
            default:
                ActivityUtils.showBackupSettings(activity);
                return HttpClient.UNIT;
        }
    }
}
