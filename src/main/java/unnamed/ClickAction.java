/*
 * Runs one settings or home-screen command on a MainActivity, chosen by an integer code fixed at
 * construction, and returns HttpClient.UNIT when done. Each case mostly reads or writes
 * SharedPreferences through the activity, rebuilds a list of options, and hands it to a page or
 * dialog helper whose callbacks are further Callback objects with their own codes. Cases share no
 * state apart from the activity and its preferences, so each call to execute stands alone and may
 * be repeated. Codes above 28 fall through to the wallpaper settings page.
 */
package unnamed;

import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;

import dev.welrirel.launcher.HomeOverride;
import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Callback whose execute performs the command picked by action against the captured activity, so
 * one class can back many menu rows.
 */
public final class ClickAction implements Callback {
    /**
     * Selects the switch branch in execute; any value outside 0 to 27 ends at the wallpaper
     * settings page.
     */
    public final int action;
    /**
     * Activity whose fields, preferences and helper methods every branch reads or changes.
     */
    public final MainActivity activity;

    public ClickAction(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override // unnamed.Callback
    public final Object execute() {
        String title;
        int size;
        int action = this.action;
        String empty = "";
        // The mark shown beside the chosen option; case 11 blanks it when a custom row name is
        // saved.
        String checkMark = "✓";
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                // Clears the cached list, zeroes the update time and empties both caches before
                // loadHeroData runs, so the load starts from empty state.
                mainActivity.tmdbItems = EmptyList.INSTANCE;
                mainActivity.lastUpdateTime = 0L;
                mainActivity.detailsCache.clear();
                mainActivity.heroBackdropCache.evictAll();
                ActivityUtils.loadHeroData(mainActivity);
                String refreshed = mainActivity.getString(R.string.tmdb_refreshed);
                // getClass() on the string throws NullPointerException if getString returned null,
                // before the text is used.
                refreshed.getClass();
                MainActivity.showMessage(mainActivity, refreshed, 6);
                return HttpClient.UNIT;
            case 1:
                String apiKey = TmdbClient.loadApiKey(mainActivity);
                // Without a stored key the background task is never queued; a message names the
                // missing key instead.
                if (apiKey == null) {
                    ViewHelpers.showMessage(mainActivity, R.string.tmdb_needs_key, mainActivity, 4);
                    return HttpClient.UNIT;
                }
                BackgroundExecutor.executor.execute(new BackgroundTask(mainActivity, apiKey));
                return HttpClient.UNIT;
            case 2:
                ActivityUtils.refreshHero(mainActivity, false);
                return HttpClient.UNIT;
            case 3:
                PrefsHolder store = mainActivity.getPrefsHolder();
                // Reads the current flag with false as the default and stores its inverse, so a
                // first press turns it on.
                boolean enabled = !mainActivity.getPrefsHolder().prefs.getBoolean("wn_on", false);
                store.prefs.edit().putBoolean("wn_on", enabled).apply();
                // The activity state is reset after the preference is saved, so the reset sees the
                // new value.
                mainActivity.resetState();
                ActivityUtils.openSettingsPage(R.string.wn_toggle, mainActivity);
                return HttpClient.UNIT;
            case 4:
                ServiceAuth serviceAuth = ServiceAuth.INSTANCE;
                SharedPreferences prefs = mainActivity.getPrefs();
                prefs.getClass();
                String provider = ServiceAuth.readProvider(prefs);
                String serviceTitle = mainActivity.getString(R.string.wn_service);
                serviceTitle.getClass();
                // Each provider entry becomes one option, with its value as the label and its key
                // passed to the action for selection.
                Set<Map.Entry<String, String>> entrySet = ServiceAuth.PROVIDERS.entrySet();
                entrySet.getClass();
                ArrayList options = new ArrayList(IterableUtils.collectionSizeOrDefault(entrySet, 10));
                for (Map.Entry entry : entrySet) {
                    entry.getClass();
                    Object key = entry.getKey();
                    key.getClass();
                    String providerKey = (String) key;
                    Object value = entry.getValue();
                    value.getClass();
                    // Only the entry whose key equals the saved provider gets the check mark;
                    // every other option gets an empty mark.
                    options.add(MainActivity.createOption((String) value, providerKey.equals(provider) ? checkMark : empty, new LauncherAction(mainActivity, providerKey, 19)));
                }
                Set<String> keySet = ServiceAuth.PROVIDERS.keySet();
                keySet.getClass();
                // The focus index comes from keySet of the same map, so it follows the same order
                // as the options built from entrySet.
                int selectedIndex = ListUtils.indexOf(keySet, provider);
                String rowLabel = mainActivity.getString(R.string.tmdb_row);
                ActivityUtils.showSettingsPage(mainActivity, serviceTitle, options, selectedIndex, null, null, null, rowLabel, new MenuAction2(26, mainActivity), 56);
                return HttpClient.UNIT;
            case 5:
                ActivityUtils.showAccountSettings(mainActivity);
                return HttpClient.UNIT;
            case 6:
                PrefsHolder sortStore = mainActivity.getPrefsHolder();
                boolean isUsageSort = mainActivity.isUsageSort();
                // Toggles between two values: a usage sort is saved as "custom" and any other
                // state as "usage".
                sortStore.prefs.edit().putString("fav_sort", isUsageSort ? "custom" : "usage").apply();
                // Home rows are rebuilt before the settings page reopens, so the new order is
                // visible on return.
                ActivityUtils.refreshHomeRows(mainActivity);
                ActivityUtils.openSettingsPage(R.string.fav_sort, mainActivity);
                return HttpClient.UNIT;
            case 7:
                Iterable sortedApps = ActivityUtils.sortedApps(mainActivity);
                ArrayList rowApps = new ArrayList();
                Iterator appIterator = sortedApps.iterator();
                while (appIterator.hasNext()) {
                    Object next = appIterator.next();
                    // Entries whose label starts with "hdmi:" are left out, so they never appear
                    // in this toggle list.
                    if (!((AppEntry) next).label.startsWith("hdmi:")) {
                        rowApps.add(next);
                    }
                }
                title = mainActivity.getString(R.string.apps_in_row);
                title.getClass();
                size = IterableUtils.collectionSizeOrDefault(rowApps, 10);
                ArrayList rowItems = new ArrayList(size);
                Iterator rowIterator = rowApps.iterator();
                while (rowIterator.hasNext()) {
                    Object nextRow = rowIterator.next();
                    AppEntry appEntry = (AppEntry) nextRow;
                    // Each row pairs packageName with label; the toggle list keeps its on or off
                    // state under the "row_hidden" key.
                    rowItems.add(new KeyValuePair(appEntry.packageName, ((AppEntry) nextRow).label));
                }
                String shown = mainActivity.getString(R.string.shown);
                shown.getClass();
                String hidden = mainActivity.getString(R.string.hidden);
                hidden.getClass();
                MainActivity.showToggleList(mainActivity, title, rowItems, "row_hidden", shown, hidden, null, new RowAction(23, mainActivity), 96);
                return HttpClient.UNIT;
            case 8:
                // Deleting the key brings back every hidden item at once; lastPackage is cleared
                // before the reload so no earlier package is kept.
                mainActivity.getPrefs().edit().remove("hidden_watch").apply();
                mainActivity.lastPackage = null;
                mainActivity.reloadWatchNext();
                ActivityUtils.openSettingsPage(R.string.restore_hidden, mainActivity);
                return HttpClient.UNIT;
            case 9:
                Iterable apps = mainActivity.apps;
                ArrayList channelApps = new ArrayList();
                Iterator channelAppIterator = apps.iterator();
                while (channelAppIterator.hasNext()) {
                    Object nextApp = channelAppIterator.next();
                    AppEntry candidate = (AppEntry) nextApp;
                    // Apps not already known must be able to write TV program data
                    if (!mainActivity.installedPackages.contains(candidate.label)) {
                        try {
                            // With the flag PackageManager.GET_PERMISSIONS,
                            // requestedPermissions is filled; the label field is passed as the
                            // package name.
                            String[] permissions = mainActivity.getPackageManager().getPackageInfo(candidate.label, PackageManager.GET_PERMISSIONS).requestedPermissions;
                            // A null permission array counts as lacking the permission, and the
                            // app is skipped.
                            if (permissions == null || !ArrayUtil.contains(permissions, "com.android.providers.tv.permission.WRITE_EPG_DATA")) {
                                continue;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // A package the system cannot find is skipped instead of ending the
                            // loop.
                            continue;
                        }
                    }
                    channelApps.add(nextApp);
                }
                List sortedChannelApps = ListUtils.sortedWith(channelApps, new ItemComparator(5));
                // When nothing qualifies, a message is shown in place of an empty list.
                if (sortedChannelApps.isEmpty()) {
                    ViewHelpers.showMessage(mainActivity, R.string.no_cw_apps, mainActivity, 6);
                    return HttpClient.UNIT;
                }
                title = mainActivity.getString(R.string.cw_apps);
                title.getClass();
                size = IterableUtils.collectionSizeOrDefault(sortedChannelApps, 10);
                ArrayList channelAppItems = new ArrayList(size);
                Iterator sortedIterator = sortedChannelApps.iterator();
                while (sortedIterator.hasNext()) {
                    AppEntry channelApp = (AppEntry) sortedIterator.next();
                    channelAppItems.add(new KeyValuePair(channelApp.packageName, channelApp.label));
                }
                String onLabel = mainActivity.getString(R.string.on);
                onLabel.getClass();
                String offLabel = mainActivity.getString(R.string.off);
                offLabel.getClass();
                MainActivity.showToggleList(mainActivity, title, channelAppItems, "cw_off", onLabel, offLabel, null, new RowAction(14, mainActivity), 96);
                return HttpClient.UNIT;
            case 10:
                Iterable tvChannels = mainActivity.getTvChannels();
                HashSet seen = new HashSet();
                ArrayList channels = new ArrayList();
                Iterator channelIterator = tvChannels.iterator();
                while (channelIterator.hasNext()) {
                    Object nextChannel = channelIterator.next();
                    MenuItem channel = (MenuItem) nextChannel;
                    // HashSet.add returns false for a repeat, so only the first channel with a
                    // given package and channel name is kept.
                    if (seen.add(MainActivity.joinWithSlash((String) channel.first, (String) channel.second))) {
                        channels.add(nextChannel);
                    }
                }
                Iterable installedApps = mainActivity.apps;
                // Map capacity comes from the app count and is never below 16.
                int capacity = MapFactory.mapCapacity(IterableUtils.collectionSizeOrDefault(installedApps, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                LinkedHashMap labels = new LinkedHashMap(capacity);
                Iterator installedIterator = installedApps.iterator();
                while (installedIterator.hasNext()) {
                    AppEntry installedApp = (AppEntry) installedIterator.next();
                    // The map is keyed by label with packageName as the value; labelFor reads it
                    // to get the display name for a package.
                    labels.put(installedApp.label, installedApp.packageName);
                }
                String watchNext = mainActivity.getString(R.string.watch_next);
                List header = WallpaperUtils.singletonListOf(new KeyValuePair(watchNext, "watchnext"));
                ArrayList channelItems = new ArrayList(IterableUtils.collectionSizeOrDefault(channels, 10));
                Iterator itemIterator = channels.iterator();
                while (itemIterator.hasNext()) {
                    MenuItem item = (MenuItem) itemIterator.next();
                    String packageName = (String) item.first;
                    String channelName = (String) item.second;
                    String appLabel = mainActivity.labelFor(labels, packageName);
                    // When no label is found the raw package string stands in, so the title is
                    // never null.
                    if (appLabel == null) {
                        appLabel = packageName;
                    }
                    String itemTitle;
                    // When the channel name equals the app label, the name appears once; otherwise
                    // the title is prefix, " · ", then the channel name. Example: prefix "Films"
                    // and channel "New" give "Films · New".
                    if (WallpaperUtils.objectsEqual(channelName, appLabel)) {
                        itemTitle = channelName;
                    } else {
                        String prefix = mainActivity.labelFor(labels, packageName);
                        if (prefix == null) {
                            prefix = packageName;
                        }
                        itemTitle = prefix + " · " + channelName;
                    }
                    // The item key is the same joined package and channel string used for
                    // deduplication, so toggles line up with the kept channels.
                    channelItems.add(new KeyValuePair(itemTitle, MainActivity.joinWithSlash(packageName, channelName)));
                }
                // The Watch Next entry always stays first; only the channel items below it are
                // sorted.
                List allItems = ListUtils.plus(header, ListUtils.sortedWith(channelItems, new ItemComparator(2)));
                ArrayList flipped = new ArrayList();
                Iterator flipIterator = channels.iterator();
                while (flipIterator.hasNext()) {
                    Object nextFlip = flipIterator.next();
                    MenuItem flipItem = (MenuItem) nextFlip;
                    String flipPackage = (String) flipItem.first;
                    String flipChannel = (String) flipItem.second;
                    // A channel goes into the flipped set when shouldShowRow, called with an empty
                    // set, returns false for it; the toggle list receives those keys as its preset
                    // flipped state.
                    if (!DeviceUtils.shouldShowRow(flipChannel, MainActivity.joinWithSlash(flipPackage, flipChannel), EmptyCollections.INSTANCE)) {
                        flipped.add(nextFlip);
                    }
                }
                ArrayList flippedKeys = new ArrayList(IterableUtils.collectionSizeOrDefault(flipped, 10));
                Iterator flippedIterator = flipped.iterator();
                while (flippedIterator.hasNext()) {
                    MenuItem flippedItem = (MenuItem) flippedIterator.next();
                    flippedKeys.add(MainActivity.joinWithSlash((String) flippedItem.first, (String) flippedItem.second));
                }
                // The flipped keys become a set passed with "ch_flip" so the list can show each
                // channel's starting state.
                Set flippedSet = ListUtils.toSet(flippedKeys);
                String channelsTitle = mainActivity.getString(R.string.cw_channels);
                channelsTitle.getClass();
                String channelsOn = mainActivity.getString(R.string.on);
                channelsOn.getClass();
                String channelsOff = mainActivity.getString(R.string.off);
                channelsOff.getClass();
                MainActivity.showToggleList(mainActivity, channelsTitle, allItems, "ch_flip", channelsOn, channelsOff, flippedSet, new RowAction(15, mainActivity), 32);
                return HttpClient.UNIT;
            case 11:
                // A missing row name becomes an empty string, so the input field starts blank.
                String rowName = mainActivity.getPrefs().getString("row_name", null);
                if (rowName == null) {
                    rowName = "";
                }
                // The field's default comes from the channel name if known, else the localized
                // continue-watching string.
                String defaultName = mainActivity.continueChannelName;
                if (defaultName == null) {
                    defaultName = mainActivity.getString(R.string.continue_watching);
                    defaultName.getClass();
                }
                View inputField = mainActivity.createInputField(rowName, defaultName, InputType.TYPE_TEXT_FLAG_CAP_WORDS, EditorInfo.IME_ACTION_DONE, new ActionCallbackC(0, mainActivity));
                String automaticLabel = mainActivity.getString(R.string.automatic);
                automaticLabel.getClass();
                String savedRowName = mainActivity.getPrefs().getString("row_name", null);
                // A saved non-empty name clears the check mark, so "Automatic" shows as selected
                // only when no custom name is stored.
                if (savedRowName != null && savedRowName.length() != 0) {
                    checkMark = "";
                }
                Callback callback = new RowAction(9, mainActivity);
                MenuItem automaticOption = MainActivity.createOption(automaticLabel, checkMark, callback);
                String rowNameTitle = mainActivity.getString(R.string.row_name);
                rowNameTitle.getClass();
                List rowNameOptions = WallpaperUtils.singletonListOf(automaticOption);
                // The field's parent view is embedded in the settings page; getClass() throws if
                // the field has no parent.
                ViewParent parent = inputField.getParent();
                parent.getClass();
                ActivityUtils.showSettingsPage(mainActivity, rowNameTitle, rowNameOptions, 0, (View) parent, null, null, null, new RowAction(10, mainActivity), 116);
                // Runs after the page is built: pressing up on the settings list's second child moves
                // focus to the input field.
                mainActivity.getSettingsList().getChildAt(1).setNextFocusUpId(inputField.getId());
                return HttpClient.UNIT;
            case 12:
                Set cardsModes = MainActivity.cardsModeOptions.keySet();
                cardsModes.getClass();
                // Passes the position of the current cards-rows value among the mode keys, so the
                // dialog opens on it.
                mainActivity.showCardsRowsDialog(ListUtils.indexOf(cardsModes, mainActivity.getCardsRows()));
                return HttpClient.UNIT;
            case 13:
                MainActivity.showLocationPicker(mainActivity, null, null, null, 7);
                return HttpClient.UNIT;
            case 14:
                // Opens key entry with an empty starting value; the MenuAction2 handles the entered
                // key.
                ActivityUtils.showTmdbKeyEntry(mainActivity, "", new MenuAction2(6, mainActivity));
                return HttpClient.UNIT;
            case 15:
                ActivityUtils.hideSettings(mainActivity);
                // Settings are hidden before grab mode starts, so grab mode runs with no settings
                // page open.
                ActivityUtils.enterGrabMode(mainActivity, null, false);
                return HttpClient.UNIT;
            case 16:
                // The picker always opens at position 0.
                mainActivity.showScreensaverPicker(0);
                return HttpClient.UNIT;
            case 17:
                boolean isDreamActive = mainActivity.isDreamActive();
                // Return data is written before the screensaver opens: "return_settings" names the
                // page to reopen and "return_dream" holds the inverse of the current dream state.
                mainActivity.getPrefs().edit().putInt("return_settings", R.string.test_screensaver).putBoolean("return_dream", !isDreamActive).apply();
                mainActivity.openScreensaver();
                return HttpClient.UNIT;
            case 18:
                mainActivity.showScreensaverTimingMenu();
                return HttpClient.UNIT;
            case 19:
                ActivityUtils.hideSettings(mainActivity);
                // The busy flag is cleared after settings close, before the wallpaper reload.
                mainActivity.isBusy = false;
                WallpaperUtils.reload(mainActivity);
                return HttpClient.UNIT;
            case 20:
                // The disabling path runs only when the accessibility service is on; otherwise a
                // hint explains how to turn it on.
                if (mainActivity.isAccessibilityEnabled()) {
                    // "home_off" is saved first, so the off state is recorded even when the
                    // service list below cannot be edited.
                    mainActivity.getPrefs().edit().putBoolean("home_off", true).apply();
                    HomeOverride homeOverride = HomeOverride.instance;
                    if (homeOverride != null) {
                        homeOverride.disableSelf();
                    }
                    // The system list is edited only if the service is still on and
                    // WRITE_SECURE_SETTINGS is granted.
                    if (mainActivity.isAccessibilityEnabled() && mainActivity.checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                        // Remove this service from the list of enabled accessibility services
                        ComponentName componentName = new ComponentName(mainActivity, HomeOverride.class);
                        String enabledServices = Settings.Secure.getString(mainActivity.getContentResolver(), "enabled_accessibility_services");
                        // A missing setting counts as an empty string, so splitting and joining
                        // still work.
                        String services = enabledServices != null ? enabledServices : empty;
                        ContentResolver contentResolver = mainActivity.getContentResolver();
                        Iterable serviceEntries = StringUtils.split(services, new char[]{':'});
                        ArrayList remaining = new ArrayList();
                        Iterator serviceIterator = serviceEntries.iterator();
                        while (serviceIterator.hasNext()) {
                            Object nextService = serviceIterator.next();
                            ComponentName service = ComponentName.unflattenFromString((String) nextService);
                            // Each colon-separated entry is parsed and dropped only if it matches
                            // this service. Example: "a/.A:b/.B" with b/.B as this service becomes
                            // "a/.A". Entries that fail to parse give null and are kept.
                            if (!WallpaperUtils.objectsEqual(service, componentName)) {
                                remaining.add(nextService);
                            }
                        }
                        Settings.Secure.putString(contentResolver, "enabled_accessibility_services", ListUtils.joinToString(remaining, ":", null, 62));
                    }
                    // The follow-up task runs 800 ms later on the main handler, after the settings
                    // page has reopened.
                    mainActivity.mainHandler.postDelayed(new MainActivityTask(1, mainActivity), 800L);
                    ActivityUtils.openSettingsPage(R.string.home_button, mainActivity);
                    return HttpClient.UNIT;
                }
                mainActivity.showHomeHint();
                return HttpClient.UNIT;
            case 21:
                // Flips the flag with commit, which writes it to storage before the running
                // service reloads its settings.
                mainActivity.getPrefs().edit().putBoolean("smooth_volume", !mainActivity.getPrefs().getBoolean("smooth_volume", false)).commit();
                HomeOverride homeOverride2 = HomeOverride.instance;
                if (homeOverride2 != null) {
                    homeOverride2.reloadSettings();
                }
                ActivityUtils.openSettingsPage(R.string.smooth_volume, mainActivity);
                return HttpClient.UNIT;
            case 22:
                // When previews are on, this path turns them off: it removes the key, reloads the
                // service, empties the bitmap cache and deletes the stored preview folder.
                if (mainActivity.getPrefs().getBoolean("recent_window_previews", false)) {
                    mainActivity.getPrefs().edit().remove("recent_window_previews").apply();
                    HomeOverride homeOverride3 = HomeOverride.instance;
                    if (homeOverride3 != null) {
                        homeOverride3.reloadSettings();
                    }
                    PreviewCache.bitmapCache.evictAll();
                    // The folder is deleted on the preview executor, off the calling thread.
                    PreviewCache.executor.execute(new FileRemover(new File(mainActivity.getNoBackupFilesDir(), "recent-previews"), 1));
                    ActivityUtils.openSettingsPage(R.string.recent_previews, mainActivity);
                    return HttpClient.UNIT;
                }
                String previewsTitle = mainActivity.getString(R.string.recent_previews);
                previewsTitle.getClass();
                String disclosure = mainActivity.getString(R.string.recent_previews_disclosure);
                // When previews are off, nothing changes here; enabling happens only through the
                // dialog's Enable button, and Cancel leaves the setting as is.
                KeyValuePair[] buttons = {new KeyValuePair(mainActivity.getString(R.string.recent_previews_enable), new MenuAction2(7, mainActivity)), new KeyValuePair(mainActivity.getString(R.string.cancel), new MenuAction2(8, mainActivity))};
                MainActivity.showSetupDialog(mainActivity, 0, previewsTitle, disclosure, null, buttons, 96);
                return HttpClient.UNIT;
            case 23:
                // The return page is saved before leaving; "return_dream" is false because no
                // screensaver is involved.
                mainActivity.getPrefs().edit().putInt("return_settings", R.string.default_launcher).putBoolean("return_dream", false).apply();
                // RoleManager exists only from API 29, so older devices get null and always use
                // the home settings screen.
                RoleManager roleManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? mainActivity.getSystemService(RoleManager.class) : null;
                // The role request opens only when the role exists and is not already held; the
                // result comes back with request code 2.
                if (roleManager != null && RoleHelper.isRoleAvailable(roleManager) && !RoleHelper.isRoleHeld(roleManager)) {
                    mainActivity.startActivityForResult(RoleHelper.createRequestIntent(roleManager), 2);
                    return HttpClient.UNIT;
                }
                // Fallback for older devices, a missing role, or a role already held: the system
                // home settings screen.
                mainActivity.startIntentOrSettings(null, "android.settings.HOME_SETTINGS");
                return HttpClient.UNIT;
            case 24:
                ActivityUtils.showWhatsNew(mainActivity);
                return HttpClient.UNIT;
            case 25:
                // With no PIN stored, the user is asked to choose one; with a PIN stored, pressing
                // this removes it and the lock.
                if (!mainActivity.getPrefs().contains("lock_pin")) {
                    title = mainActivity.getString(R.string.choose_pin);
                    title.getClass();
                    ActivityUtils.showPinDialog(mainActivity, title, new RowAction(19, mainActivity), new ActionCallbackC(2, mainActivity));
                    return HttpClient.UNIT;
                }
                mainActivity.getPrefs().edit().remove("lock_pin").apply();
                ActivityUtils.openSettingsPage(R.string.lock_layout, mainActivity);
                return HttpClient.UNIT;
            case 26:
                // The PIN check runs before either of two MenuAction2 callbacks, one for each
                // outcome of the check.
                ActivityUtils.checkPin(mainActivity, new MenuAction2(12, mainActivity), new MenuAction2(13, mainActivity));
                return HttpClient.UNIT;
            case 27:
                ActivityUtils.hideSettings(mainActivity);
                mainActivity.isBusy = false;
                WallpaperUtils.reload(mainActivity);
                return HttpClient.UNIT;
            case 28:
                WallpaperUtils.showWallpaperSettings(mainActivity, null, mainActivity.darkMode);
                return HttpClient.UNIT;
            default:
                // Any code outside 0 to 28 opens the same wallpaper settings as code 28, using the
                // activity's dark-mode value.
                WallpaperUtils.showWallpaperSettings(mainActivity, null, mainActivity.darkMode);
                return HttpClient.UNIT;
        }
    }
}
