/*
 * Performs one launcher command chosen by an integer code, acting on a single string argument such
 * as a package name, view tag, folder, mode key, service name or region code. Each case reads or
 * writes MainActivity preferences under fixed keys, then refreshes or reopens the affected screen
 * so the change shows immediately. Menus and dialogs build these objects and call execute later,
 * so the string must suit the chosen code. Every branch returns the shared HttpClient.UNIT value,
 * and the result carries no data.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a command code, the activity it acts on and its argument, so the command can be handed
 * around as a Loadable and run later.
 */
public final class LauncherAction implements Loadable {
    /**
     * Selects the branch in execute. Codes 0–18 each have their own case, and any other value
     * falls through to the provider-selection default.
     */
    public final int type;
    public final MainActivity activity;
    /**
     * Read as a package name, tag, folder, mode, service or region depending on type. Only case 18
     * expects it may be null.
     */
    public final String argument;

    public LauncherAction(MainActivity mainActivity, String handle, int type) {
        this.type = type;
        activity = mainActivity;
        argument = handle;
    }

    /**
     * Runs the command on the caller's thread and touches views directly, so it must be called on
     * the UI thread. Only cases 10 and 16 hand work to other threads.
     */
    @Override
    public final Object execute() {
        switch (type) {
            case 0: {
                // Adds the package to the home-hidden set, rebuilds the rows so the app
                // disappears, and shows a message about hidden apps.
                MainActivity mainActivity = (MainActivity) activity;
                String pkg = (String) argument;
                mainActivity.getPrefs().edit().putStringSet("home_hidden", SetUtils.plusElement(mainActivity.hiddenHomeApps(), pkg)).apply();
                ActivityUtils.rebuildRows(mainActivity);
                ViewHelpers.showMessage(mainActivity, R.string.more_hidden, mainActivity, 6);
                return HttpClient.UNIT;
            }
            // Opens the system app-details screen for the package, using a "package:" URI built
            // from the argument.
            case 1: {
                ((MainActivity) activity).startIntentOrSettings(Uri.fromParts("package", (String) argument, null), "android.settings.APPLICATION_DETAILS_SETTINGS");
                return HttpClient.UNIT;
            }
            // Starts uninstalling the package given as the argument.
            case 2: {
                ((MainActivity) activity).uninstallPackage((String) argument);
                return HttpClient.UNIT;
            }
            // Same as case 1, opening the app-details screen for the package.
            case 3: {
                ((MainActivity) activity).startIntentOrSettings(Uri.fromParts("package", (String) argument, null), "android.settings.APPLICATION_DETAILS_SETTINGS");
                return HttpClient.UNIT;
            }
            // Same as case 2, uninstalling the package.
            case 4: {
                ((MainActivity) activity).uninstallPackage((String) argument);
                return HttpClient.UNIT;
            }
            case 5: {
                MainActivity context = (MainActivity) activity;
                String pkg = (String) argument;
                // Prefer the TV (leanback) launch intent, fall back to the regular one.
                Intent intent = context.getPackageManager().getLeanbackLaunchIntentForPackage(pkg);
                if (intent == null) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                }
                // If the package has neither a leanback nor a regular launch intent, nothing
                // happens and no error is shown.
                if (intent != null) {
                    context.startActivity(intent);
                }
                return HttpClient.UNIT;
            }
            // Hides the settings panel, then moves focus to the first app-row child whose view tag
            // equals the argument.
            case 6: {
                MainActivity mainActivity = (MainActivity) activity;
                String tag = (String) argument;
                ActivityUtils.hideSettings(mainActivity);
                // Collects the children by the indices IntRange.until produces, so the later search
                // works on a list instead of calling getChildAt again.
                IntProgression intProgression = IntRange.until(0, mainActivity.getAppRow().getChildCount());
                ArrayList children = new ArrayList(IterableUtils.collectionSizeOrDefault(intProgression, 10));
                Iterator it = intProgression.iterator();
                while (it.hasNext()) {
                    children.add(mainActivity.getAppRow().getChildAt(((IntProgressionIterator) it).nextInt()));
                }
                Object found = null;
                Iterator iterator = children.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        Object element = iterator.next();
                        View child = (View) element;
                        if (WallpaperUtils.objectsEqual(child.getTag(), tag)) {
                            found = element;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                View target = (View) found;
                // A tag that matches no child leaves focus where it was.
                if (target != null) {
                    target.requestFocus();
                }
                return HttpClient.UNIT;
            }
            case 7: {
                MainActivity mainActivity = (MainActivity) activity;
                String folder = (String) argument;
                mainActivity.setScreensaverFolder(folder);
                return HttpClient.UNIT;
            }
            // Unhides the package everywhere and moves it to the front of the saved manual order.
            case 8: {
                MainActivity mainActivity = (MainActivity) activity;
                String pkg = (String) argument;
                // Both hidden sets are written in one editor and applied together, so rows never
                // see one set updated without the other.
                mainActivity.getPrefs().edit().putStringSet("row_hidden", SetUtils.minusElement(mainActivity.hiddenRows(), pkg))
                        .putStringSet("home_hidden", SetUtils.minusElement(mainActivity.hiddenHomeApps(), pkg)).apply();
                List pinnedItem = WallpaperUtils.singletonListOf(pkg);
                Iterable apps = ActivityUtils.sortedApps(mainActivity);
                ArrayList labels = new ArrayList(IterableUtils.collectionSizeOrDefault(apps, 10));
                Iterator it = apps.iterator();
                while (it.hasNext()) {
                    AppEntry entry = (AppEntry) it.next();
                    labels.add(entry.label);
                }
                // Keeps every entry from the sorted app labels except those equal to the argument.
                // For example, argument "x" with labels [a, x, b] gives [a, b].
                ArrayList others = new ArrayList();
                for (Object element : labels) {
                    if (!WallpaperUtils.objectsEqual((String) element, pkg)) {
                        others.add(element);
                    }
                }
                // Saves the pinned argument followed by the others, so the example above becomes
                // [x, a, b].
                mainActivity.saveOrder(ListUtils.plus(pinnedItem, others));
                mainActivity.closeOverlay();
                // After the overlay closes, focus goes to the first tile, which is where the moved
                // app now sits.
                View focus = mainActivity.getAppRow().getChildAt(0);
                if (focus != null) {
                    focus.requestFocus();
                }
                return HttpClient.UNIT;
            }
            // Stores the chosen cards mode and reopens the mode dialog with the options ordered
            // around the current setting.
            case 9: {
                MainActivity mainActivity = (MainActivity) activity;
                String newMode = (String) argument;
                mainActivity.getPrefs().edit().putString("cards_rows", newMode).apply();
                // Clearing lastPackage makes refreshCardsState treat the next package as new
                // instead of skipping it as unchanged.
                mainActivity.lastPackage = null;
                mainActivity.refreshCardsState();
                mainActivity.showCardsRowsDialog(ListUtils.indexOf(MainActivity.cardsModeOptions.keySet(), mainActivity.getCardsRows()));
                return HttpClient.UNIT;
            }
            // Starts a self-update download into the cache directory, but only if one has not
            // already been started in this activity.
            case 10: {
                MainActivity mainActivity = (MainActivity) activity;
                String tag = (String) argument;
                if (!mainActivity.ready) {
                    // Without install permission, shows a notice and opens the unknown-sources
                    // screen for this app, and leaves ready false so a later try can go ahead.
                    if (!mainActivity.getPackageManager().canRequestPackageInstalls()) {
                        String installNotAllowed = mainActivity.getString(R.string.allow_installs);
                        installNotAllowed.getClass();
                        mainActivity.showInstallNotice(installNotAllowed, true, true);
                        mainActivity.startIntentOrSettings(Uri.parse("package:" + mainActivity.getPackageName()), "android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                    } else {
                        // ready is set before the background task is queued, so repeated triggers
                        // while downloading do nothing.
                        mainActivity.ready = true;
                        ActivityUtils.openSettingsPage(R.string.updates, mainActivity);
                        PackageInstaller packageInstaller = mainActivity.getPackageManager().getPackageInstaller();
                        packageInstaller.getClass();
                        // Always the same file name in the cache directory, so each new download
                        // reuses the same path.
                        File targetFile = new File(mainActivity.getCacheDir(), "Welrirel-Launcher.apk");
                        // MainTask receives the target file, the argument, the activity and the
                        // installer, and runs on ioExecutor off the UI thread.
                        mainActivity.ioExecutor.execute(new MainTask(targetFile, tag, mainActivity, packageInstaller, 3));
                    }
                }
                return HttpClient.UNIT;
            }
            // Cases 11–13 open key-binding menus for the argument, and cases 12 and 13 differ only
            // in the boolean passed to showKeyMenu.
            case 11: {
                ActivityUtils.showKeyBindingMenu((MainActivity) activity, (String) argument, 0);
                return HttpClient.UNIT;
            }
            case 12: {
                ActivityUtils.showKeyMenu((MainActivity) activity, (String) argument, false);
                return HttpClient.UNIT;
            }
            case 13: {
                ActivityUtils.showKeyMenu((MainActivity) activity, (String) argument, true);
                return HttpClient.UNIT;
            }
            case 14: {
                MainActivity mainActivity = (MainActivity) activity;
                // Applies empty strings as the label for the argument, then reopens the keys menu
                // so the change is visible.
                Globals.applyLabel(mainActivity, (String) argument, "", "");
                ActivityUtils.showKeysMenu(mainActivity);
                return HttpClient.UNIT;
            }
            case 15: {
                MainActivity mainActivity = (MainActivity) activity;
                String currentTag = (String) argument;
                // Toggles the sort mode from the argument. "manual" stores "usage", and any other
                // value, including "usage", stores "manual".
                mainActivity.getPrefs().edit().putString("sort", currentTag.equals("manual") ? "usage" : "manual").apply();
                ActivityUtils.refreshHomeRows(mainActivity);
                ActivityUtils.openSettingsPage(R.string.sort_apps, mainActivity);
                return HttpClient.UNIT;
            }
            // Opens a sign-in page for the named service and starts a background poller that fills
            // in the card container.
            case 16: {
                MainActivity mainActivity = (MainActivity) activity;
                String serviceName = (String) argument;
                MainActivity mainActivity2 = mainActivity;
                MenuAction2 dismissAction = new MenuAction2(27, mainActivity2);
                // This flag starts true. DeferredUiTask only draws the poll result while the flag
                // is still true, and the flag is shared with the background task and the poller.
                AtomicBoolean cancelled = new AtomicBoolean(true);
                String connecting = mainActivity2.getString(R.string.wn_starting);
                connecting.getClass();
                TextView statusRef = mainActivity2.createLabel(connecting, 14.0f);
                statusRef.setMaxLines(5);
                statusRef.setPadding(mainActivity2.dp(14), mainActivity2.dp(10), mainActivity2.dp(14), mainActivity2.dp(6));
                LinearLayout cardContainer = new LinearLayout(mainActivity2);
                cardContainer.setOrientation(LinearLayout.VERTICAL);
                cardContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                cardContainer.addView(statusRef);
                // The page title is looked up in ServiceAuth.PROVIDERS and is null when the
                // service name is not listed there.
                String title = (String) ServiceAuth.PROVIDERS.get(serviceName);
                String cancelTxt = mainActivity2.getString(R.string.cancel);
                cancelTxt.getClass();
                Object cancelOption = MainActivity.createOption(cancelTxt, "", new ActionRunner(dismissAction, 0));
                String accountTitle = mainActivity2.getString(R.string.wn_account);
                // The cancel option and the account action both go through the same dismissAction,
                // with codes 0 and 1.
                ActivityUtils.showSettingsPage(mainActivity2, title, WallpaperUtils.singletonListOf(cancelOption), 0, cardContainer, null, null, accountTitle, new ActionRunner(dismissAction, 1), 52);
                mainActivity2.backgroundTask = new DismissAction(1, cancelled);
                // The poller receives the status label and container so it can replace their
                // contents from its own thread through posted UI tasks.
                Thread pollThread = new Thread(new SignInPoller(mainActivity2, serviceName, cancelled, statusRef, cardContainer, dismissAction));
                // As a daemon thread, the poller does not keep the process alive on its own.
                pollThread.setDaemon(true);
                pollThread.start();
                return HttpClient.UNIT;
            }
            // Signs out of the named service by storing null for each of its four credential keys,
            // then resets state and reopens account settings.
            case 17: {
                MainActivity mainActivity = (MainActivity) activity;
                String serviceName = (String) argument;
                ServiceAuth serviceAuth = ServiceAuth.INSTANCE;
                mainActivity.getClass();
                for (String key : (List<String>) CollectionUtilsKt.listOf(new String[]{"token", "refresh", "session", "account"})) {
                    serviceAuth.putStoredValue(mainActivity, serviceName, key, null);
                }
                mainActivity.resetState();
                ActivityUtils.showAccountSettings(mainActivity);
                return HttpClient.UNIT;
            }
            // Stores the region code, or removes the key when the argument is null, then clears
            // detailsCache so entries cached under the old setting are not reused.
            case 18: {
                MainActivity mainActivity = (MainActivity) activity;
                String regionCode = (String) argument;
                PrefsHolder prefsHolder = mainActivity.getPrefsHolder();
                SharedPreferences preferenceStore = prefsHolder.prefs;
                SharedPreferences.Editor editor = preferenceStore.edit();
                if (regionCode == null) {
                    editor.remove("tmdb_region");
                } else {
                    editor.putString("tmdb_region", regionCode);
                }
                editor.apply();
                mainActivity.detailsCache.clear();
                ActivityUtils.openSettingsPage(R.string.tmdb_region, mainActivity);
                return HttpClient.UNIT;
            }
            // Stores the argument as the selected provider, resets activity state and reopens the
            // service settings page.
            default: {
                MainActivity mainActivity = (MainActivity) activity;
                String currentTag = (String) argument;
                PrefsHolder prefs = mainActivity.getPrefsHolder();
                prefs.getClass();
                SharedPreferences sharedPrefs = prefs.prefs;
                sharedPrefs.edit().putString("wn_provider", currentTag).apply();
                mainActivity.resetState();
                ActivityUtils.openSettingsPage(R.string.wn_service, mainActivity);
                return HttpClient.UNIT;
            }
        }
    }
}
