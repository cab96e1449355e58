/*
 * Loadable behind settings menu entries: the kind given at construction picks one action on the
 * activity, mostly opening a settings page by title resource, toggling a preference or dismissing
 * the active dialog. Several kinds create further MenuAction2 instances as callbacks, such as
 * kinds 14 and 15 for the PIN check in kind 2 and kind 28 for the sort picker in kind 18. Every
 * kind returns HttpClient.UNIT except the default, which returns an open stream, and checked
 * exceptions escape through sneakyThrow.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dev.welrirel.launcher.HomeOverride;
import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.FileInputStream;

public final class MenuAction2 implements Loadable {

    /**
     * Fixed per instance; any value outside 0 to 28, negatives included, reaches the default
     * stream branch.
     */
    public final int kind;

    public final MainActivity activity;

    public MenuAction2(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // unnamed.Loadable
    public final Object execute() {
        try {
            switch (this.kind) {
                case 0:
                    ActivityUtils.showBackupSettings(this.activity);
                    return HttpClient.UNIT;
                case 1:
                    ActivityUtils.hideSettings(this.activity);
                    // Settings are hidden before showSetupStep(0) runs.
                    this.activity.showSetupStep(0);
                    return HttpClient.UNIT;
                case 2:
                    // Both follow-up actions are kinds of this class: 14 shows backup settings
                    // again and 15 starts a backup scan.
                    ActivityUtils.checkPin(this.activity, new MenuAction2(14, this.activity), new MenuAction2(15, this.activity));
                    return HttpClient.UNIT;
                case 3:
                    // Same PIN-gated pattern as kind 2, with a RowAction and a MenuAction as the
                    // two follow-ups.
                    ActivityUtils.checkPin(this.activity, new RowAction(29, this.activity), new MenuAction(0, this.activity));
                    return HttpClient.UNIT;
                case 4:
                    PrefsHolder prefsHolder = this.activity.getPrefsHolder();
                    // Flips backup_tmdb, which defaults to false, in the prefs holder (the same
                    // "home" prefs as getPrefs), then redraws the backup page to show the new value.
                    boolean backupTmdb = !prefsHolder.prefs.getBoolean("backup_tmdb", false);
                    prefsHolder.prefs.edit().putBoolean("backup_tmdb", backupTmdb).apply();
                    ActivityUtils.showBackupSettings(this.activity);
                    return HttpClient.UNIT;
                case 5:
                    ActivityUtils.openSettingsPage(R.string.backup, this.activity);
                    return HttpClient.UNIT;
                case 6:
                    ActivityUtils.openSettingsPage(R.string.tmdb_row, this.activity);
                    return HttpClient.UNIT;
                case 7:
                    // Sets the flag rather than toggling it, then reloads HomeOverride only when
                    // its instance exists.
                    this.activity.getPrefs().edit().putBoolean("recent_window_previews", true).apply();
                    HomeOverride homeOverride = HomeOverride.instance;
                    if (homeOverride != null) {
                        homeOverride.reload();
                    }
                    // The dialog is dismissed before the previews page opens, and a null
                    // activeDialog is skipped.
                    Dialog dialog2 = this.activity.activeDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    ActivityUtils.openSettingsPage(R.string.recent_previews, this.activity);
                    return HttpClient.UNIT;
                case 8:
                    Dialog dialog3 = this.activity.activeDialog;
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                    return HttpClient.UNIT;
                case 9:
                    this.activity.checkForUpdates(true);
                    return HttpClient.UNIT;
                case 10:
                    ActivityUtils.openSettingsPage(R.string.updates, this.activity);
                    return HttpClient.UNIT;
                case 11:
                    // Writes the opposite of the current animation setting and reopens its page so
                    // the row shows the new state.
                    this.activity.getPrefs().edit().putBoolean("app_anim", !this.activity.appAnimationsEnabled()).apply();
                    ActivityUtils.openSettingsPage(R.string.app_animations, this.activity);
                    return HttpClient.UNIT;
                case 12:
                    ActivityUtils.openSettingsPage(R.string.section_keys, this.activity);
                    return HttpClient.UNIT;
                case 13:
                    // Settings are shown first only when the settings panel is hidden, and the keys
                    // menu then opens either way.
                    if (this.activity.getSettingsPanel().getVisibility() != View.VISIBLE) {
                        ActivityUtils.showSettings(this.activity);
                    }
                    ActivityUtils.showKeysMenu(this.activity);
                    return HttpClient.UNIT;
                case 14:
                    ActivityUtils.showBackupSettings(this.activity);
                    return HttpClient.UNIT;
                case 15:
                    if (this.activity.getSettingsPanel().getVisibility() != View.VISIBLE) {
                        ActivityUtils.showSettings(this.activity);
                    }
                    // Kind 15 repeats the visibility check from kind 13 before starting a scan
                    // with false.
                    ActivityUtils.startBackupScan(this.activity, false);
                    return HttpClient.UNIT;
                case 16:
                    MainActivity mainActivity5 = this.activity;
                    // Capturing key presses needs the home override service to be running.
                    if (HomeOverride.instance == null) {
                        // A long toast is shown, and no dialog or key handler is set up.
                        Toast.makeText(mainActivity5, mainActivity5.getString(R.string.home_on_hint), Toast.LENGTH_LONG).show();
                    } else {
                        String prompt = mainActivity5.getString(R.string.key_press_prompt);
                        TextView promptView = mainActivity5.createLabel(prompt, 15.0F);
                        promptView.setMaxLines(5);
                        promptView.setPadding(mainActivity5.dp(14), mainActivity5.dp(10), mainActivity5.dp(14), mainActivity5.dp(10));
                        // The task starts before the dialog is shown, and the key handler is
                        // installed only after showSettingsPage returns.
                        TaskRunner.run(new ActivityTask(8, mainActivity5));
                        String title = mainActivity5.getString(R.string.key_add);
                        ActivityCallback onKey = new ActivityCallback(26, mainActivity5);
                        ActivityUtils.showSettingsPage(mainActivity5, title, EmptyList.INSTANCE, 0, promptView, null, null, null, onKey, 116);
                        mainActivity5.keyHandler = new KeyHandler(2);
                    }
                    return HttpClient.UNIT;
                case 17:
                    ActivityUtils.openSettingsPage(R.string.section_keys, this.activity);
                    return HttpClient.UNIT;
                case 18:
                    // The picker receives kind 28, which shows the wallpaper settings.
                    WallpaperUtils.showSortPicker(this.activity, new MenuAction2(28, this.activity));
                    return HttpClient.UNIT;
                case 19:
                    ActivityUtils.showKeysMenu(this.activity);
                    return HttpClient.UNIT;
                case 20:
                    ActivityUtils.openSettingsPage(R.string.wn_account, this.activity);
                    return HttpClient.UNIT;
                case 21:
                    // Kinds 21 and 27 both show account settings, and 22 and 23 both open the same
                    // services page.
                    ActivityUtils.showAccountSettings(this.activity);
                    return HttpClient.UNIT;
                case 22:
                    ActivityUtils.openSettingsPage(R.string.tmdb_services, this.activity);
                    return HttpClient.UNIT;
                case 23:
                    ActivityUtils.openSettingsPage(R.string.tmdb_services, this.activity);
                    return HttpClient.UNIT;
                case 24:
                    SharedPreferences.Editor editor = this.activity.getPrefsHolder().prefs.edit();
                    // detailsCache is cleared together with the removal of tmdb_region, before the
                    // region page reopens.
                    editor.remove("tmdb_region");
                    editor.apply();
                    this.activity.detailsCache.clear();
                    ActivityUtils.openSettingsPage(R.string.tmdb_region, this.activity);
                    return HttpClient.UNIT;
                case 25:
                    ActivityUtils.openSettingsPage(R.string.tmdb_region, this.activity);
                    return HttpClient.UNIT;
                case 26:
                    ActivityUtils.openSettingsPage(R.string.wn_service, this.activity);
                    return HttpClient.UNIT;
                case 27:
                    ActivityUtils.showAccountSettings(this.activity);
                    return HttpClient.UNIT;
                case 28:
                    boolean darkMode = this.activity.darkMode;
                    // Passes the folder_photo_changes string and the current darkMode value to
                    // showWallpaperSettings.
                    WallpaperUtils.showWallpaperSettings(this.activity, this.activity.getString(R.string.folder_photo_changes), darkMode);
                    return HttpClient.UNIT;
                default:
                    // Returns a new FileInputStream on the file from BingWallpaper.wallpaperFile;
                    // the caller must close it, and a missing file throws FileNotFoundException
                    // through sneakyThrow.
                    return new FileInputStream(BingWallpaper.wallpaperFile(this.activity));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
