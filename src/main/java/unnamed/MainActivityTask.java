/*
 * Runs one of many small launcher jobs against a MainActivity, with the job picked by the integer
 * given at construction. The heavier branches hand their results to activity.mainHandler rather
 * than touching views themselves. Case 0 builds the app list and the HDMI input list and posts one
 * MainTask. Case 2 refreshes location and weather, then posts case 5 to redraw. Case 9 loads
 * continue-watching data and posts a UiTask. Case 27 reschedules activity.resetRunnable with a
 * growing delay and the default branch cancels it, so those two share activity.photoRetryCount
 * and the handler queue.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public final class MainActivityTask implements Runnable {
    /**
     * Selects the switch branch in run; any value without its own case, such as 28 or -1, falls to
     * the default branch that cancels the pending reset retry.
     */
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // EmptyList.INSTANCE is the fallback for the input list in case 0 and for the three list
        // slots of ContinueWatchingData in case 9.
        List emptyList = EmptyList.INSTANCE;
        MainActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                ArrayList list;
                // A failure building the app list ends the task with nothing posted, so the screen
                // keeps its previous lists; failures while reading inputs below only replace the
                // input list.
                try {
                    list = activity.buildAppList();
                } catch (Exception e) {
                    return;
                }
                Intent inputSettings = null;
                Object inputs;
                try {
                    TvInputManager tvInputManager = activity.getSystemService(TvInputManager.class);
                    Iterable tvInputList = tvInputManager.getTvInputList();
                    tvInputList.getClass();
                    ArrayList hdmiInputs = new ArrayList();
                    for (Object input : tvInputList) {
                        TvInputInfo tvInputInfo = (TvInputInfo) input;
                        // Inputs hidden in system settings are left out before any grouping.
                        if (tvInputInfo.getType() == TvInputInfo.TYPE_HDMI && !tvInputInfo.isHidden(activity)) {
                            hdmiInputs.add(input);
                        }
                    }
                    // Inputs with a parent id are children of a port; those without one are
                    // collected as parents further down.
                    ArrayList childInputs = new ArrayList();
                    Iterator hdmiIterator = hdmiInputs.iterator();
                    while (hdmiIterator.hasNext()) {
                        Object hdmiInput = hdmiIterator.next();
                        if (((TvInputInfo) hdmiInput).getParentId() != null) {
                            childInputs.add(hdmiInput);
                        }
                    }
                    ArrayList matchedChildren = new ArrayList();
                    Iterator childIterator = childInputs.iterator();
                    while (childIterator.hasNext()) {
                        Object child = childIterator.next();
                        String label = ((TvInputInfo) child).loadLabel(activity).toString().toLowerCase(Locale.ROOT);
                        label.getClass();
                        List keywords = DeviceUtils.soundbarKeywords;
                        // An empty keyword list skips every child, so no port is ever suppressed
                        // by keywords.
                        if (keywords != null && keywords.isEmpty()) {
                            continue;
                        } else {
                            Iterator keywordIterator = keywords.iterator();
                            while (keywordIterator.hasNext()) {
                                // One keyword hit in the lowercased label is enough; the break
                                // keeps a child from being added once per matching keyword.
                                if (StringUtils.contains(label, (String) keywordIterator.next(), false)) {
                                    matchedChildren.add(child);
                                    break;
                                }
                            }
                        }
                    }
                    ArrayList matchedParentIds = new ArrayList(IterableUtils.collectionSizeOrDefault(matchedChildren, 10));
                    Iterator matchedIterator = matchedChildren.iterator();
                    while (matchedIterator.hasNext()) {
                        matchedParentIds.add(((TvInputInfo) matchedIterator.next()).getParentId());
                    }
                    Set matchedParents = ListUtils.toSet(matchedParentIds);
                    ArrayList parentInputs = new ArrayList();
                    Iterator parentIterator = hdmiInputs.iterator();
                    while (parentIterator.hasNext()) {
                        Object parent = parentIterator.next();
                        if (((TvInputInfo) parent).getParentId() == null) {
                            parentInputs.add(parent);
                        }
                    }
                    ArrayList candidates = ListUtils.plus(childInputs, parentInputs);
                    ArrayList visibleInputs = new ArrayList();
                    Iterator candidateIterator = candidates.iterator();
                    while (candidateIterator.hasNext()) {
                        Object candidate = candidateIterator.next();
                        TvInputInfo candidateInfo = (TvInputInfo) candidate;
                        String parentId = candidateInfo.getParentId();
                        // A parent is checked by its own id, so a matched child removes its whole
                        // port: with parent P, child C1 whose label matches and child C2 whose
                        // label does not, the set is {P}, and P, C1 and C2 are all dropped.
                        if (parentId == null) {
                            parentId = candidateInfo.getId();
                        }
                        if (!matchedParents.contains(parentId)) {
                            visibleInputs.add(candidate);
                        }
                    }
                    ArrayList entries = new ArrayList(IterableUtils.collectionSizeOrDefault(visibleInputs, 10));
                    Iterator visibleIterator = visibleInputs.iterator();
                    while (visibleIterator.hasNext()) {
                        TvInputInfo inputInfo = (TvInputInfo) visibleIterator.next();
                        // Children take their parent's id, so every child of one port maps to the
                        // same hdmi: id and the same passthrough channel URI.
                        String inputId = inputInfo.getParentId();
                        if (inputId == null) {
                            inputId = inputInfo.getId();
                        }
                        boolean isChild = inputInfo.getParentId() != null;
                        // Only parents try the custom label first; children, and parents without a
                        // custom label, use loadLabel.
                        CharSequence loadLabel = isChild ? null : inputInfo.loadCustomLabel(activity);
                        if (loadLabel == null) {
                            loadLabel = inputInfo.loadLabel(activity);
                        }
                        String label = loadLabel.toString();
                        String id = "hdmi:" + inputId;
                        Uri channelUri = TvContract.buildChannelUriForPassthroughInput(inputId);
                        // The VIEW intent opens the passthrough channel for the port.
                        Intent viewIntent = new Intent("android.intent.action.VIEW", channelUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        viewIntent.getClass();
                        Object logo = MainActivity.deviceLogos.get(DeviceUtils.detectDeviceType(label, isChild));
                        // A device type with no entry in deviceLogos fails this null check, and
                        // the catch then replaces the whole input list with EmptyList.INSTANCE,
                        // not just this entry.
                        logo.getClass();
                        Drawable drawable = activity.getDrawable(((Number) logo).intValue());
                        drawable.getClass();
                        // The fifth argument is true only for a parent whose getInputState is not
                        // TvInputManager.INPUT_STATE_CONNECTED; children always pass false.
                        entries.add(new AppEntry(id, label, viewIntent, drawable, !isChild && tvInputManager.getInputState(inputId) != TvInputManager.INPUT_STATE_CONNECTED, null, 32));
                    }
                    HashSet seen = new HashSet();
                    ArrayList uniqueEntries = new ArrayList();
                    Iterator entryIterator = entries.iterator();
                    while (entryIterator.hasNext()) {
                        Object entry = entryIterator.next();
                        // Entries are deduplicated by label, keeping the first in candidate order,
                        // so two inputs with the same label show only once.
                        if (seen.add(((AppEntry) entry).label)) {
                            uniqueEntries.add(entry);
                        }
                    }
                    inputs = uniqueEntries;
                } catch (Exception e) {
                    inputs = emptyList;
                }
                // The vendor input-settings activity is offered only when it resolves with
                // MATCH_DEFAULT_ONLY and is exported; otherwise null is passed on.
                Intent showInput = new Intent("com.cvte.intent.SHOW_INPUT").setPackage("com.cvte.tv.setting");
                ActivityInfo settingsActivity = showInput.resolveActivityInfo(activity.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                if (settingsActivity != null && settingsActivity.exported) {
                    inputSettings = showInput;
                }
                activity.mainHandler.post(new MainTask(activity, inputs, list, inputSettings, 0));
                return;
            }
            case 1: {
                // With accessibility on, the task shows home_off_hint, records home_button as the
                // settings page to return to, clears return_dream, and then sends the user to
                // accessibility settings.
                if (activity.isAccessibilityEnabled()) {
                    String hint = activity.getString(R.string.home_off_hint);
                    hint.getClass();
                    activity.showHint(hint, true, true);
                    activity.getPrefs().edit().putInt("return_settings", R.string.home_button).putBoolean("return_dream", false).apply();
                    activity.startIntentOrSettings(null, "android.settings.ACCESSIBILITY_SETTINGS");
                    return;
                }
                // The home-button page opens only while the settings
                // panel shows and settingsPage equals R.string.section_remote_home.
                if (activity.getSettingsPanel().getVisibility() != View.VISIBLE || activity.settingsPage != R.string.section_remote_home) {
                    return;
                }
                ActivityUtils.openSettingsPage(R.string.home_button, activity);
                return;
            }
            case 2: {
                try {
                    // The IP lookup is skipped when the location was set by hand or the last
                    // lookup is under 21600000 ms (6 hours) old; geo_time defaults to 0, so the
                    // first run always looks up.
                    if (!activity.getPrefs().getBoolean("geo_manual", false) && System.currentTimeMillis() - activity.getPrefs().getLong("geo_time", 0L) > 21600000) {
                        JSONObject location = MainActivity.fetchJson("https://ipwho.is/?fields=success,city,latitude,longitude");
                        // A reply without success keeps the old location; a missing city or
                        // coordinate throws before apply, so no partial location is written.
                        if (location.optBoolean("success")) {
                            activity.getPrefs().edit().putString("geo_city", location.getString("city")).putFloat("geo_lat", (float) location.getDouble("latitude")).putFloat("geo_lon", (float) location.getDouble("longitude")).putLong("geo_time", System.currentTimeMillis()).apply();
                        }
                    }
                    // Weather needs stored coordinates, from the lookup or entered by hand; with
                    // none, the task ends quietly.
                    if (activity.getPrefs().contains("geo_lat")) {
                        JSONObject current = MainActivity.fetchJson("https://api.open-meteo.com/v1/forecast?latitude=" + activity.getPrefs().getFloat("geo_lat", 0.0f) + "&longitude=" + activity.getPrefs().getFloat("geo_lon", 0.0f) + "&current=temperature_2m,weather_code,is_day").getJSONObject("current");
                        // is_day defaults to 1 when absent, so a missing flag reads as daytime;
                        // wx_time records when this reading was stored.
                        activity.getPrefs().edit().putFloat("wx_temp", (float) current.getDouble("temperature_2m")).putInt("wx_code", current.getInt("weather_code")).putBoolean("wx_day", current.optInt("is_day", 1) == 1).putLong("wx_time", System.currentTimeMillis()).apply();
                        // The redraw goes through the main handler as case 5, which first checks
                        // isDestroyed.
                        activity.mainHandler.post(new MainActivityTask(5, activity));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any network or JSON error is logged and leaves the last stored weather in
                    // place.
                    Log.w("TvHome", "weather failed (" + e + ")");
                    return;
                }
            }
            case 3: {
                activity.refreshTextColors();
                return;
            }
            case 4:
                // The layout refresh runs only after a package change with no update waiting.
                if (activity.packagesChanged && !activity.hasPendingUpdate) {
                    ActivityUtils.refreshLayout(activity);
                    return;
                }
                return;
            case 5: {
                if (activity.isDestroyed()) {
                    return;
                }
                activity.updateWeather();
                return;
            }
            case 6: {
                // Only a folder-based wallpaper for the current dark mode is refreshed, and only
                // while photoFailed is set and the activity is alive.
                if (!activity.isDestroyed() && activity.photoFailed && activity.getWallpaperSource(activity.darkMode).startsWith("folder:")) {
                    WallpaperUtils.refreshWallpaper(activity);
                    return;
                }
                return;
            }
            case 7: {
                activity.refreshTextColors();
                return;
            }
            case 8: {
                String hint = activity.getString(R.string.adb_approve);
                hint.getClass();
                activity.showHint(hint, true, true);
                return;
            }
            case 9: {
                ContinueWatchingData continueWatching;
                try {
                    continueWatching = activity.loadContinueWatching();
                } catch (Exception e) {
                    Log.w("Welrirel Launcher", "continue watching failed (" + e + ")");
                    // A failed load still posts, with EmptyList.INSTANCE lists and a null second
                    // field, so the UI always receives a result.
                    continueWatching = new ContinueWatchingData(emptyList, null, emptyList, emptyList);
                }
                activity.mainHandler.post(new UiTask(activity, continueWatching, 2));
                return;
            }
            case 10: {
                activity.updateSettingsBadge();
                return;
            }
            case 11: {
                ActivityUtils.showSettings(activity);
                ActivityUtils.openSettingsPage(R.string.theme, activity);
                return;
            }
            case 12: {
                // isBusy is cleared before the setup steps are shown; case 16 does the same.
                activity.isBusy = false;
                WallpaperUtils.showHomeSetupSteps(activity);
                return;
            }
            case 13: {
                // The version is marked as seen and the badge updated before the dialog opens, so
                // closing the dialog in any way does not bring it back.
                activity.getPrefs().edit().putString("seen_notes", activity.getAppVersionName()).apply();
                activity.updateSettingsBadge();
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                String whatsNew = activity.getString(R.string.whats_new);
                whatsNew.getClass();
                // The whats_new text is split on newlines; lines that start with "#" are dropped,
                // and the first 6 of the rest become labels.
                Iterable split = StringUtils.split(whatsNew, new char[]{'\n'});
                ArrayList noteLines = new ArrayList();
                Iterator lineIterator = split.iterator();
                while (lineIterator.hasNext()) {
                    Object line = lineIterator.next();
                    if (!StringUtils.startsWith((String) line, "#")) {
                        noteLines.add(line);
                    }
                }
                Iterator noteIterator = ((List) ListUtils.take(noteLines, 6)).iterator();
                while (noteIterator.hasNext()) {
                    String note = (String) noteIterator.next();
                    // Cut the note after the first sentence that follows the bold heading.
                    int boldStart = StringUtils.indexOf(note, "**", 2, false, 4);
                    int sentenceEnd;
                    if (boldStart < 0) {
                        sentenceEnd = -1;
                    } else {
                        boldStart += 2;
                        sentenceEnd = StringUtils.indexOf(note, ". ", boldStart, false, 4);
                    }
                    TextView noteView = activity.createLabel("", 15.0f);
                    if (sentenceEnd >= 0) {
                        // Adding 1 keeps the period and drops the space after it: with ". " found
                        // at index 40, the note becomes its first 41 characters; when either
                        // search gives a negative index, the full line is shown.
                        sentenceEnd++;
                        note = note.substring(0, sentenceEnd);
                    }
                    noteView.setText(activity.makeBoldBulletText(note));
                    // Notes are never truncated or ellipsized; 1.15 is the line-spacing
                    // multiplier, and each note gets 12 dp of top padding.
                    noteView.setMaxLines(Integer.MAX_VALUE);
                    noteView.setEllipsize(null);
                    noteView.setLineSpacing(0.0f, 1.15f);
                    noteView.setPadding(0, activity.dp(12), 0, 0);
                    linearLayout.addView(noteView);
                }
                String title = activity.getString(R.string.whats_new_card_title, activity.getAppVersionName());
                title.getClass();
                KeyValuePair[] buttons = new KeyValuePair[2];
                String doneLabel = activity.getString(R.string.done);
                doneLabel.getClass();
                // Done runs SettingsAction 14 and see-all-changes runs SettingsAction 15, in that
                // button order.
                SettingsAction doneAction = new SettingsAction(14, activity);
                buttons[0] = new KeyValuePair(doneLabel, doneAction);
                String allChangesLabel = activity.getString(R.string.see_all_changes);
                allChangesLabel.getClass();
                SettingsAction allChangesAction = new SettingsAction(15, activity);
                buttons[1] = new KeyValuePair(allChangesLabel, allChangesAction);
                MainActivity.showSetupDialog(activity, 0, title, null, linearLayout, buttons, 64);
                return;
            }
            case 14: {
                // The recent-window strip is reset to full opacity and unit scale; the overlay
                // closes only when hasCustomPicture is set.
                activity.getRecentWindowStrip().setAlpha(1.0f);
                activity.getRecentWindowStrip().setScaleX(1.0f);
                activity.getRecentWindowStrip().setScaleY(1.0f);
                if (activity.hasCustomPicture) {
                    activity.closeOverlay();
                    return;
                }
                return;
            }
            case 15: {
                activity.refreshTextColors();
                return;
            }
            case 16: {
                activity.isBusy = false;
                WallpaperUtils.showHomeSetupSteps(activity);
                return;
            }
            case 17: {
                // After refreshState, the same settings panel and settingsPage check as case 1 decides
                // whether the home-button page opens.
                activity.refreshState();
                if (activity.getSettingsPanel().getVisibility() != View.VISIBLE || activity.settingsPage != R.string.section_remote_home) {
                    return;
                }
                ActivityUtils.openSettingsPage(R.string.home_button, activity);
                return;
            }
            case 18: {
                activity.refreshTextColors();
                return;
            }
            case 19: {
                activity.refreshTextColors();
                return;
            }
            case 20:
                MainActivity.updateNetworkIcon(activity, null);
                return;
            case 21:
                activity.refreshTextColors();
                return;
            case 22:
                activity.refreshTextColors();
                return;
            case 23:
                activity.refreshTextColors();
                return;
            case 24:
                activity.refreshTextColors();
                return;
            case 25:
                // Cases 25 and 26 show the same tmdb_unavailable message.
                ViewHelpers.showMessage(activity, R.string.tmdb_unavailable, activity, 4);
                return;
            case 26:
                ViewHelpers.showMessage(activity, R.string.tmdb_unavailable, activity, 4);
                return;
            case 27: {
                MainActivityTask runnable = activity.resetRunnable;
                Handler handler = activity.mainHandler;
                int attempt = activity.photoRetryCount;
                // photoRetryCount counts from 0 and this branch stops at 5, so there are at most
                // five retries; a decoded picture resets the count (BackgroundImageLoader).
                if (attempt < 5 && !activity.isDestroyed()) {
                    activity.photoRetryCount = attempt + 1;
                    // Back off between retries: 2s, 4s, 8s, then 15s.
                    long delay = attempt != 0 ? attempt != 1 ? attempt != 2 ? 15000L : 8000L : 4000L : 2000L;
                    // Removing first keeps a single pending copy; over five attempts the delays
                    // are 2, 4, 8, 15 and 15 seconds, 44 seconds in total.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, delay);
                    return;
                }
                return;
            }
            default:
                // Any unlisted action cancels a pending resetRunnable without touching
                // photoRetryCount.
                activity.mainHandler.removeCallbacks(activity.resetRunnable);
                return;
        }
    }
}
