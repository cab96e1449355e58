/*
 * Bundles the launcher's menu and row callbacks into one Loadable, whose kind picks the action run
 * against the held MainActivity when execute is called. Most kinds open a system settings screen,
 * a setup dialog or a launcher settings page, sometimes after clearing related preferences or
 * caches, and return HttpClient.UNIT. A few kinds instead return a looked-up view, a newly built
 * view or a PrefsHolder, so callers must know what their kind yields. Kind 18 builds a clear-all
 * button whose own action is kind 16.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.File;
import java.util.Objects;

public final class RowAction implements Loadable {

    /**
     * Selects the branch in execute. Any value without a case, for example 29, opens the backup
     * settings.
     */
    public final int kind;
    public final MainActivity activity;

    public RowAction(int kind, MainActivity mainActivity) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                WallpaperUtils.startSettingsActivity(mainActivity, "android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                return HttpClient.UNIT;
            case 1:
                WallpaperUtils.showHomeSetupSteps(this.activity);
                return HttpClient.UNIT;
            case 2:
                Dialog dialog = this.activity.activeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return HttpClient.UNIT;
            case 3:
                this.activity.showRoleSetupDialog();
                return HttpClient.UNIT;
            case 4:
                WallpaperUtils.showHelpSetup(this.activity);
                return HttpClient.UNIT;
            case 5:
                this.activity.showAdbSetupDialog();
                return HttpClient.UNIT;
            case 6:
                this.activity.resetHome();
                return HttpClient.UNIT;
            case 7:
                Dialog dialog2 = this.activity.activeDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                return HttpClient.UNIT;
            case 8:
                WallpaperUtils.startSettingsActivity(this.activity, "android.settings.DEVICE_INFO_SETTINGS");
                return HttpClient.UNIT;
            case 9:
                MainActivity mainActivity4 = this.activity;
                // row_name is removed before updateWatchTitle(false) runs, so the redraw sees no
                // stored name. The row name settings page then opens.
                mainActivity4.getPrefs().edit().remove("row_name").apply();
                mainActivity4.updateWatchTitle(false);
                ActivityUtils.openSettingsPage(R.string.row_name, mainActivity4);
                return HttpClient.UNIT;
            case 10:
                MainActivity mainActivity5 = this.activity;
                ActivityUtils.openSettingsPage(R.string.row_name, mainActivity5);
                return HttpClient.UNIT;
            case 11:
                MainActivity mainActivity6 = this.activity;
                LinearLayout linearLayout = (LinearLayout) mainActivity6.findViewById(R.id.recentWindowRow);
                // Returns the view itself rather than UNIT.
                return linearLayout;
            case 12:
                MainActivity mainActivity7 = this.activity;
                // Drops the manual location and both timestamps together with the weather cache,
                // so nothing saved carries over to the next lookup. The location settings page
                // then opens.
                mainActivity7.getPrefs().edit().remove("geo_manual").remove("geo_time").remove("wx_time").apply();
                mainActivity7.clearWeatherCache();
                ActivityUtils.openSettingsPage(R.string.weather_location, mainActivity7);
                return HttpClient.UNIT;
            case 13:
                MainActivity mainActivity8 = this.activity;
                ActivityUtils.openSettingsPage(R.string.weather_location, mainActivity8);
                return HttpClient.UNIT;
            case 14:
                MainActivity mainActivity9 = this.activity;
                // Kinds 14 and 15 clear lastPackage and the last launch in the same way and differ
                // only in the settings page they open.
                mainActivity9.lastPackage = null;
                mainActivity9.clearLastLaunch();
                ActivityUtils.openSettingsPage(R.string.cw_apps, mainActivity9);
                return HttpClient.UNIT;
            case 15:
                MainActivity mainActivity10 = this.activity;
                mainActivity10.lastPackage = null;
                mainActivity10.clearLastLaunch();
                ActivityUtils.openSettingsPage(R.string.cw_channels, mainActivity10);
                return HttpClient.UNIT;
            case 16:
                MainActivity mainActivity11 = this.activity;
                int childCount = mainActivity11.getRecentWindowStrip().getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = mainActivity11.getRecentWindowStrip().getChildAt(i);
                    // The cast needs each row child to be a ViewGroup with at least one child. A
                    // first grandchild without a String tag is skipped, and a String tag is used
                    // as the key for clearAppPictureCache.
                    Object tag = ((ViewGroup) childAt).getChildAt(0).getTag();
                    if (!(tag instanceof String)) {
                        tag = null;
                    }
                    String tagText = (String) tag;
                    if (tagText != null) {
                        mainActivity11.clearAppPictureCache(tagText);
                    }
                }
                // After the per-app entries, the whole bitmap cache is emptied, and the
                // recent-previews directory is handed to FileRemover through
                // PreviewCache.executor. The all-apps view is then shown again.
                PreviewCache.bitmapCache.evictAll();
                PreviewCache.executor.execute(new FileRemover(new File(mainActivity11.getNoBackupFilesDir(), "recent-previews"), 1));
                ActivityUtils.showAllApps(2, mainActivity11, true);
                return HttpClient.UNIT;
            case 17:
                MainActivity mainActivity12 = this.activity;
                mainActivity12.startIntentOrSettings(null, "android.settings.WIFI_SETTINGS");
                return HttpClient.UNIT;
            case 18:
                // Wrap the title in a frame and put a clear-all button at its end
                MainActivity mainActivity13 = this.activity;
                TextView textView = (TextView) mainActivity13.findViewById(R.id.allAppsTitle);
                ViewParent parent = textView.getParent();
                ViewGroup viewGroup = (ViewGroup) parent;
                int titleIndex = viewGroup.indexOfChild(textView);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
                // The title is removed and re-added inside a new frame at its old index, keeping
                // its bottom margin, so the order and spacing of the parent's children stay as
                // before.
                viewGroup.removeView(textView);
                FrameLayout frameLayout = new FrameLayout(mainActivity13);
                // The title and the button sit at opposite ends of the frame.
                frameLayout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams3.bottomMargin = layoutParams2.bottomMargin;
                viewGroup.addView(frameLayout, titleIndex, layoutParams3);
                // Clicking the button runs RowAction kind 16, the clear-all branch above.
                View viewCreateMenuRow = mainActivity13.createMenuRow(mainActivity13.getString(R.string.recent_clear_all), true, new RowAction(16, mainActivity13));
                FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
                layoutParams4.setMarginEnd(mainActivity13.dp(48));
                frameLayout.addView(viewCreateMenuRow, layoutParams4);
                // Pointing left, right and up focus back at the button keeps D-pad focus from
                // leaving it in those directions. Down is left to the default.
                viewCreateMenuRow.setNextFocusLeftId(viewCreateMenuRow.getId());
                viewCreateMenuRow.setNextFocusRightId(viewCreateMenuRow.getId());
                viewCreateMenuRow.setNextFocusUpId(viewCreateMenuRow.getId());
                return viewCreateMenuRow;
            case 19:
                MainActivity mainActivity14 = this.activity;
                ActivityUtils.openSettingsPage(R.string.lock_layout, mainActivity14);
                return HttpClient.UNIT;
            case 20:
                MainActivity mainActivity15 = this.activity;
                Dialog dialog3 = mainActivity15.activeDialog;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                MainActivity mainActivity16 = this.activity;
                // The dialog is closed first, then connectAdb is started with a MenuAction of kind
                // 1.
                mainActivity16.connectAdb(new MenuAction(1, mainActivity16));
                return HttpClient.UNIT;
            case 21:
                MainActivity mainActivity17 = this.activity;
                mainActivity17.resetHome();
                return HttpClient.UNIT;
            case 22:
                Dialog dialog4 = this.activity.activeDialog;
                if (dialog4 != null) {
                    dialog4.dismiss();
                }
                return HttpClient.UNIT;
            case 23:
                MainActivity mainActivity19 = this.activity;
                // Rows are refreshed before the apps-in-row page opens.
                ActivityUtils.refreshHomeRows(mainActivity19);
                ActivityUtils.openSettingsPage(R.string.apps_in_row, mainActivity19);
                return HttpClient.UNIT;
            case 24:
                MainActivity mainActivity20 = this.activity;
                // Returns a PrefsHolder rather than UNIT. requireNonNull turns a null getPrefs
                // into a NullPointerException here.
                return new PrefsHolder(Objects.requireNonNull(mainActivity20.getPrefs()));
            case 25:
                MainActivity mainActivity21 = this.activity;
                ActivityUtils.openSettingsPage(R.string.lock_layout, mainActivity21);
                return HttpClient.UNIT;
            case 26:
                MainActivity mainActivity22 = this.activity;
                return (TextView) mainActivity22.findViewById(R.id.appsTitle);
            case 27:
                MainActivity mainActivity23 = this.activity;
                mainActivity23.showScreensaverTimingMenu();
                return HttpClient.UNIT;
            case 28:
                MainActivity mainActivity24 = this.activity;
                View viewFindViewById3 = mainActivity24.findViewById(R.id.appScroll);
                return viewFindViewById3;
            default:
                MainActivity mainActivity25 = this.activity;
                ActivityUtils.showBackupSettings(mainActivity25);
                return HttpClient.UNIT;
        }
    }
}
