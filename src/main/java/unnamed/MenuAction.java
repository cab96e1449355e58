/*
 * Runs one of many launcher menu and dialog actions each time execute is called, chosen by the
 * kind code fixed at construction. Most branches call into MainActivity or ActivityUtils and
 * return HttpClient.UNIT as a plain done value. Kinds 3 and 8 instead return a new SurfaceRenderer
 * or RefreshTask2 for the caller to use. Several branches build further MenuAction,
 * SettingsAction, RowAction or ActionCallbackC instances with other kind codes and hand them to
 * dialogs, menus or PIN checks, so one tap can lead through a chain of kinds. Kinds 10, 17, 19 and
 * any unlisted code share the same dialog-dismiss behaviour.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dev.welrirel.launcher.HomeOverride;
import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Both fields are final, so one instance always performs the same action on the same activity.
 */
public final class MenuAction implements Loadable {

    /**
     * Selects the branch in execute. Values 0 through 28 have their own branches, and any other
     * value dismisses the active dialog.
     */
    public final int kind;
    public final MainActivity activity;

    public MenuAction(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object execute() {
        final int kind = this.kind;
        final MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                MainActivity current = this.activity;
                // Opens the settings panel first only when it is hidden, so the load dialog
                // appears over settings without reopening a panel that is already showing.
                if (current.getSettingsPanel().getVisibility() != View.VISIBLE) {
                    ActivityUtils.showSettings(current);
                }
                Object[] formatArgs;
                // The backup path is resolved before any dialog is built. If this throws, a
                // failure message is shown and the branch returns early, so no dialog appears
                // without its path.
                try {
                    formatArgs = new Object[]{SettingsBackup.backupPath(current)};
                } catch (Exception e) {
                    ViewHelpers.showMessage(current, R.string.settings_transfer_failed, current, 4);
                    return HttpClient.UNIT;
                }
                String title = current.getString(R.string.load_settings);
                MenuItem[] options = new MenuItem[2];
                String loadLabel = current.getString(R.string.load_settings);
                // Loading leads to kind 5, which starts a backup scan. Cancelling leads to kind 6,
                // which returns to the backup settings. Kind 7, passed to showSettingsPage below,
                // does the same as kind 6.
                options[0] = MainActivity.createOption(loadLabel, "", new MenuAction(5, current));
                String cancelLabel = current.getString(R.string.cancel);
                options[1] = MainActivity.createOption(cancelLabel, "", new MenuAction(6, current));
                List optionList = CollectionUtilsKt.listOf(options);
                // The resolved backup path fills the warning text's format argument.
                String warningText = current.getString(R.string.settings_load_warning, formatArgs);
                TextView warning = current.createLabel(warningText, 14.0F);
                // Allows up to 12 lines and turns ellipsizing off, so a long warning containing
                // the path wraps instead of ending in dots.
                warning.setMaxLines(12);
                warning.setEllipsize(null);
                ActivityUtils.showSettingsPage(current, title, optionList, 0, warning, null, null, null,
                        new MenuAction(7, current), 116);
                return HttpClient.UNIT;
            }
            case 1: {
                activity.resetHome();
                return HttpClient.UNIT;
            }
            case 2: {
                activity.showScreensaverPicker(1);
                return HttpClient.UNIT;
            }
            case 3: {
                // Unlike most branches, this returns a new object: a SurfaceRenderer wrapping the
                // activity's photoWallpaper SurfaceView.
                return new SurfaceRenderer((SurfaceView) activity.findViewById(R.id.photoWallpaper));
            }
            case 4: {
                // Opens settings, moves to the updates page inside them, then shows what's new, in
                // that order.
                ActivityUtils.showSettings(activity);
                ActivityUtils.openSettingsPage(R.string.updates, activity);
                ActivityUtils.showWhatsNew(activity);
                return HttpClient.UNIT;
            }
            case 5: {
                ActivityUtils.startBackupScan(activity, true);
                return HttpClient.UNIT;
            }
            case 6: {
                ActivityUtils.showBackupSettings(activity);
                return HttpClient.UNIT;
            }
            case 7: {
                ActivityUtils.showBackupSettings(activity);
                return HttpClient.UNIT;
            }
            case 8: {
                // Returns a new RefreshTask2 bound to the activity's main handler instead of
                // running anything now.
                return new RefreshTask2(activity, activity.mainHandler);
            }
            case 9: {
                activity.showAdbSetupDialog();
                return HttpClient.UNIT;
            }
            case 10: {
                // Dismisses whatever dialog the activity holds as active. With none held, nothing
                // happens.
                Dialog dialog = activity.activeDialog;
                if (dialog != null) dialog.dismiss();
                return HttpClient.UNIT;
            }
            case 11: {
                // Posts rather than runs, so MainActivityTask kind 8 executes later on the main
                // handler's thread, after this call has returned.
                activity.mainHandler.post(new MainActivityTask(8, activity));
                return HttpClient.UNIT;
            }
            case 12: {
                // Refreshes only when the wallpaper source for the current dark-mode setting
                // matches this branch's source string, and shows a preview that waits for the
                // picture. Kind 13 does the same for a different source string.
                if (activity.getWallpaperSource(activity.darkMode).equals("bing")) {
                    WallpaperUtils.refreshWallpaper(activity);
                    WallpaperUtils.showDownloaded(activity, "bing");
                }
                return HttpClient.UNIT;
            }
            case 13: {
                if (activity.getWallpaperSource(activity.darkMode).equals("wallhaven")) {
                    WallpaperUtils.refreshWallpaper(activity);
                    WallpaperUtils.showDownloaded(activity, "wallhaven");
                }
                return HttpClient.UNIT;
            }
            case 14: {
                activity.showAdbSetupDialog();
                return HttpClient.UNIT;
            }
            case 15: {
                activity.showAdbSetupDialog();
                return HttpClient.UNIT;
            }
            case 16: {
                activity.showAdbSetupDialog();
                return HttpClient.UNIT;
            }
            case 17: {
                Dialog dialog = activity.activeDialog;
                if (dialog != null) dialog.dismiss();
                return HttpClient.UNIT;
            }
            case 18: {
                // The pending action is set to 2 before trying to open accessibility settings. It
                // is put back to 0 when that call returns false, and the ADB setup dialog is shown
                // instead.
                activity.pendingSettingsAction = 2;
                if (!activity.openAccessibilitySettings()) {
                    activity.pendingSettingsAction = 0;
                    activity.showAdbSetupDialog();
                }
                return HttpClient.UNIT;
            }
            case 19: {
                Dialog dialog = activity.activeDialog;
                if (dialog != null) dialog.dismiss();
                return HttpClient.UNIT;
            }
            case 20: {
                AccessibilityService service = HomeOverride.instance;
                // Power control needs the accessibility service instance. When it is null, a
                // one-entry menu anchored on the power button is shown, and its entry runs
                // SettingsAction kind 10.
                if (service == null) {
                    // Without the accessibility service, explain what is needed instead.
                    View anchor = activity.findViewById(R.id.powerButton);
                    String message = activity.getString(R.string.power_needs_home);
                    MainActivity.showMenu(activity, anchor, WallpaperUtils.singletonListOf(
                            new KeyValuePair(message, new SettingsAction(10, activity))), null, 24);
                } else {
                    if (!service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG)) {
                        // The toast uses the service as its context.
                        Toast.makeText(service, R.string.power_menu_failed, Toast.LENGTH_LONG).show();
                    }
                }
                return HttpClient.UNIT;
            }
            case 21: {
                String[] messages = activity.getResources().getStringArray(R.array.heart_messages);
                int lastIndex = messages.length - 1;
                // Pick a random message other than the one shown last time.
                ArrayList candidates = ListUtils.minus(new IntRange(0, lastIndex, 1), activity.lastHeartIndex);
                if (candidates.isEmpty()) {
                    throw new NoSuchElementException("Collection is empty.");
                }
                int count = candidates.size();
                Number picked = (Number) candidates.get(BitSource.impl.nextInt(count));
                // The pick is stored so that the next call excludes it.
                activity.lastHeartIndex = picked.intValue();
                int heartIndex = picked.intValue();

                // The QR image's side in pixels, also used as the text column's height so both
                // halves of the row have the same height.
                int qrSize = activity.dpToPx(230);
                ImageView qr = new ImageView(activity);
                qr.setImageResource(R.drawable.kofi_qr);
                qr.setScaleType(ImageView.ScaleType.FIT_CENTER);
                qr.setPadding(activity.dpToPx(6), activity.dpToPx(6), activity.dpToPx(6), activity.dpToPx(6));
                GradientDrawable qrBg = new GradientDrawable();
                qrBg.setCornerRadius(activity.dpToPx(14));
                // The QR code sits on a white rounded tile.
                qrBg.setColor(Color.WHITE);
                qr.setBackground(qrBg);

                // Alongside the QR, a vertically-centered note + the ko-fi URL, as two lines.
                LinearLayout textCol = new LinearLayout(activity);
                textCol.setOrientation(LinearLayout.VERTICAL);
                textCol.setGravity(Gravity.CENTER_VERTICAL);
                TextView note = activity.createLabel(activity.getString(R.string.heart_scan), 16f);
                note.setMaxLines(3);
                note.setEllipsize(null);
                note.setLineSpacing(0f, 1.15f);
                textCol.addView(note);
                // The displayed address is the link with its scheme prefix removed.
                TextView urlView = activity.createLabel(StringUtils.removePrefix("https://ko-fi.com/sampledev", "https://"), 20f);
                urlView.setTypeface(urlView.getTypeface(), Typeface.BOLD);
                urlView.setPadding(0, activity.dpToPx(10), 0, 0);
                textCol.addView(urlView);

                // QR (fixed size) + the text (takes the rest of the row width) on one row.
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(0, activity.dpToPx(16), 0, 0);
                row.addView(qr, new LinearLayout.LayoutParams(qrSize, qrSize));
                // Width 0 with weight 1 lets the text column take all the row width left after the
                // QR image and the 24 dp start margin.
                LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(0, qrSize, 1f);
                textLp.setMarginStart(activity.dpToPx(24));
                row.addView(textCol, textLp);

                // The dialog's single close button runs SettingsAction kind 22.
                MainActivity.showSetupDialog(activity, 0, activity.getString(R.string.heart_label), messages[heartIndex], row,
                        new KeyValuePair[]{
                                new KeyValuePair(activity.getString(R.string.setup_close), new SettingsAction(22, activity))},
                        64);
                return HttpClient.UNIT;
            }
            case 22: {
                ActivityUtils.showAllApps(2, activity, true);
                return HttpClient.UNIT;
            }
            case 23: {
                activity.openScreensaver();
                return HttpClient.UNIT;
            }
            case 24: {
                // Kinds 24, 27 and 28 route their follow-up through checkPin, passing it a
                // RowAction or SettingsAction to run.
                ActivityUtils.checkPin(activity, null, new RowAction(17, activity));
                return HttpClient.UNIT;
            }
            case 25: {
                View anchor2 = activity.findViewById(R.id.sourcesButton);
                // The sources dropdown is shown only when hasSources is true. Otherwise the
                // tap does nothing.
                if (activity.hasSources()) {
                    activity.showDropdown(anchor2, true, null,
                            new ActionCallbackC(7, activity));
                }
                return HttpClient.UNIT;
            }
            case 26: {
                ActivityUtils.showAllApps(3, activity, false);
                return HttpClient.UNIT;
            }
            case 27: {
                ActivityUtils.checkPin(activity, null, new SettingsAction(9, activity));
                return HttpClient.UNIT;
            }
            case 28: {
                ActivityUtils.checkPin(activity, null, new SettingsAction(21, activity));
                return HttpClient.UNIT;
            }
            default: {
                Dialog dialog = activity.activeDialog;
                if (dialog != null) dialog.dismiss();
                return HttpClient.UNIT;
            }
        }
    }
}
