/*
 * The launcher's HOME activity. It shows the home screen (layout activity_main: a top bar with the
 * clock and buttons, the billboard and hero row, and the app row), loads the launchable apps and
 * HDMI inputs in the background through MainActivityTask 0 (which posts MainTask 0 back here), and
 * launches an app when its tile is clicked. It also holds the state, caches and preference
 * accessors that the launcher's tasks and listeners share; the preference file is "home".
 */
package dev.welrirel.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.json.JSONObject;

import unnamed.AppEntry;
import unnamed.BackgroundStyle;
import unnamed.Callback;
import unnamed.ClockFormat;
import unnamed.ColorBinder;
import unnamed.ContinueWatchingData;
import unnamed.DismissAction;
import unnamed.GlassState;
import unnamed.KeyExtractor;
import unnamed.KeyHandler;
import unnamed.LazyValue;
import unnamed.Loadable;
import unnamed.MainActivityTask;
import unnamed.MenuAction;
import unnamed.MenuItem;
import unnamed.MenuTarget;
import unnamed.PrefsHolder;
import unnamed.ResultTask;
import unnamed.RowAction;
import unnamed.ScheduledTask;
import unnamed.UploadServer;

public class MainActivity extends Activity {
    /** Log tag of the launcher. */
    public static final String TAG = "TvHome";
    /** Read into unused locals by many tasks (a Kotlin companion value); nothing depends on it. */
    public static String cachedVariant = "";

    // ---- Shared static state -------------------------------------------------------------------

    /** The app list of the last load (MainTask 0), shared between activity instances. */
    public static ArrayList cachedItems = new ArrayList();
    /** The HDMI input list of the last load (MainTask 0). */
    public static List initialLabels = new ArrayList();
    /** The vendor input-settings intent of the last load, or null when the TV has none. */
    public static Intent launchIntent;
    /** Input tile logos by DeviceUtils.detectDeviceType result. */
    public static final Map deviceLogos = new HashMap();
    /** Icons of launchable apps by package; evicted when the package changes. */
    public static final Map iconCache = new ConcurrentHashMap();
    /** Label data of launchable apps by package (not filled yet); evicted when the package changes. */
    public static final Map labelCache = new ConcurrentHashMap();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final AccelerateInterpolator removeInterpolator = new AccelerateInterpolator();
    /** Greys out a disabled option (AlphaToggle). */
    public static final ColorMatrixColorFilter grayscaleFilter;
    /** The order that ItemComparator 0 gives known sources; unlisted ones sort last. */
    public static final List defaultSources = new ArrayList();
    /** Values that the theme setting cycles through (SettingChoiceHandler 1). */
    public static List heroItems = new ArrayList(Arrays.asList("auto", "light", "dark"));
    /** Card-row choices of the cards mode, key to title resource. */
    public static final LinkedHashMap cardsModeOptions = new LinkedHashMap();
    /** Help text resources of settings rows, by title resource. */
    public static final Map helpTexts = new HashMap();
    /** Icon, help text and badge resources of the settings sections, by title resource. */
    public static final Map sectionIcons = new HashMap();
    public static final Map sectionHelp = new HashMap();
    public static final Map sectionBadges = new HashMap();

    static {
        deviceLogos.put("playstation", R.drawable.device_playstation);
        deviceLogos.put("xbox", R.drawable.device_xbox);
        deviceLogos.put("nintendoswitch", R.drawable.device_nintendoswitch);
        deviceLogos.put("appletv", R.drawable.device_appletv);
        deviceLogos.put("nvidia", R.drawable.device_nvidia);
        deviceLogos.put("chromecast", R.drawable.device_chromecast);
        deviceLogos.put("settop", R.drawable.device_settop);
        deviceLogos.put("playback", R.drawable.device_playback);
        deviceLogos.put("hdmi", R.drawable.device_hdmi);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        grayscaleFilter = new ColorMatrixColorFilter(matrix);
    }

    // ---- Threads -------------------------------------------------------------------------------

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The same main-thread handler under the name some tasks use. */
    public final Handler handler = mainHandler;
    /** Background work: the app list, downloads, files. */
    public final ExecutorService ioExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "launcher-io");
        thread.setDaemon(true);
        return thread;
    });
    /** Logo loads of the streaming-services page, one at a time. */
    public final ExecutorService ioExecutor2 = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "launcher-logos");
        thread.setDaemon(true);
        return thread;
    });

    // ---- Apps and inputs -----------------------------------------------------------------------

    /** Launchable apps (AppEntry; label holds the package, packageName the display label). */
    public List apps = new ArrayList();
    /** HDMI inputs (AppEntry; label holds "hdmi:<id>", packageName the display label). */
    public List labels = new ArrayList();
    /** The vendor input-settings intent, or null. */
    public Intent launchIntent2;
    public List appList = new ArrayList();
    public Set installedPackages = new LinkedHashSet();
    /** Set when a package changed; MainActivityTask 4 then refreshes the layout. */
    public boolean firstRun;
    public boolean hasPendingUpdate;
    public boolean isTransitioning;
    /** Refresh posted after package broadcasts. */
    public final MainActivityTask cardStore2 = new MainActivityTask(4, this);
    /** Folder wallpaper retry (MainActivityTask 27 reschedules it). */
    public final MainActivityTask resetRunnable = new MainActivityTask(6, this);
    public int retryCount;
    /** Non-null while the top bar is being rearranged; the saved order is applied only while null. */
    public View sidebarLayout;
    public View lastApp;
    public View lastMore;
    public View lastHero;
    public boolean ignoreNextUp;

    // ---- Hero, cards and TMDB ------------------------------------------------------------------

    public List tmdbItems = new ArrayList();
    public final LruCache heroState = new LruCache(64);
    public final HashMap iconCache2 = new HashMap();
    public final LruCache backdropCache = new LruCache(6);
    public final LruCache logoCache = new LruCache(64);
    public final LruCache prefsStore = new LruCache(128);
    public final LruCache bitmapCache = new LruCache(32);
    public final LruCache appCache = new LruCache(4);
    public final HashMap photoIdCache = new HashMap();
    public ImageView heroBgA;
    public ImageView heroBgB;
    public View bbInfo;
    public LinearLayout bbProviders;
    public boolean animating;
    public int selectedIndex;
    /** Titles skipped in a row because they did not load fully. */
    public int columns;
    public long lastUpdateTime;
    public String lastPackage;
    public String continueChannelName;
    public boolean cardsRowsShown;
    public View focusPopup;
    public DismissAction backgroundTask;
    public final ScheduledTask billboardRunnable = new ScheduledTask(3, this);
    public final Runnable refreshRunnable = new ScheduledTask(2, this);
    public CrossfadeLabel watchTitle;
    public boolean watchSuppressed;
    public View moreShade;

    // ---- Wallpaper and theme -------------------------------------------------------------------

    public boolean darkMode = true;
    public int backgroundColor = 0xff000000;
    public int accentColor = 0xff4c8dff;
    public int dimColor = 0xb3ffffff;
    /** Alpha of an unfocused watch title. */
    public float cornerRadius = 0.6f;
    public Bitmap wallpaperBitmap;
    public Bitmap cachedBitmap;
    public int[] wallpaperPixels;
    public int[] backgroundPixels;
    public int wallpaperRequestId;
    public int rowIconIndex;
    public List rowItems = new ArrayList();
    public boolean pendingFocusFlag;
    public int photoRetryCount;
    public Object cycleState;
    public final ArrayList glassLayer = new ArrayList();
    /** The photo-wallpaper renderer, made on first use. */
    public final Supplier surfaceRenderer = new LazyValue(new MenuAction(3, this))::getValue;

    // ---- Settings, dialogs, PIN, setup ---------------------------------------------------------

    public Dialog activeDialog;
    public PopupWindow menuPopup;
    /** The settings page or section shown now (a string resource id). */
    public int cardSpacing;
    public final ArrayList settingsBackStack = new ArrayList();
    public int failedPinAttempts;
    public long lockoutUntil;
    public long unlockedUntil;
    public long lastLoadTime;
    public int lastHeartIndex = -1;
    public int currentStep = -1;
    public int pendingSettingsAction;
    public int focusMode;
    public boolean isBusy;
    public boolean loaded;
    public boolean ready;
    public boolean hasPendingRefresh;
    public boolean hasCustomPicture;
    public KeyHandler keyHandler;
    public UploadServer focusHelper;
    private final LazyValue cardHolder = new LazyValue(new RowAction(24, this));

    // ---- Views ---------------------------------------------------------------------------------

    private LinearLayout appRow;
    private View allAppsView;
    private View settingsPanel;
    private View billboardView;
    private View bbButton;
    private View heroScroll;
    private LinearLayout heroRow;
    private TextView clock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appRow = (LinearLayout) findViewById(R.id.appRow);
        allAppsView = findViewById(R.id.allApps);
        settingsPanel = findViewById(R.id.settingsPanel);
        billboardView = findViewById(R.id.billboard);
        bbButton = findViewById(R.id.bbButton);
        heroScroll = findViewById(R.id.heroScroll);
        heroRow = (LinearLayout) findViewById(R.id.heroRow);
        heroBgA = (ImageView) findViewById(R.id.heroBgA);
        heroBgB = (ImageView) findViewById(R.id.heroBgB);
        bbInfo = findViewById(R.id.bbInfo);
        bbProviders = (LinearLayout) findViewById(R.id.bbProviders);
        clock = (TextView) findViewById(R.id.clock);
        // Apps and inputs load off the main thread; MainTask 0 brings them back to the rows.
        ioExecutor.execute(new MainActivityTask(0, this));
    }

    // ---- Preferences ---------------------------------------------------------------------------

    /** The launcher's preference file "home". */
    public final SharedPreferences getPrefs() {
        return getSharedPreferences("home", MODE_PRIVATE);
    }

    /** The same preference file, wrapped for the card and TMDB settings. */
    public final PrefsHolder getCardHolderView() {
        return (PrefsHolder) cardHolder.getValue();
    }

    /** The same wrapped preference file, for the watch-list and sort settings. */
    public final PrefsHolder getSettingsStore() {
        return getCardHolderView();
    }

    private Set<String> stringSet(String key) {
        Set<String> set = getPrefs().getStringSet(key, null);
        return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(set);
    }

    /** Keys (packages or hdmi: ids) removed from the app row: "row_hidden". */
    public final Set<String> hiddenRows() {
        return stringSet("row_hidden");
    }

    public final Set<String> getHiddenRows() {
        return stringSet("row_hidden");
    }

    public final Set<String> hiddenRowApps() {
        return stringSet("row_hidden");
    }

    /** Keys hidden everywhere on the home screen: "home_hidden". */
    public final Set<String> hiddenHomeApps() {
        return stringSet("home_hidden");
    }

    /** hdmi: keys pinned to the app row: "inputs_pinned". */
    public final Set<String> pinnedInputs() {
        return stringSet("inputs_pinned");
    }

    public final Set<String> getPinnedInputs() {
        return stringSet("inputs_pinned");
    }

    /** The favourites order: "usage" sorts by last use, "custom" keeps the manual order. */
    public final boolean isUsageSort() {
        return "usage".equals(getPrefs().getString("fav_sort", "custom"));
    }

    /** The "app_anim" setting; on unless turned off. */
    public final boolean appAnimationsEnabled() {
        return getPrefs().getBoolean("app_anim", true);
    }

    public final boolean isAnimationEnabled() {
        return appAnimationsEnabled();
    }

    // ---- Apps and inputs -----------------------------------------------------------------------

    /**
     * Lists the launchable apps: activities for LEANBACK_LAUNCHER first, then LAUNCHER, one entry
     * per package, without this launcher, sorted by display label. Each AppEntry has the package
     * as its key (label), the display label (packageName), an explicit launch intent and the icon.
     */
    public final ArrayList buildAppList() {
        PackageManager pm = getPackageManager();
        LinkedHashMap<String, AppEntry> byPackage = new LinkedHashMap<>();
        for (String category : new String[]{Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER}) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(category);
            List<ResolveInfo> found = pm.queryIntentActivities(query, 0);
            for (ResolveInfo info : found) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo == null) {
                    continue;
                }
                String pkg = activityInfo.packageName;
                if (pkg.equals(getPackageName()) || byPackage.containsKey(pkg)) {
                    continue;
                }
                CharSequence loaded = info.loadLabel(pm);
                String label = loaded != null ? loaded.toString() : pkg;
                Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(category)
                        .setClassName(pkg, activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Drawable icon = (Drawable) iconCache.get(pkg);
                if (icon == null) {
                    icon = activityInfo.loadIcon(pm);
                    if (icon != null) {
                        iconCache.put(pkg, icon);
                    }
                }
                // With an icon loader the icon is held weakly and reloaded when it was freed.
                byPackage.put(pkg, new AppEntry(pkg, label, launch, icon, false, new ResultTask(activityInfo, pm, 3), 0));
            }
        }
        ArrayList<AppEntry> list = new ArrayList<>(byPackage.values());
        Collections.sort(list, (a, b) -> a.packageName.toLowerCase(Locale.ROOT).compareTo(b.packageName.toLowerCase(Locale.ROOT)));
        return list;
    }

    /**
     * Starts an app or input tile. A package prefers its leanback launch intent and falls back to
     * the normal one; an input (or a package without either) uses the entry's own intent.
     */
    public final void launchApp(AppEntry entry) {
        Intent intent = null;
        String key = entry.label;
        if (key != null && !key.startsWith("hdmi:")) {
            PackageManager pm = getPackageManager();
            intent = pm.getLeanbackLaunchIntentForPackage(key);
            if (intent == null) {
                intent = pm.getLaunchIntentForPackage(key);
            }
        }
        if (intent == null) {
            intent = entry.launchIntent;
        }
        if (intent == null) {
            Log.w(TAG, "no launch intent for " + key);
            return;
        }
        launchSafely(intent);
    }

    /** Starts the intent in a new task; a missing or forbidden target is logged, not thrown. */
    public final void launchSafely(Intent intent) {
        try {
            startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot start " + intent, e);
        }
    }

    // ---- Top bar -------------------------------------------------------------------------------

    /**
     * The saved top-bar order ("top_bar", comma-separated item keys; a saved "timer" reads as
     * "heart"), or the layout's order when none is saved.
     */
    public final List loadTopBarItems() {
        ArrayList items = new ArrayList();
        String saved = getPrefs().getString("top_bar", null);
        if (saved == null) {
            LinearLayout bar = (LinearLayout) findViewById(R.id.topBarItems);
            for (int i = 0; i < bar.getChildCount(); i++) {
                items.add(String.valueOf(bar.getChildAt(i).getTag()));
            }
            return items;
        }
        KeyExtractor rename = new KeyExtractor(4);
        for (String key : saved.split(",")) {
            if (!key.isEmpty()) {
                items.add(rename.apply(key));
            }
        }
        return items;
    }

    /** Puts the top-bar buttons in the given key order; buttons not listed are hidden. */
    public final void applyItemOrder(List keys) {
        LinearLayout bar = (LinearLayout) findViewById(R.id.topBarItems);
        ArrayList<View> buttons = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            buttons.add(bar.getChildAt(i));
        }
        bar.removeAllViews();
        ArrayList<View> rest = new ArrayList<>(buttons);
        for (Object key : keys) {
            for (View button : buttons) {
                if (rest.contains(button) && String.valueOf(button.getTag()).equals(key)) {
                    button.setVisibility(View.VISIBLE);
                    bar.addView(button);
                    rest.remove(button);
                }
            }
        }
        for (View button : rest) {
            button.setVisibility(View.GONE);
            bar.addView(button);
        }
    }

    // ---- Views ---------------------------------------------------------------------------------

    /** The row of app and input tiles (a LinearLayout inside a SnapScrollView). */
    public final LinearLayout getAppRow() {
        return appRow;
    }

    /** The settings panel; visible means settings are open. */
    public final View getBannerView() {
        return settingsPanel;
    }

    public final View getSettingsPanel() {
        return settingsPanel;
    }

    /** The all-apps overlay. */
    public final View getAllAppsView() {
        return allAppsView;
    }

    /** The overlay panel that is refreshed after a new app list while it shows (all apps). */
    public final View getPanelView() {
        return allAppsView;
    }

    public final View getBillboardView() {
        return billboardView;
    }

    public final View getBbButton() {
        return bbButton;
    }

    public final View getHeroScroll() {
        return heroScroll;
    }

    public final LinearLayout getHeroRow() {
        return heroRow;
    }

    public final RecentWindowStrip getRecentWindowStrip() {
        return (RecentWindowStrip) findViewById(R.id.recentWindows);
    }

    /** The rows of the settings page shown now. */
    public final ViewGroup getRowLayout2() {
        return (ViewGroup) findViewById(R.id.settingsList);
    }

    public final void setLastApp$app(View view) {
        lastApp = view;
    }

    public final void setLastMore$app(View view) {
        lastMore = view;
    }

    public final void setLastHero$app(View view) {
        lastHero = view;
    }

    // ---- Sizes and colours ---------------------------------------------------------------------

    /** Density-independent pixels to pixels, rounded. */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final int dpToPx(int value) {
        return dp(value);
    }

    /** Text colour on the home screen: white in the dark theme, near-black in the light one. */
    public final int getTextColor() {
        return darkMode ? 0xffffffff : 0xff202124;
    }

    /** Colour of unfocused top-bar icons. */
    public final int getIconTint() {
        return darkMode ? 0xb3ffffff : 0xb3202124;
    }

    public final void handleFocusChange(View view, boolean hasFocus) {
        throw new UnsupportedOperationException("gap");
    }

    // ---- Later issues --------------------------------------------------------------------------

    public final int alphaColor(float alpha) {
        throw new UnsupportedOperationException("gap");
    }

    public final void applyLensSettings() {
        throw new UnsupportedOperationException("gap");
    }

    public final void applyTextStyle(TextView view, int color, boolean large) {
        throw new UnsupportedOperationException("gap");
    }

    public static final void applyToggle(MainActivity activity, String text, int code) {
        throw new UnsupportedOperationException("gap");
    }

    public final GlassState buildGlassState() {
        throw new UnsupportedOperationException("gap");
    }

    public static final MenuItem buildMenuRow(String title, String value, Object action) {
        throw new UnsupportedOperationException("gap");
    }

    public final void checkForUpdates(boolean manual) {
        throw new UnsupportedOperationException("gap");
    }

    public final void clearAppPictureCache(String key) {
        throw new UnsupportedOperationException("gap");
    }

    public final void clearLastLaunch() {
        throw new UnsupportedOperationException("gap");
    }

    public final void clearWeatherCache() {
        throw new UnsupportedOperationException("gap");
    }

    public final void closeOverlay() {
        throw new UnsupportedOperationException("gap");
    }

    public final int computeScrimColor(boolean day) {
        throw new UnsupportedOperationException("gap");
    }

    public final void connectAdb(Loadable next) {
        throw new UnsupportedOperationException("gap");
    }

    public final Drawable createCardDrawable(int radiusDp) {
        throw new UnsupportedOperationException("gap");
    }

    public final EditText createInputField(String text, String hint, int inputType, int imeOptions, Object onDone) {
        throw new UnsupportedOperationException("gap");
    }

    public final TextView createLabel(String text, float sizeSp) {
        throw new UnsupportedOperationException("gap");
    }

    public final View createMenuRow(String title, boolean wide, Loadable action) {
        throw new UnsupportedOperationException("gap");
    }

    public static final MenuItem createOption(String title, String value, Callback action) {
        throw new UnsupportedOperationException("gap");
    }

    public static final Object cycleItem(List items, Object current, int step) {
        throw new UnsupportedOperationException("gap");
    }

    public static final JSONObject fetchJson(String url) throws Exception {
        throw new UnsupportedOperationException("gap");
    }

    public final Bitmap decodeBitmap(String uri, int size, Bitmap.Config config) {
        throw new UnsupportedOperationException("gap");
    }

    public final void runAction(Object task) {
        throw new UnsupportedOperationException("gap");
    }

    public final String getAppVersionName() {
        throw new UnsupportedOperationException("gap");
    }

    public final String getCardsRows() {
        throw new UnsupportedOperationException("gap");
    }

    public final String getNewerVersion() {
        throw new UnsupportedOperationException("gap");
    }

    public final int getOverlayColor(float alpha) {
        throw new UnsupportedOperationException("gap");
    }

    public final ViewGroup getRowLayout() {
        throw new UnsupportedOperationException("gap");
    }

    public final String getRowShowMode() {
        throw new UnsupportedOperationException("gap");
    }

    public final int getSelectedFocusedTextColor() {
        throw new UnsupportedOperationException("gap");
    }

    public final LinkedHashSet getSelectedPhotoIds() {
        throw new UnsupportedOperationException("gap");
    }

    public final int getSelectedTextColor() {
        throw new UnsupportedOperationException("gap");
    }


    public final int getTextColor(boolean focused) {
        throw new UnsupportedOperationException("gap");
    }

    public final List getTvChannels() {
        throw new UnsupportedOperationException("gap");
    }

    public final long getWallpaperInterval() {
        throw new UnsupportedOperationException("gap");
    }

    public final String getWallpaperSource(boolean dark) {
        throw new UnsupportedOperationException("gap");
    }

    public final void handleLongPress(ImageView view) {
        throw new UnsupportedOperationException("gap");
    }

    public final void handleLongPress(ViewGroup view) {
        throw new UnsupportedOperationException("gap");
    }

    public final void handleSettingsAction(int step) {
        throw new UnsupportedOperationException("gap");
    }

    public final boolean hasPendingItems() {
        throw new UnsupportedOperationException("gap");
    }

    public final boolean isAccessibilityEnabled() {
        throw new UnsupportedOperationException("gap");
    }

    public final boolean isDarkTheme() {
        throw new UnsupportedOperationException("gap");
    }

    public final boolean isDreamActive() {
        throw new UnsupportedOperationException("gap");
    }

    public final boolean isFireTv() {
        throw new UnsupportedOperationException("gap");
    }

    public final boolean isFullTmdbMode() {
        throw new UnsupportedOperationException("gap");
    }

    public final boolean isWallpaperPickerVisible() {
        throw new UnsupportedOperationException("gap");
    }

    public static final String joinWithSlash(String first, String second) {
        throw new UnsupportedOperationException("gap");
    }

    public final String labelFor(LinkedHashMap labels, String packageName) {
        throw new UnsupportedOperationException("gap");
    }

    public static final Bitmap loadBackdrop(int width, int attempts, MainActivity activity, String url) {
        throw new UnsupportedOperationException("gap");
    }

    public final Bitmap loadBitmap(String url, int size, Bitmap.Config config) {
        throw new UnsupportedOperationException("gap");
    }

    public final ContinueWatchingData loadContinueWatching() {
        throw new UnsupportedOperationException("gap");
    }

    public final void loadPoster(ImageView view, String key) {
        throw new UnsupportedOperationException("gap");
    }

    public final CharSequence makeBoldBulletText(String text) {
        throw new UnsupportedOperationException("gap");
    }

    public static final Bitmap makeQrBitmap(String text, int size, boolean quietZone) {
        throw new UnsupportedOperationException("gap");
    }

    public final boolean openAccessibilitySettings() {
        throw new UnsupportedOperationException("gap");
    }

    public final void openDreamSettings() {
        throw new UnsupportedOperationException("gap");
    }

    public final void openScreensaver() {
        throw new UnsupportedOperationException("gap");
    }

    public final void periodicRefresh() {
        throw new UnsupportedOperationException("gap");
    }

    public final int pickContrastColor(List views) {
        throw new UnsupportedOperationException("gap");
    }

    public final BackgroundStyle readGlassStyle() {
        throw new UnsupportedOperationException("gap");
    }

    public final void refreshCardsState() {
        throw new UnsupportedOperationException("gap");
    }

    public final void refreshFromBroadcast() {
        throw new UnsupportedOperationException("gap");
    }

    public final void refreshLocation() {
        throw new UnsupportedOperationException("gap");
    }

    public final void refreshState() {
        throw new UnsupportedOperationException("gap");
    }

    public final void refreshTextColors() {
        throw new UnsupportedOperationException("gap");
    }

    public final void reloadContinueWatching() {
        throw new UnsupportedOperationException("gap");
    }

    public final void reloadWatchNext() {
        throw new UnsupportedOperationException("gap");
    }

    public final void removeApp(String key) {
        throw new UnsupportedOperationException("gap");
    }

    public final void resetHome() {
        throw new UnsupportedOperationException("gap");
    }

    public final void resetState() {
        throw new UnsupportedOperationException("gap");
    }

    public final void restorePrevScreensaver() {
        throw new UnsupportedOperationException("gap");
    }

    public final void saveOrder(List keys) {
        throw new UnsupportedOperationException("gap");
    }

    public final void saveStringPref(int index, Object kind, String value) {
        throw new UnsupportedOperationException("gap");
    }

    public final void setScreensaverFolder(String folder) {
        throw new UnsupportedOperationException("gap");
    }

    public final void setupFocusableRow(LinearLayout row, int columns, View above, int firstIndex, ColorBinder onFocus) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showAdbSetupDialog() {
        throw new UnsupportedOperationException("gap");
    }

    public final void showAppPictureMenu(String key, String title) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showCardsRowsDialog(int selected) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showClockPicker(int position, ClockFormat kind, Integer customSlot) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showDropdown(View anchor, boolean below, Object selected, Object callback) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showHint(String text, boolean longDuration, boolean top) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showHomeHint() {
        throw new UnsupportedOperationException("gap");
    }

    public final void showInstallNotice(String text, boolean longDuration, boolean top) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showItemMenu(View view, MenuTarget target) {
        throw new UnsupportedOperationException("gap");
    }

    public static final void showLocationPicker(MainActivity activity, String query, List results, Object selected, int mask) {
        throw new UnsupportedOperationException("gap");
    }

    public static final void showMenu(MainActivity activity, View anchor, List items, Object selected, int mask) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showRoleSetupDialog() {
        throw new UnsupportedOperationException("gap");
    }

    public final void showScreensaverPicker(int mode) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showScreensaverTimingMenu() {
        throw new UnsupportedOperationException("gap");
    }

    public static final void showSetupDialog(MainActivity activity, int icon, String title, String message, View content, Object[] buttons, int mask) {
        throw new UnsupportedOperationException("gap");
    }

    public static final void showToggleList(MainActivity activity, String title, List items, String prefKey, String onLabel, String offLabel, Set initiallyFlipped, Loadable onChange, int mask) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showTopMenu(View view) {
        throw new UnsupportedOperationException("gap");
    }

    public final void showUploadDialog(String key, String title, boolean banner) {
        throw new UnsupportedOperationException("gap");
    }

    public final void startActivityWithTransition(Intent intent, View sharedView) {
        throw new UnsupportedOperationException("gap");
    }

    public final void startIntentOrSettings(Uri data, String fallbackAction) {
        throw new UnsupportedOperationException("gap");
    }

    public final void uninstallPackage(String packageName) {
        throw new UnsupportedOperationException("gap");
    }

    public static final void updateClockPreview(TextView preview, Object kind, MainActivity activity, String hint, String format) {
        throw new UnsupportedOperationException("gap");
    }

    public static final void updateNetworkIcon(MainActivity activity, NetworkCapabilities capabilities) {
        throw new UnsupportedOperationException("gap");
    }

    public final void updateSettingsBadge() {
        throw new UnsupportedOperationException("gap");
    }

    public final void updateTopHint(int index, boolean focused) {
        throw new UnsupportedOperationException("gap");
    }

    public final void updateWatchRow(boolean animate) {
        throw new UnsupportedOperationException("gap");
    }

    public final void updateWatchTitle(boolean focused) {
        throw new UnsupportedOperationException("gap");
    }

    public final void updateWeather() {
        throw new UnsupportedOperationException("gap");
    }
}
