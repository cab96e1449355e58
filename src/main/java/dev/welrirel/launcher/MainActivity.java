/*
 * The launcher's HOME activity. It shows the home screen (layout activity_main: a top bar with the
 * clock and buttons, the billboard and hero row, and the app row), loads the launchable apps and
 * HDMI inputs in the background through MainActivityTask 0 (which posts MainTask 0 back here), and
 * launches an app when its tile is clicked. It also holds the state, caches and preference
 * accessors that the launcher's tasks and listeners share; the preference file is "home".
 */
package dev.welrirel.launcher;

import android.app.Activity;
import unnamed.HeroItem;
import java.security.NoSuchAlgorithmException;
import java.io.IOException;
import java.io.FileInputStream;
import android.widget.FrameLayout;
import android.graphics.drawable.GradientDrawable;
import android.app.ActivityOptions;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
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

import java.io.InputStream;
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

import unnamed.ActivityUtils;
import unnamed.AppEntry;
import unnamed.BackgroundStyle;
import unnamed.Callback;
import unnamed.ClockFormat;
import unnamed.ColorBinder;
import unnamed.ContinueWatchingData;
import unnamed.DismissAction;
import unnamed.GlassState;
import unnamed.CanvasView;
import unnamed.ImageEffects;
import unnamed.WallpaperUtils;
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
import unnamed.DaemonThreadFactory;
import unnamed.DeviceUtils;
import unnamed.FocusHighlightListener2;
import unnamed.FocusTracker;
import unnamed.HttpClient;
import unnamed.InputChoice;
import unnamed.ItemComparator;
import unnamed.KeyValuePair;
import unnamed.LayoutChangeHandler;
import unnamed.LayoutModes;
import unnamed.ListUtils;

public class MainActivity extends Activity {
    /** Log tag of the launcher. */
    public static final String TAG = "TvHome";

    // ---- Shared static state -------------------------------------------------------------------

    /** The app list of the last load (MainTask 0), shared between activity instances. */
    public static ArrayList cachedItems = new ArrayList();
    /** The HDMI input list of the last load (MainTask 0). */
    public static List cachedInputs = new ArrayList();
    /** The vendor input-settings intent of the last load, or null when the TV has none. */
    public static Intent cachedInputSettingsIntent;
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
    public static List themeValues = new ArrayList(Arrays.asList("auto", "light", "dark", "wallpaper"));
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
        int[][] sections = {{R.string.section_home, android.R.drawable.ic_menu_view}, {R.string.section_appearance, android.R.drawable.ic_menu_gallery},
                {R.string.tmdb_row, android.R.drawable.ic_menu_slideshow}, {R.string.continue_watching, android.R.drawable.ic_media_play},
                {R.string.section_weather, android.R.drawable.ic_menu_mylocation}, {R.string.section_screensaver, android.R.drawable.ic_menu_recent_history},
                {R.string.section_remote_home, android.R.drawable.ic_menu_manage}, {R.string.section_system, android.R.drawable.ic_menu_save}};
        for (int[] section : sections) {
            sectionIcons.put(section[0], section[1]);
        }
        sectionHelp.put(R.string.section_system, R.string.help_section_system);
        helpTexts.put(R.string.lock_layout, R.string.help_lock_layout);
        helpTexts.put(R.string.backup, R.string.help_backup);
        // What the card rows show in cards mode: the TMDB title cards, Continue watching, or both.
        cardsModeOptions.put("tmdb", R.string.tmdb_row);
        cardsModeOptions.put("watch", R.string.continue_watching);
        cardsModeOptions.put("both", R.string.cards_rows_both);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        grayscaleFilter = new ColorMatrixColorFilter(matrix);
    }

    // ---- Threads -------------------------------------------------------------------------------

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Background work: the app list, downloads, files. */
    public final ExecutorService ioExecutor = Executors.newCachedThreadPool(new DaemonThreadFactory());
    /** Logo loads of the streaming-services page, one at a time. */
    public final ExecutorService logoExecutor = Executors.newSingleThreadExecutor(new DaemonThreadFactory());

    // ---- Apps and inputs -----------------------------------------------------------------------

    /** Launchable apps (AppEntry; label holds the package, packageName the display label). */
    public List apps = new ArrayList();
    /** HDMI inputs (AppEntry; label holds "hdmi:<id>", packageName the display label). */
    public List inputs = new ArrayList();
    /** The vendor input-settings intent, or null. */
    public Intent inputSettingsIntent;
    public Set installedPackages = new LinkedHashSet();
    /** Set when a package changed; MainActivityTask 4 then refreshes the layout. */
    public boolean packagesChanged;
    public boolean hasPendingUpdate;
    /** True while the activity is resumed (the home screen shows). */
    public boolean resumed;
    /** Refresh posted after package broadcasts. */
    public final MainActivityTask packageRefresh = new MainActivityTask(4, this);
    /** Folder wallpaper retry (MainActivityTask 27 reschedules it). */
    public final MainActivityTask resetRunnable = new MainActivityTask(6, this);
    /** Non-null while the top bar is being rearranged; the saved order is applied only while null. */
    public View rearrangedBar;
    public View lastApp;
    public View lastMore;
    public View lastHero;
    public boolean ignoreNextUp;

    // ---- Hero, cards and TMDB ------------------------------------------------------------------

    public List tmdbItems = new ArrayList();
    public final LruCache heroBackdropCache = new LruCache(64);
    public final HashMap detailsCache = new HashMap();
    public final LruCache backdropCache = new LruCache(6);
    public final LruCache logoCache = new LruCache(64);
    public final LruCache imageCache = new LruCache(128);
    public final LruCache bitmapCache = new LruCache(32);
    public final LruCache wallpaperCache = new LruCache(4);
    public final HashMap snapshotCache = new HashMap();
    public ImageView heroBgA;
    public ImageView heroBgB;
    public View bbInfo;
    public LinearLayout bbProviders;
    public boolean nextOnHeroBgA;
    public int selectedIndex;
    /** Titles skipped in a row because they did not load fully. */
    public int skippedTitles;
    public long lastUpdateTime;
    public String lastPackage;
    public String continueChannelName;
    public boolean cardsRowsShown;
    public View focusPopup;
    public DismissAction backgroundTask;
    public final ScheduledTask billboardRunnable = new ScheduledTask(3, this);
    /** Moves the hero on every 15 seconds while the home screen shows. */
    private final ScheduledTask heroTimer = new ScheduledTask(0, this);
    public final Runnable refreshRunnable = new ScheduledTask(2, this);
    public CrossfadeLabel watchTitle;
    public boolean watchSuppressed;
    public View moreShade;

    // ---- Wallpaper and theme -------------------------------------------------------------------

    public boolean darkMode = true;
    public int backgroundColor = 0xff000000;
    public int accentColor = 0xff4c8dff;
    public int dimColor;
    /** Alpha of an unfocused watch title. */
    public float watchTitleAlpha = 0.6f;
    public Bitmap wallpaperBitmap;
    public Bitmap cachedBitmap;
    public int[] wallpaperPixels;
    public int wallpaperRequestId;
    public List rowItems = new ArrayList();
    public boolean photoFailed;
    public int photoRetryCount;
    public Object cycleState;
    public final ArrayList glassLayer = new ArrayList();
    /** The photo-wallpaper renderer, made on first use. */
    public final Supplier surfaceRenderer = new LazyValue(new MenuAction(3, this))::getValue;
    /** Watches the TV's photos for a folder or photo wallpaper (RefreshTask2), made on first use. */
    public final Supplier photoObserver = new LazyValue(new MenuAction(8, this))::getValue;

    // ---- Settings, dialogs, PIN, setup ---------------------------------------------------------

    public Dialog activeDialog;
    public PopupWindow menuPopup;
    /** The settings page or section shown now (a string resource id). */
    public int settingsPage;
    public final ArrayList settingsBackStack = new ArrayList();
    public int failedPinAttempts;
    public long lockoutUntil;
    public long unlockedUntil;
    public int lastHeartIndex = -1;
    public int currentStep = -1;
    public int pendingSettingsAction;
    public int focusMode;
    public boolean isBusy;
    /** Set while an ADB connection attempt runs (DeferredUiTask 1 clears it). */
    public final unnamed.SerializableFlag adbRunning = new unnamed.SerializableFlag();
    public boolean updateCheckRunning;
    public boolean ready;
    public boolean hasPendingRefresh;
    public boolean hasCustomPicture;
    public KeyHandler keyHandler;
    public UploadServer uploadServer;
    private final LazyValue prefsHolder = new LazyValue(new RowAction(24, this));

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
        settingsButton = (ImageView) findViewById(R.id.settingsButton);
        darkMode = isDarkTheme();
        // The floating app name: the theme's text at the unfocused icons' opacity.
        dimColor = getIconTint();
        applyClockFormat();
        // Checks every minute whether the theme should flip (ScheduledTask 1 recreates then).
        mainHandler.postDelayed(new ScheduledTask(1, this), 60000L);
        // The continue-watching row: its title chip, its focus and layout listeners (onResume loads it).
        watchTitle = (CrossfadeLabel) findViewById(R.id.watchTitle);
        watchTitle.setAlpha(watchTitleAlpha);
        watchTitle.setOnFocusChangeListener(new FocusHighlightListener2(0, this));
        findViewById(R.id.root).getViewTreeObserver().addOnGlobalFocusChangeListener(new FocusTracker(1, this));
        findViewById(R.id.watchSection).addOnLayoutChangeListener(new LayoutChangeHandler(1, this));
        ((View) findViewById(R.id.watchCards).getParent()).addOnLayoutChangeListener(new LayoutChangeHandler(0, this));
        updateWatchTitle(false);
        if (savedInstanceState != null) {
            settingsPage = savedInstanceState.getInt("settings_page");
        }
        if (getPrefs().getBoolean("reopen_settings", false)) {
            // A setting that recreates the activity (theme, TMDB mode) comes back to its page.
            getPrefs().edit().remove("reopen_settings").apply();
            new unnamed.SettingsAction(21, this).execute();
        }
        setupHome();
        // After an update the new version's notes show once (MainActivityTask 13); the settings
        // badge shows until they are seen.
        String seenNotes = getPrefs().getString("seen_notes", null);
        if (seenNotes == null) {
            getPrefs().edit().putString("seen_notes", getAppVersionName()).apply();
        } else if (!seenNotes.equals(getAppVersionName())) {
            mainHandler.post(new MainActivityTask(13, this));
        }
        mainHandler.post(new MainActivityTask(10, this));
        // The silent update check, at most once a day (ActivityTask 27).
        new unnamed.SettingsAction(1, this).execute();
        updateWeather();
        mainHandler.post(billboardRunnable);
        // Apps and inputs load off the main thread; MainTask 0 brings them back to the rows.
        ioExecutor.execute(new MainActivityTask(0, this));
        // The wallpaper, and its scheduled downloads and rotation.
        WallpaperUtils.reload(this);
        // The hero (its titles load with the periodic refresh) moves on every 15 seconds.
        mainHandler.postDelayed(heroTimer, 15000L);
    }

    private TextView topHint;
    private FittingLabel focusLabel;
    /** The top bar's settings button, also while the bar is built again without it. */
    private ImageView settingsButton;
    private unnamed.LauncherBroadcastReceiver packageReceiver;
    private unnamed.LauncherBroadcastReceiver localeReceiver;
    private unnamed.TvInputWatcher tvInputWatcher;
    private unnamed.NetworkChangeCallback networkCallback;

    /**
     * Joins the home screen's parts: the top-bar buttons (MenuAction 20-28 by their tag, focus
     * tint and hint, long press for their menu), the focus behaviour (FocusTracker, the shade and
     * the floating app name), and the watchers of packages, the language, TV inputs and the
     * network.
     */
    private void setupHome() {
        LinearLayout bar = (LinearLayout) findViewById(R.id.topBarItems);
        List<String> keys = Arrays.asList("power", "heart", "apps", "screensaver", "network", "sources", "settings");
        for (int i = 0; i < bar.getChildCount(); i++) {
            ImageView button = (ImageView) bar.getChildAt(i);
            int kind = new int[]{20, 21, 22, 23, 24, 25, 28}[keys.indexOf(String.valueOf(button.getTag()))];
            button.setOnClickListener(v -> new MenuAction(kind, this).execute());
            button.setOnFocusChangeListener(new unnamed.FocusTintListener(this, button, i));
            button.setOnLongClickListener(new unnamed.LongClickHandler(this, button, 0));
            button.setColorFilter(getIconTint());
        }
        ViewGroup topBar = (ViewGroup) findViewById(R.id.topBar);
        topHint = new TextView(this);
        topHint.setTextColor(getTextColor());
        topHint.setTextSize(14.0f);
        topHint.setVisibility(View.INVISIBLE);
        topBar.addView(topHint, topBar.indexOfChild(bar));
        ViewGroup root = (ViewGroup) findViewById(R.id.root);
        moreShade = new View(this);
        moreShade.setBackgroundColor(0x99000000);
        moreShade.setAlpha(0.0f);
        root.addView(moreShade, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        focusLabel = new FittingLabel(this);
        focusLabel.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(dp(120), ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.setMarginStart(dp(48));
        content.addView(focusLabel, content.indexOfChild(findViewById(R.id.appRowScroll)) + 1, labelParams);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new unnamed.FocusTracker(0, this));
        packageReceiver = new unnamed.LauncherBroadcastReceiver(this, 0);
        android.content.IntentFilter packages = new android.content.IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packages.addDataScheme("package");
        registerReceiver(packageReceiver, packages, RECEIVER_EXPORTED);
        localeReceiver = new unnamed.LauncherBroadcastReceiver(this, 1);
        registerReceiver(localeReceiver, new android.content.IntentFilter(Intent.ACTION_LOCALE_CHANGED), RECEIVER_EXPORTED);
        android.media.tv.TvInputManager tvInputs = getSystemService(android.media.tv.TvInputManager.class);
        if (tvInputs != null) {
            tvInputWatcher = new unnamed.TvInputWatcher(this);
            tvInputs.registerCallback(tvInputWatcher, mainHandler);
        }
        android.net.ConnectivityManager connectivity = getSystemService(android.net.ConnectivityManager.class);
        networkCallback = new unnamed.NetworkChangeCallback(this);
        connectivity.registerDefaultNetworkCallback(networkCallback);
        getContentResolver().registerContentObserver(DeviceUtils.getMediaStoreUri(), true, (android.database.ContentObserver) photoObserver.get());
    }

    @Override
    protected void onDestroy() {
        // The timers (hero, theme check, billboard, wallpaper) and any result still queued on
        // this activity's own handler end with it.
        mainHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(packageReceiver);
        unregisterReceiver(localeReceiver);
        if (tvInputWatcher != null) {
            getSystemService(android.media.tv.TvInputManager.class).unregisterCallback(tvInputWatcher);
        }
        getSystemService(android.net.ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        getContentResolver().unregisterContentObserver((android.database.ContentObserver) photoObserver.get());
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The home screen comes to the front: Continue watching is read again, and a system screen
     * that a setup step opened (pendingSettingsAction says which) leads to the next step.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Continue watching is read each time the home screen comes to the front.
        reloadContinueWatching();
        if (getPrefs().contains("return_settings")) {
            // Back from a screen that a settings row opened (the screensaver test, the default
            // launcher choice) or after a row that builds the activity again: that row shows
            // again, and a screensaver set only for the test goes.
            int page = getPrefs().getInt("return_settings", 0);
            boolean dream = getPrefs().getBoolean("return_dream", false);
            getPrefs().edit().remove("return_settings").remove("return_dream").apply();
            if (dream && getPrefs().contains("ss_prev")) {
                restorePrevScreensaver();
            }
            unnamed.ActivityUtils.showSettings(this);
            unnamed.ActivityUtils.openSettingsPage(page, this);
        }
        // A package changed while the launcher was away (LauncherBroadcastReceiver 0).
        if (packagesChanged) {
            mainHandler.post(packageRefresh);
        }
        int pending = pendingSettingsAction;
        pendingSettingsAction = 0;
        if (pending == 0) {
            return;
        }
        if (currentStep >= 0) {
            showSetupStep(currentStep);
        } else if (pending == 3) {
            // App details were opened so that restricted settings could be allowed; accessibility next.
            pendingSettingsAction = 2;
            if (!openAccessibilitySettings()) {
                pendingSettingsAction = 0;
                showAdbSetupDialog();
            }
        } else {
            mainHandler.post(new MainActivityTask(17, this));
        }
    }

    /** Away from the screen: the hero stops moving and package changes wait for onResume. */
    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /** The package installer's answer to an update (MainTask 3 commits with UPDATE_STATUS). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!"dev.welrirel.launcher.UPDATE_STATUS".equals(intent.getAction())) {
            return;
        }
        int status = intent.getIntExtra(android.content.pm.PackageInstaller.EXTRA_STATUS, android.content.pm.PackageInstaller.STATUS_FAILURE);
        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (status == android.content.pm.PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
            launchSafely(confirm);
        } else if (status != android.content.pm.PackageInstaller.STATUS_SUCCESS) {
            ready = false;
            unnamed.ViewHelpers.showMessage(this, R.string.update_download_failed, this, 4);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("settings_page", settingsPage);
    }

    /**
     * Back inside the settings panel goes one page back (the page's own back action); back in all
     * apps closes it.
     */
    @Override
    public void onBackPressed() {
        if (WallpaperUtils.closePreview(this)) {
            return;
        }
        if (settingsPanel.getVisibility() == View.VISIBLE && getSettingsList().getTag() instanceof Loadable) {
            ((Loadable) getSettingsList().getTag()).execute();
            return;
        }
        if (allAppsView.getVisibility() == View.VISIBLE) {
            closeOverlay();
            return;
        }
        super.onBackPressed();
    }

    /** While a full-screen wallpaper preview shows, its keys (OK, left, right) go to it. */
    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        return WallpaperUtils.previewKey(this, event) || super.dispatchKeyEvent(event);
    }

    // ---- Preferences ---------------------------------------------------------------------------

    /** The launcher's preference file "home". */
    public final SharedPreferences getPrefs() {
        return getSharedPreferences("home", MODE_PRIVATE);
    }

    /** The same preference file, wrapped for the card, TMDB, watch-list and sort settings. */
    public final PrefsHolder getPrefsHolder() {
        return (PrefsHolder) prefsHolder.getValue();
    }

    private Set<String> stringSet(String key) {
        Set<String> set = getPrefs().getStringSet(key, null);
        return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(set);
    }

    /** Keys (packages or hdmi: ids) removed from the app row: "row_hidden". */
    public final Set<String> hiddenRows() {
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
        Collections.sort(list, new ItemComparator(3));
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
        // The last launch feeds the usage sort of the app row and the all-apps grid.
        getPrefs().edit().putLong("t_" + key, System.currentTimeMillis()).apply();
        launchSafely(intent);
    }

    /**
     * Starts the intent in a new task; a missing or forbidden target is logged, not thrown, and
     * gives false.
     */
    public final boolean launchSafely(Intent intent) {
        try {
            startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot start " + intent, e);
            return false;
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
    public final ViewGroup getSettingsList() {
        return (ViewGroup) findViewById(R.id.settingsList);
    }

    public final void setLastApp(View view) {
        lastApp = view;
    }

    public final void setLastMore(View view) {
        lastMore = view;
    }

    public final void setLastHero(View view) {
        lastHero = view;
    }

    /**
     * One title card of the hero row: its backdrop (small size, cached in heroBackdropCache) with the
     * title over it. Focus scales it and, after a moment, shows the details popup (ActionDispatcher
     * 2); a click opens the title (WatchRowClickListener 1).
     */
    private View heroTile(HeroItem item) {
        FrameLayout tile = new FrameLayout(this);
        tile.setFocusable(true);
        tile.setClickable(true);
        tile.setTag(R.id.heroRow, item);
        tile.setContentDescription(item.title);
        tile.setOutlineProvider(new unnamed.CardOutlineProvider(0, this));
        tile.setClipToOutline(true);
        tile.setBackgroundColor(getOverlayColor(0.12f));
        ImageView picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tile.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView name = new TextView(this);
        name.setText(item.title);
        name.setTextColor(0xffffffff);
        name.setTextSize(14.0f);
        name.setSingleLine(true);
        name.setEllipsize(android.text.TextUtils.TruncateAt.END);
        name.setShadowLayer(dp(4), 0, dp(1), 0x99000000);
        name.setPadding(dp(10), dp(6), dp(10), dp(8));
        tile.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        tile.setOnClickListener(new unnamed.WatchRowClickListener(this, item));
        unnamed.FocusHighlightListener2 highlight = new unnamed.FocusHighlightListener2(1, this);
        unnamed.ActionDispatcher details = new unnamed.ActionDispatcher(this, tile, item, 2);
        tile.setOnFocusChangeListener((view, focused) -> {
            highlight.onFocusChange(view, focused);
            details.apply(focused);
        });
        String url = item.backdrop.replace("/w780/", "/w300/");
        Bitmap cached = (Bitmap) heroBackdropCache.get(url);
        if (cached != null) {
            picture.setImageBitmap(cached);
        } else {
            ioExecutor.execute(() -> {
                Bitmap bitmap = loadBitmap(url, dp(240), Bitmap.Config.RGB_565);
                if (bitmap != null) {
                    heroBackdropCache.put(url, bitmap);
                    mainHandler.post(new unnamed.ThemeChecker(this, picture, bitmap, 1));
                }
            });
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(240), dp(135));
        params.setMarginEnd(dp(16));
        tile.setLayoutParams(params);
        return tile;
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
        // With app names shown on focus, the floating label sits over the focused tile.
        if (topHint != null) {
            topHint.setVisibility(View.INVISIBLE);
        }
        // Tiles without pictures show their names in place.
        if (focusLabel == null || !"focus".equals(getPrefs().getString("names", "focus"))
                || "off".equals(unnamed.ActivityUtils.appearanceValue(this, R.string.show_icons))) {
            return;
        }
        if (hasFocus) {
            // Placed after the next layout, when a tile just built has its place in the row.
            view.post(() -> {
                if (view.isFocused()) {
                    focusLabel.setVisibility(View.VISIBLE);
                    new unnamed.ActivityAction(focusLabel, view, this, 3).execute();
                }
            });
        } else if (view == lastApp) {
            focusLabel.setActive(false);
            focusLabel.setVisibility(View.INVISIBLE);
        }
    }

    // ---- What tasks and listeners call: pages, dialogs, hero, wallpaper, watch row, weather -----

    /** The theme's text colour at the given opacity (0 to 1). */
    public final int alphaColor(float alpha) {
        return Math.round(alpha * 255) << 24 | getTextColor() & 0xffffff;
    }

    public final void applyLensSettings() {
        // Hands the glass layer its new source: the sharp 960x540 copy for the clear style, else
        // the 320x180 wallpaper buffer blurred; the tiles are rebuilt from it off the UI thread.
        CanvasView glass = (CanvasView) findViewById(R.id.glassLayer);
        BackgroundStyle style = readGlassStyle();
        Bitmap source = null;
        if (style == BackgroundStyle.CLEAR && cachedBitmap != null) {
            source = cachedBitmap;
        } else if (style != BackgroundStyle.OFF && wallpaperPixels != null) {
            source = Bitmap.createBitmap(ImageEffects.boxBlurTone(wallpaperPixels, 6, darkMode), 320, 180, Bitmap.Config.ARGB_8888);
        }
        glass.source = source;
        // The glass goes under the tiles of the app row.
        glassLayer.clear();
        for (int i = 0; source != null && i < appRow.getChildCount(); i++) {
            glassLayer.add(appRow.getChildAt(i));
        }
        glass.track(glassLayer, dp(12));
        glass.invalidate();
    }

    public final void applyTextStyle(TextView view, int color, boolean large) {
        // Colour, size and a soft shadow so that the text stays readable over any wallpaper.
        view.setTextColor(color);
        view.setTextSize(large ? 18.0f : 14.0f);
        view.setShadowLayer(4.0f, 0.0f, 1.0f, 0x99000000);
    }

    /** A short message at the bottom (code 4: shown long, code 6: short). */
    public static final void showMessage(MainActivity activity, String text, int code) {
        activity.showHint(text, (code & 2) == 0, false);
    }

    public final GlassState buildGlassState() {
        // Glass is drawn only over a picture; its tint is the wallpaper's average colour.
        int hue = getPrefs().getInt("glass_hue", 0xff808080);
        boolean enabled = readGlassStyle() != BackgroundStyle.OFF && wallpaperPixels != null;
        return new GlassState(enabled, hue, android.graphics.Color.luminance(hue) < 0.5f);
    }

    /** A settings row: title, value text and its action (a Callback, or a ColorBinder stepping the value). */
    public static final MenuItem buildMenuRow(String title, String value, Object action) {
        return new MenuItem(title, value, action);
    }

    public final void checkForUpdates(boolean manual) {
        // updateCheckRunning marks a check in progress; SettingsTransferTask 0 clears it with the result.
        if (updateCheckRunning) {
            return;
        }
        updateCheckRunning = true;
        ioExecutor.execute(new unnamed.UpdateTask(0, this, manual));
    }

    public final void clearAppPictureCache(String key) {
        // Forgets the cached recent-window picture of the app.
        bitmapCache.remove(key);
        unnamed.PreviewCache.bitmapCache.remove(key);
    }

    /** Forgets the last continue-watching load, so the row is read again with the current sources. */
    public final void clearLastLaunch() {
        reloadContinueWatching();
    }

    /** Forgets the stored reading and fetches a new one (for the location found now). */
    public final void clearWeatherCache() {
        getPrefs().edit().remove("wx_temp").remove("wx_code").remove("wx_day").apply();
        refreshLocation();
    }

    public final void closeOverlay() {
        // Closes the all-apps view and any open menu; focus goes back to the last app tile.
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
        allAppsView.setVisibility(View.GONE);
        if (lastApp != null && lastApp.getParent() == appRow) {
            lastApp.requestFocus();
        } else if (appRow.getChildCount() > 0) {
            appRow.getChildAt(0).requestFocus();
        }
    }

    public final void connectAdb(Loadable next) {
        if (adbRunning.value) {
            return;
        }
        adbRunning.value = true;
        TextView status = createLabel(getString(R.string.adb_connecting), 16.0f);
        status.setMaxLines(5);
        unnamed.RegexFilter follow = new unnamed.RegexFilter();
        follow.pattern = next;
        showSetupDialog(this, 0, getString(R.string.adb_title), null, status,
                new unnamed.KeyValuePair[]{new unnamed.KeyValuePair(getString(R.string.setup_close), new RowAction(2, this))}, 64);
        ioExecutor.execute(new unnamed.DeferredUiTask(this, new ArrayList(), status, adbRunning, follow));
    }

    public final Drawable createCardDrawable(int radiusDp) {
        // The rounded highlight behind a focused button or row.
        android.graphics.drawable.GradientDrawable card = new android.graphics.drawable.GradientDrawable();
        card.setCornerRadius(dp(radiusDp));
        card.setColor(darkMode ? 0x40ffffff : 0x33000000);
        return card;
    }

    /**
     * A text field inside its own vertical LinearLayout (callers add more views to that parent and
     * show it as a page's content). The IME action hands the text to onDone (a ColorBinder).
     */
    public final EditText createInputField(String text, String hint, int inputType, int imeOptions, Object onDone) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(this);
        field.setId(View.generateViewId());
        field.setText(text);
        field.setHint(hint);
        // One line first: setSingleLine would put its own transformation over a password type's.
        field.setSingleLine(true);
        // A type without a class (a password variation, a caps flag) is a text type.
        field.setInputType((inputType & android.text.InputType.TYPE_MASK_CLASS) == 0 ? inputType | android.text.InputType.TYPE_CLASS_TEXT : inputType);
        field.setImeOptions(imeOptions);
        field.setTextColor(0xffffffff);
        field.setHintTextColor(0x99ffffff);
        field.setOnEditorActionListener((view, actionId, event) -> {
            ((unnamed.ColorBinder) onDone).apply(view.getText().toString());
            return true;
        });
        box.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    /** A text label of the settings panel and dialogs: light text, two lines at most. */
    public final TextView createLabel(String text, float sizeSp) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(sizeSp);
        label.setTextColor(0xe6ffffff);
        label.setMaxLines(2);
        label.setEllipsize(android.text.TextUtils.TruncateAt.END);
        return label;
    }

    public final View createMenuRow(String title, boolean wide, Loadable action) {
        // A focusable text button; wide ones have a minimum width. A click runs the action.
        TextView row = new TextView(this);
        row.setId(View.generateViewId());
        row.setText(title);
        row.setTextColor(getTextColor());
        row.setTextSize(16.0f);
        row.setGravity(android.view.Gravity.CENTER);
        row.setPadding(dp(16), dp(8), dp(16), dp(8));
        if (wide) {
            row.setMinWidth(dp(160));
        }
        row.setFocusable(true);
        row.setClickable(true);
        row.setOnFocusChangeListener((v, focused) -> v.setBackground(focused ? createCardDrawable(20) : null));
        row.setOnClickListener(v -> action.execute());
        return row;
    }

    /** An option of a settings page: label, value text (such as a check mark) and action. */
    public static final MenuItem createOption(String title, String value, Callback action) {
        return buildMenuRow(title, value, action);
    }

    /** The item step places after current, wrapping around; an unknown current counts as the first. */
    public static final Object cycleItem(List items, Object current, int step) {
        int size = items.size();
        int index = Math.max(0, items.indexOf(current));
        return items.get(((index + step) % size + size) % size);
    }

    public static final JSONObject fetchJson(String url) throws Exception {
        unnamed.StringIntPair reply = unnamed.HttpClient.requestJson(url, "GET", new HashMap(), null, null, 8000, 12000, 0);
        if (reply.number < 200 || reply.number >= 300) {
            throw new java.io.IOException("HTTP " + reply.number + " for " + url);
        }
        return new JSONObject(reply.text);
    }

    /** Queues a task (a Runnable such as ActivityTask) on the main thread, after the current work. */
    public final void runAction(Object task) {
        mainHandler.post((Runnable) task);
    }

    public final String getAppVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name != null ? name : "0";
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public final String getCardsRows() {
        // The saved "cards_rows" choice when it is one of cardsModeOptions, else the first one.
        String rows = getPrefs().getString("cards_rows", null);
        return cardsModeOptions.containsKey(rows) ? rows : (String) cardsModeOptions.keySet().iterator().next();
    }

    public final String getNewerVersion() {
        // upd_ver (from the last update check) counts only when it is above the running version,
        // compared number by number: 1.10 is newer than 1.9.
        String found = getPrefs().getString("upd_ver", null);
        if (found == null) {
            return null;
        }
        String[] a = found.split("[.-]");
        String[] b = getAppVersionName().split("[.-]");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int diff;
            try {
                diff = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                diff = x.compareTo(y);
            }
            if (diff != 0) {
                return diff > 0 ? found : null;
            }
        }
        return null;
    }

    public final int getOverlayColor(float alpha) {
        // A veil over the screen: white in the dark theme, black in the light one, at alpha.
        return (Math.round(alpha * 255.0f) << 24) | (darkMode ? 0xffffff : 0x000000);
    }

    /** When the app row shows ("show_row": always, down or never); always by default. */
    public final String getRowShowMode() {
        String mode = getPrefs().getString("show_row", "always");
        return LayoutModes.VALID_MODES.contains(mode) ? mode : "always";
    }

    /** Text of the chosen option on a focused settings row: white over the accent highlight. */
    public final int getSelectedFocusedTextColor() {
        return 0xffffffff;
    }

    public final LinkedHashSet getSelectedPhotoIds() {
        // The photos chosen in the current folder ("wp_photos_light", ids as text); empty means all.
        LinkedHashSet ids = new LinkedHashSet();
        for (String id : stringSet("wp_photos_light")) {
            Long value = unnamed.StringUtils.toLongOrNull(id);
            if (value != null) {
                ids.add(value);
            }
        }
        return ids;
    }

    /** Text of the chosen option on an unfocused settings row: the accent colour. */
    public final int getSelectedTextColor() {
        return accentColor;
    }


    /** Text and icon colour on the settings sheet, dark in both themes, as its rows have it when focused or not. */
    public final int getTextColor(boolean focused) {
        return focused ? 0xffffffff : 0xe6ffffff;
    }

    /** The TV provider's preview channels as (package, display name, channel id) triples. */
    public final List getTvChannels() {
        ArrayList channels = new ArrayList();
        String[] columns = {TvContract.Channels._ID, TvContract.Channels.COLUMN_PACKAGE_NAME, TvContract.Channels.COLUMN_DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(TvContract.Channels.CONTENT_URI, columns,
                TvContract.Channels.COLUMN_TYPE + " = ?", new String[]{TvContract.Channels.TYPE_PREVIEW}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                channels.add(new MenuItem(cursor.getString(cursor.getColumnIndexOrThrow(columns[1])),
                        cursor.getString(cursor.getColumnIndexOrThrow(columns[2])), cursor.getLong(cursor.getColumnIndexOrThrow(columns[0]))));
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no TV channels (" + e + ")");
        }
        return channels;
    }

    public final long getWallpaperInterval() {
        // Minutes between folder photos ("wp_interval").
        return getPrefs().getLong("wp_interval", 30L);
    }

    public final String getWallpaperSource(boolean dark) {
        // A solid colour ("plain:") until a wallpaper is chosen.
        return getPrefs().getString(dark ? "wp_dark" : "wp_light", "plain:");
    }

    public final void handleLongPress(ImageView view) {
        // A top-bar button: its own menu (ViewAction default).
        new unnamed.ViewAction(this, view, 5).execute();
    }

    public final void handleLongPress(ViewGroup view) {
        // An app tile: the PIN, then the home-row menu for a tile of the app row (ViewAction 0)
        // or the all-apps menu for a tile of the all-apps grid (ViewAction 1).
        new unnamed.ViewAction(this, view, view.getParent() == appRow ? 0 : 1).execute();
    }

    public final void showSetupStep(int step) {
        // The guided setup: 0 the home button, 1 the default-launcher role, 2 the ADB grant. A step
        // that is already done is skipped; DialogAction 0 moves to the next one.
        currentStep = step;
        unnamed.KeyValuePair next = new unnamed.KeyValuePair(getString(R.string.setup_next), new unnamed.DialogAction(0, null, this));
        if (step == 0 && !isAccessibilityEnabled()) {
            showSetupDialog(this, 0, getString(R.string.home_button), getString(R.string.home_setup_body), null, new unnamed.KeyValuePair[]{
                    new unnamed.KeyValuePair(getString(R.string.setup_open_accessibility), new MenuAction(18, this)), next}, 96);
            return;
        }
        android.app.role.RoleManager roles = getSystemService(android.app.role.RoleManager.class);
        if (step <= 1 && roles != null && unnamed.RoleHelper.isRoleAvailable(roles) && !unnamed.RoleHelper.isRoleHeld(roles)) {
            currentStep = 1;
            showSetupDialog(this, 0, getString(R.string.default_launcher), getString(R.string.role_setup_body), null, new unnamed.KeyValuePair[]{
                    new unnamed.KeyValuePair(getString(R.string.role_set_default), new unnamed.SettingsAction(11, this)), next}, 96);
            return;
        }
        if (step <= 2 && checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS") != PackageManager.PERMISSION_GRANTED) {
            currentStep = 2;
            TextView steps = createLabel(getString(R.string.adb_setup_body), 15.0f);
            steps.setMaxLines(12);
            steps.setEllipsize(null);
            showSetupDialog(this, 0, getString(R.string.adb_title), null, steps, new unnamed.KeyValuePair[]{
                    new unnamed.KeyValuePair(getString(R.string.adb_connect), new unnamed.DialogAction(1, new unnamed.DialogAction(0, null, this), this)),
                    next}, 64);
            return;
        }
        currentStep = -1;
        Dialog dialog = activeDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        showHint(getString(R.string.setup_done), false, true);
    }

    public final boolean hasSources() {
        // Something to show in the sources dropdown: an input, or the TV's input menu.
        return !inputs.isEmpty() || inputSettingsIntent != null;
    }

    public final boolean isAccessibilityEnabled() {
        String enabled = android.provider.Settings.Secure.getString(getContentResolver(), "enabled_accessibility_services");
        android.content.ComponentName self = new android.content.ComponentName(this, HomeOverride.class);
        for (String entry : (enabled != null ? enabled : "").split(":")) {
            if (self.equals(android.content.ComponentName.unflattenFromString(entry))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the dark theme applies now: "light" and "dark" say so; "wallpaper" follows the
     * brightness of the wallpaper's average colour (glass_hue); "auto" is light from sunrise to
     * sunset at the stored location, or from 07:00 to 19:00 without one.
     */
    public final boolean isDarkTheme() {
        SharedPreferences prefs = getPrefs();
        String theme = prefs.getString("theme", "auto");
        if (theme.equals("light") || theme.equals("dark")) {
            return theme.equals("dark");
        }
        if (theme.equals("wallpaper")) {
            int color = prefs.getInt("glass_hue", 0xff000000);
            return 0.299 * (color >> 16 & 0xff) + 0.587 * (color >> 8 & 0xff) + 0.114 * (color & 0xff) < 128;
        }
        long now = System.currentTimeMillis();
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        noon.set(java.util.Calendar.MINUTE, 0);
        unnamed.KeyValuePair place = unnamed.DeviceUtils.readGeoLocation(prefs);
        if (place == null) {
            int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
            return hour < 7 || hour >= 19;
        }
        Object sun = unnamed.WallpaperUtils.computeSunriseSunset(((Number) place.first).doubleValue(),
                ((Number) place.second).doubleValue(), noon.getTimeInMillis());
        if (sun instanceof unnamed.TimeSpan) {
            return now < ((unnamed.TimeSpan) sun).start || now >= ((unnamed.TimeSpan) sun).end;
        }
        return sun == unnamed.SunEvent.SUNSET;
    }

    /** Whether the launcher's screensaver is the TV's screensaver now. */
    public final boolean isDreamActive() {
        String active = android.provider.Settings.Secure.getString(getContentResolver(), "screensaver_components");
        return active != null && active.contains(new android.content.ComponentName(this, Screensaver.class).flattenToString());
    }

    /** Amazon's Fire TV devices, which keep a second screen-off timeout. */
    public final boolean isFireTv() {
        return getPackageManager().hasSystemFeature("amazon.hardware.fire_tv") || "Amazon".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public final boolean isFullTmdbMode() {
        // "full" shows one title over the whole width (the billboard); "cards" a row of title cards.
        return "full".equals(getPrefsHolder().prefs.getString("tmdb_mode", "cards"));
    }

    /** Whether the settings panel (where wallpapers are picked) is open; the theme waits for it to close. */
    public final boolean isWallpaperPickerVisible() {
        return settingsPanel.getVisibility() == View.VISIBLE;
    }

    public static final String joinWithSlash(String first, String second) {
        return first + "/" + second;
    }

    /** The display label of a package in labels (package to label), or null. */
    public final String labelFor(LinkedHashMap labels, String packageName) {
        Object label = labels.get(packageName);
        return label == null ? null : label.toString();
    }

    public static final Bitmap loadBackdrop(int width, int flags, MainActivity activity, String url) {
        // A backdrop from the picture cache, at least width wide when decoded and then scaled down
        // to width; flags is handed to HttpClient.openCachedStream.
        Bitmap bitmap = activity.decodeCached(url, flags, width, Bitmap.Config.ARGB_8888, false);
        if (bitmap != null && bitmap.getWidth() > width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
        }
        return bitmap;
    }

    public final Bitmap loadBitmap(String url, int size, Bitmap.Config config) {
        // A downloaded picture (cached in cache/img), decoded at about size pixels on its longer side.
        return decodeCached(url, 0, size, config, true);
    }

    /**
     * A picture from the picture cache (flags go to HttpClient.openCachedStream), decoded at the
     * largest power-of-two step that keeps its longer side (or, when longerSide is false, its
     * width) at least size; null when it cannot be read.
     */
    private Bitmap decodeCached(String url, int flags, int size, Bitmap.Config config, boolean longerSide) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (FileInputStream in = HttpClient.openCachedStream(this, url, flags)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            options.inSampleSize = 1;
            int side = longerSide ? Math.max(bounds.outWidth, bounds.outHeight) : bounds.outWidth;
            while (side / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            try (FileInputStream in = HttpClient.openCachedStream(this, url, flags)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.w(TAG, "picture not loaded: " + url + " (" + e + ")");
            return null;
        }
    }

    /**
     * Reads the continue-watching row from the TV provider (off the main thread, MainActivityTask
     * 9): the Watch Next programs unless the "watchnext" source is turned off, then the programs of
     * the preview channels that show (DeviceUtils.shouldShowRow with "ch_flip"). Apps in "cw_off"
     * and titles in "hidden_watch" are left out. Newest first, at most three per app before the
     * rest (Watch Next's "continue" type counts as newest), then Watch Next before channels.
     */
    public final ContinueWatchingData loadContinueWatching() {
        Set<String> flipped = stringSet("ch_flip");
        Set<String> appsOff = stringSet("cw_off");
        Set<String> hidden = stringSet("hidden_watch");
        LinkedHashSet apps = new LinkedHashSet();
        ArrayList found = new ArrayList();
        if (!flipped.contains("watchnext")) {
            readPrograms(TvContract.WatchNextPrograms.CONTENT_URI, null, null, InputChoice.WATCH_NEXT, appsOff, hidden, apps, found);
        }
        List channels = getTvChannels();
        String channelName = null;
        for (Object item : channels) {
            MenuItem channel = (MenuItem) item;
            String pkg = (String) channel.first;
            String name = String.valueOf(channel.second);
            apps.add(pkg);
            if (!DeviceUtils.shouldShowRow(name, joinWithSlash(pkg, name), flipped)) {
                continue;
            }
            int before = found.size();
            InputChoice kind = name.equalsIgnoreCase("Continue Watching") ? InputChoice.CONTINUE : InputChoice.OTHER;
            readPrograms(TvContract.PreviewPrograms.CONTENT_URI, pkg, String.valueOf(channel.third), kind, appsOff, hidden, apps, found);
            // The row takes a channel's name when all its cards come from that one channel.
            if (found.size() > before) {
                channelName = before == 0 ? name : null;
            }
        }
        List items = DeviceUtils.limitPerKey(found, target -> ((MenuTarget) target).packageName);
        return new ContinueWatchingData(ListUtils.sortedWith(items, new ItemComparator(9)), channelName, channels, new ArrayList(apps));
    }

    /** Adds (time, MenuTarget) pairs of one program table; channelId limits it to one channel. */
    private void readPrograms(Uri uri, String channelPackage, String channelId, InputChoice kind, Set appsOff, Set hidden, Set apps, List found) {
        String[] columns = {TvContract.WatchNextPrograms.COLUMN_PACKAGE_NAME, TvContract.WatchNextPrograms.COLUMN_TITLE,
                TvContract.WatchNextPrograms.COLUMN_INTENT_URI, TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI,
                TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE};
        if (channelId != null) {
            columns[5] = TvContract.PreviewPrograms.COLUMN_CHANNEL_ID;
        }
        try (Cursor cursor = getContentResolver().query(uri, columns, channelId == null ? null : TvContract.PreviewPrograms.COLUMN_CHANNEL_ID + " = ?",
                channelId == null ? null : new String[]{channelId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String[] row = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    int index = cursor.getColumnIndex(columns[i]);
                    row[i] = index < 0 ? null : cursor.getString(index);
                }
                String pkg = row[0] != null ? row[0] : channelPackage;
                if (pkg == null || row[1] == null) {
                    continue;
                }
                apps.add(pkg);
                if (appsOff.contains(pkg) || hidden.contains(pkg + "/" + row[1])) {
                    continue;
                }
                long time = row[4] == null ? 0L : Long.parseLong(row[4]);
                // Watch Next's "continue" type (0) is moved ahead of every other time.
                int type = channelId == null && row[5] != null ? Integer.parseInt(row[5]) : -1;
                found.add(new KeyValuePair(DeviceUtils.normalizeEpochMillis(type, time), new MenuTarget(pkg, row[1], row[2], row[3], kind, false)));
            }
        }
    }

    /**
     * Loads a card's poster (a content:, file: or web address) off the main thread into the poster
     * cache (imageCache) and shows it, unless the view was given another poster meanwhile.
     */
    public final void loadPoster(ImageView view, String key) {
        view.setTag(key);
        if (key == null) {
            return;
        }
        int width = dp(200);
        ioExecutor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = key.startsWith("http") ? HttpClient.openCachedStream(this, key, 0) : getContentResolver().openInputStream(Uri.parse(key))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.w(TAG, "no poster " + key + " (" + e + ")");
            }
            if (bitmap == null) {
                return;
            }
            if (bitmap.getWidth() > width) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
            }
            imageCache.put(key, bitmap);
            Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (key.equals(view.getTag())) {
                    view.setTag(R.id.poster_loaded, key);
                    view.setImageBitmap(loaded);
                }
            });
        });
    }

    /** A note line "- **Head.** text" as a bullet with its head in bold. */
    public final CharSequence makeBoldBulletText(String text) {
        String line = text.startsWith("- ") ? text.substring(2) : text;
        android.text.SpannableStringBuilder out = new android.text.SpannableStringBuilder("\u2022 ");
        int start = line.indexOf("**");
        int end = start < 0 ? -1 : line.indexOf("**", start + 2);
        if (end < 0) {
            return out.append(line);
        }
        out.append(line, 0, start);
        int bold = out.length();
        out.append(line, start + 2, end);
        out.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), bold, out.length(), 0);
        return out.append(line.substring(end + 2));
    }

    public static final Bitmap makeQrBitmap(String text, int size, boolean quietZone) {
        boolean[][] modules = unnamed.QrCode.encode(text);
        int quiet = quietZone ? 4 : 0;
        int count = modules.length + 2 * quiet;
        int scale = Math.max(1, size / count);
        int offset = (size - scale * count) / 2 + quiet * scale;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, 0xffffffff);
        for (int y = 0; y < modules.length; y++) {
            for (int x = 0; x < modules.length; x++) {
                if (!modules[y][x]) {
                    continue;
                }
                for (int dy = 0; dy < scale; dy++) {
                    int row = offset + y * scale + dy;
                    if (row >= 0 && row < size) {
                        int from = Math.max(0, offset + x * scale);
                        Arrays.fill(pixels, row * size + from, row * size + Math.min(size, from + scale), 0xff000000);
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    public final boolean openAccessibilitySettings() {
        return launchSafely(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /** The system's screensaver (dream) settings. */
    public final void openDreamSettings() {
        startIntentOrSettings(null, android.provider.Settings.ACTION_DREAM_SETTINGS);
    }

    public final void openScreensaver() {
        // The launcher's screensaver becomes the TV's where the launcher may (the one before is
        // kept in "ss_prev"), then the system's screensaver starter shows it.
        SharedPreferences.Editor editor = getPrefs().edit();
        useOwnScreensaver(editor);
        editor.apply();
        launchSafely(new Intent(Intent.ACTION_MAIN).setClassName("com.android.systemui", "com.android.systemui.Somnambulator"));
    }

    /** Makes the launcher's screensaver the TV's where it is not and the launcher may, keeping the one before in "ss_prev". */
    private void useOwnScreensaver(SharedPreferences.Editor editor) {
        if (!isDreamActive() && checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
            String previous = android.provider.Settings.Secure.getString(getContentResolver(), "screensaver_components");
            editor.putString("ss_prev", previous != null ? previous : "");
            android.provider.Settings.Secure.putString(getContentResolver(), "screensaver_components",
                    new android.content.ComponentName(this, Screensaver.class).flattenToString());
        }
    }

    /** Every 30 minutes (ScheduledTask 3): a new weather reading while the weather shows. */
    public final void periodicRefresh() {
        if (!"off".equals(getPrefs().getString("weather", "off"))) {
            ioExecutor.execute(new MainActivityTask(2, this));
        }
        // The hero's trending titles, fetched again once they are six hours old.
        ActivityUtils.loadHeroData(this);
    }

    public final int pickContrastColor(List views) {
        // A text colour readable over the custom picture behind the views: the average of the
        // wallpaper's 320x180 buffer under them, pushed away from its brightness (dark text on a
        // light picture, light text on a dark one); the theme's text colour without a picture.
        View root = findViewById(R.id.root);
        if (wallpaperPixels == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return getTextColor();
        }
        int[] origin = new int[2];
        int[] at = new int[2];
        root.getLocationInWindow(origin);
        long red = 0, green = 0, blue = 0, count = 0;
        for (Object item : views) {
            View view = (View) item;
            view.getLocationInWindow(at);
            int left = Math.max(0, (at[0] - origin[0]) * 320 / root.getWidth());
            int top = Math.max(0, (at[1] - origin[1]) * 180 / root.getHeight());
            int right = Math.min(319, (at[0] - origin[0] + view.getWidth()) * 320 / root.getWidth());
            int bottom = Math.min(179, (at[1] - origin[1] + view.getHeight()) * 180 / root.getHeight());
            for (int y = top; y <= bottom; y++) {
                for (int x = left; x <= right; x++) {
                    int pixel = wallpaperPixels[y * 320 + x];
                    red += (pixel >> 16) & 0xff;
                    green += (pixel >> 8) & 0xff;
                    blue += pixel & 0xff;
                    count++;
                }
            }
        }
        if (count == 0) {
            return getTextColor();
        }
        int average = 0xff000000 | (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
        return ImageEffects.pickContrastColor(average, android.graphics.Color.luminance(average) >= 0.5f);
    }

    public final BackgroundStyle readGlassStyle() {
        // The "glass" appearance setting: off, frosted or clear.
        String style = getPrefs().getString("glass", "off");
        for (BackgroundStyle value : BackgroundStyle.values()) {
            if (value.name().equalsIgnoreCase(style)) {
                return value;
            }
        }
        return BackgroundStyle.OFF;
    }

    public final void refreshCardsState() {
        // The hero as the settings ask: the billboard in full mode, else the row of title cards
        // (unless the card rows show Continue watching only); hidden while there are no titles.
        // Continue watching follows the card rows too.
        boolean titles = !tmdbItems.isEmpty();
        boolean full = titles && isFullTmdbMode();
        boolean cards = titles && !full && !"watch".equals(getCardsRows());
        billboardView.setVisibility(full ? View.VISIBLE : View.GONE);
        heroScroll.setVisibility(cards ? View.VISIBLE : View.GONE);
        // The billboard takes all the room above the app row.
        findViewById(R.id.homeSpacer).setVisibility(full ? View.GONE : View.VISIBLE);
        if (full && selectedIndex < tmdbItems.size()) {
            String shown = ((TextView) findViewById(R.id.bbTitle)).getText().toString();
            if (!shown.equals(((HeroItem) tmdbItems.get(selectedIndex)).title)) {
                ActivityUtils.loadHero(selectedIndex, this, true);
            }
        }
        if (cards && heroRow.getChildCount() != tmdbItems.size()) {
            heroRow.removeAllViews();
            for (Object item : tmdbItems) {
                heroRow.addView(heroTile((HeroItem) item));
            }
        }
        updateWatchRow(false);
    }

    public final void refreshFromBroadcast() {
        // The language changed: labels are read again with the app and input lists.
        ioExecutor.execute(new MainActivityTask(0, this));
    }

    /** After the location changed: the weather of the new place. */
    public final void refreshLocation() {
        updateWeather();
        ioExecutor.execute(new MainActivityTask(2, this));
    }

    public final void refreshState() {
        // Back from the system screens: the home button counts as on again once its service is.
        if (isAccessibilityEnabled()) {
            getPrefs().edit().remove("home_off").apply();
        }
    }

    public final void refreshTextColors() {
        // The clock, the date, the row title and the top-bar buttons follow the theme that the
        // wallpaper set.
        clock.setTextColor(getTextColor());
        ((TextView) findViewById(R.id.date)).setTextColor(getTextColor());
        watchTitle.setTextColor(getTextColor());
        LinearLayout bar = (LinearLayout) findViewById(R.id.topBarItems);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageView) {
                ((ImageView) bar.getChildAt(i)).setColorFilter(getIconTint());
            }
        }
        updateSettingsBadge();
    }

    /** Loads the continue-watching row again in the background (MainActivityTask 9, then UiTask 2). */
    public final void reloadContinueWatching() {
        ioExecutor.execute(new MainActivityTask(9, this));
    }

    /** Watch Next is what the continue-watching row is read from: the same reload. */
    public final void reloadWatchNext() {
        reloadContinueWatching();
    }

    public final void removeApp(String key) {
        // Hides the app on the home screen (row and all-apps grid) without touching the row set.
        getPrefs().edit().putStringSet("home_hidden", unnamed.SetUtils.plusElement(hiddenHomeApps(), key)).apply();
        unnamed.ActivityUtils.refreshHomeRows(this);
    }

    /**
     * Back to the plain home screen after a setup step: the dialog, the guided setup and the
     * settings panel close, and the app row is built again with its first tile focused.
     */
    public final void resetHome() {
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        currentStep = -1;
        focusMode = 0;
        unnamed.ActivityUtils.hideSettings(this);
        unnamed.ActivityUtils.refreshHomeRows(this);
        if (appRow.getChildCount() > 0) {
            appRow.getChildAt(0).requestFocus();
        }
    }

    /** After a watch-list setting or account changed: forgets the last package and reloads the row. */
    public final void resetState() {
        lastPackage = null;
        reloadContinueWatching();
    }

    /** Gives the TV back the screensaver it had before the launcher's ("ss_prev"). */
    public final void restorePrevScreensaver() {
        String previous = getPrefs().getString("ss_prev", "");
        if (checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
            android.provider.Settings.Secure.putString(getContentResolver(), "screensaver_components", previous);
        }
        getPrefs().edit().remove("ss_prev").apply();
    }

    public final void saveOrder(List keys) {
        // The manual order of the app row ("app_order", keys joined by commas); the row follows it.
        getPrefs().edit().putString("app_order", android.text.TextUtils.join(",", keys)).apply();
        unnamed.ActivityUtils.refreshHomeRows(this);
    }

    /** The saved manual order of the app row (see saveOrder); empty when none is saved. */
    public final List<String> loadOrder() {
        String saved = getPrefs().getString("app_order", "");
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(saved.split(",")));
    }

    /**
     * Stores a clock or date format ("time_format" / "date_format"; null goes back to the
     * automatic one), applies it to the clock and reopens the setting's row.
     */
    public final void saveStringPref(int page, Object kind, String value) {
        String key = kind == ClockFormat.DATE ? "date_format" : "time_format";
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
        applyClockFormat();
        unnamed.ActivityUtils.openSettingsPage(page, this);
    }

    /** Shows the stored time and date formats (or the system's) on the top-bar clock and the date under it. */
    private void applyClockFormat() {
        String format = getPrefs().getString("time_format", null);
        android.widget.TextClock textClock = (android.widget.TextClock) clock;
        textClock.setFormat12Hour(format);
        textClock.setFormat24Hour(format);
        String dateFormat = getPrefs().getString("date_format", null);
        if (dateFormat == null) {
            dateFormat = ((java.text.SimpleDateFormat) android.text.format.DateFormat.getDateFormat(this)).toPattern();
        }
        android.widget.TextClock date = (android.widget.TextClock) findViewById(R.id.date);
        date.setFormat12Hour(dateFormat);
        date.setFormat24Hour(dateFormat);
        String size = getPrefs().getString("clock_size", "medium");
        textClock.setTextSize(size.equals("small") ? 22 : size.equals("large") ? 40 : 30);
        textClock.setTypeface(android.graphics.Typeface.create("bold".equals(getPrefs().getString("clock_style", "light"))
                ? "sans-serif-medium" : "sans-serif-light", android.graphics.Typeface.NORMAL));
    }

    /**
     * Stores what the launcher's screensaver shows ("tmdb" or "folder:<bucket>:<name>") and makes
     * it the TV's screensaver where the launcher may (the one before is kept in "ss_prev"); then
     * the screensaver row shows again.
     */
    public final void setScreensaverFolder(String folder) {
        SharedPreferences.Editor editor = getPrefs().edit().putString("ss_folder", folder);
        useOwnScreensaver(editor);
        editor.apply();
        unnamed.ActivityUtils.openSettingsPage(R.string.screensaver, this);
    }

    public final void setupFocusableRow(LinearLayout row, int radiusDp, View above, int firstIndex, ColorBinder onFocus) {
        // A focusable cell of a settings grid: a rounded highlight (radiusDp is its corner radius in
        // dp) while focused, an up link to above when given, and onFocus told of each change.
        GradientDrawable highlight = new GradientDrawable();
        highlight.setCornerRadius(dp(radiusDp));
        highlight.setColor(0);
        row.setBackground(highlight);
        row.setFocusable(true);
        if (above != null) {
            if (above.getId() == View.NO_ID) {
                above.setId(View.generateViewId());
            }
            row.setNextFocusUpId(above.getId());
        }
        row.setOnFocusChangeListener((view, focused) -> {
            highlight.setColor(focused ? getOverlayColor(0.2f) : 0);
            onFocus.apply(focused);
        });
    }

    public final void showAdbSetupDialog() {
        TextView steps = createLabel(getString(R.string.adb_setup_body), 15.0f);
        steps.setMaxLines(12);
        steps.setEllipsize(null);
        showSetupDialog(this, 0, getString(R.string.adb_title), null, steps, new unnamed.KeyValuePair[]{
                new unnamed.KeyValuePair(getString(R.string.adb_connect), new RowAction(20, this)),
                new unnamed.KeyValuePair(getString(R.string.setup_developer_options), new RowAction(0, this)),
                new unnamed.KeyValuePair(getString(R.string.setup_device_info), new RowAction(8, this)),
                new unnamed.KeyValuePair(getString(R.string.setup_close), new RowAction(2, this))}, 64);
    }

    public final void showAppPictureMenu(String key, String title) {
        // Icon, banner or reset for the app's picture; each goes through the PIN (SettingsTask 0-2).
        ArrayList items = new ArrayList();
        items.add(new unnamed.KeyValuePair(getString(R.string.app_picture_icon), new unnamed.SettingsTask(this, key, title, 0)));
        items.add(new unnamed.KeyValuePair(getString(R.string.app_picture_banner), new unnamed.SettingsTask(this, key, title, 1)));
        items.add(new unnamed.KeyValuePair(getString(R.string.app_picture_reset), new unnamed.SettingsTask(this, key, title, 2)));
        View anchor = getCurrentFocus();
        showMenu(this, anchor != null ? anchor : appRow, items, null, 0);
    }

    public final void showCardsRowsDialog(int selected) {
        // The card-rows page: one option per cardsModeOptions entry (LauncherAction 9 saves it);
        // back leaves it (SettingsAction 24) for the settings row (SettingsAction 23).
        cardsRowsShown = true;
        String current = getCardsRows();
        ArrayList options = new ArrayList();
        for (Object key : cardsModeOptions.keySet()) {
            options.add(createOption(getString((Integer) cardsModeOptions.get(key)), key.equals(current) ? "\u2713" : "",
                    new unnamed.LauncherAction(this, (String) key, 9)));
        }
        ActivityUtils.showSettingsPage(this, getString(R.string.cards_rows), options, Math.max(0, selected), null, null, null,
                getString(R.string.tmdb_row), () -> {
                    new unnamed.SettingsAction(24, this).execute();
                    return new unnamed.SettingsAction(23, this).execute();
                }, 0);
    }

    /**
     * The format page of the clock or date setting (page is its title): Automatic, the
     * preset formats with today's text, and Custom format, which opens the editor. customSlot,
     * when given, is the option to focus; otherwise the stored one is.
     */
    public final void showClockPicker(int page, ClockFormat kind, Integer customSlot) {
        String stored = getPrefs().getString(kind == ClockFormat.DATE ? "date_format" : "time_format", null);
        String check = "\u2713";
        ArrayList options = new ArrayList();
        options.add(createOption(getString(R.string.automatic), stored == null ? check : "", new unnamed.DateTimeFormatDialog(this, page, kind, null, 0)));
        java.util.Date now = new java.util.Date();
        for (Object format : kind.formats) {
            String text = new java.text.SimpleDateFormat((String) format, Locale.getDefault()).format(now);
            options.add(createOption(text, format.equals(stored) ? check : "", new unnamed.DateTimeFormatDialog(this, page, kind, (String) format, 0)));
        }
        boolean custom = stored != null && !kind.formats.contains(stored);
        options.add(createOption(getString(R.string.clock_format_custom), custom ? check : "", new unnamed.DateTimeFormatDialog(this, page, kind, custom ? stored : null, 1)));
        int selected = customSlot != null ? customSlot : stored == null ? 0 : custom ? options.size() - 1 : kind.formats.indexOf(stored) + 1;
        unnamed.ActivityUtils.showSettingsPage(this, getString(page), options, selected, null, null, null, null, () -> {
            unnamed.ActivityUtils.openSettingsPage(page, this);
            return unnamed.HttpClient.UNIT;
        }, 0);
    }

    public final void showDropdown(View anchor, boolean below, Object selected, Object callback) {
        // The sources dropdown: one entry per HDMI input, then the TV's own input menu when it has
        // one; the picked AppEntry or Intent goes to the callback.
        ArrayList items = new ArrayList();
        for (Object item : inputs) {
            AppEntry entry = (AppEntry) item;
            items.add(new unnamed.KeyValuePair(entry.packageName, (Callback) () -> ((unnamed.ColorBinder) callback).apply(entry)));
        }
        if (inputSettingsIntent != null) {
            Intent vendor = inputSettingsIntent;
            items.add(new unnamed.KeyValuePair(getString(R.string.input_settings), (Callback) () -> ((unnamed.ColorBinder) callback).apply(vendor)));
        }
        showMenu(this, anchor, items, selected, below ? 1 : 0);
    }

    public final void showHint(String text, boolean longDuration, boolean top) {
        android.widget.Toast toast = android.widget.Toast.makeText(this, text,
                longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);
        if (top) {
            toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, 0, dp(48));
        }
        toast.show();
    }

    public final void showHomeHint() {
        String body = getString(isFireTv() ? R.string.help_home_button_fire : R.string.home_setup_body);
        showSetupDialog(this, 0, getString(R.string.home_button), body, null, new unnamed.KeyValuePair[]{
                new unnamed.KeyValuePair(getString(R.string.setup_open_accessibility), new MenuAction(18, this)),
                new unnamed.KeyValuePair(getString(R.string.setup_steps), new RowAction(1, this)),
                new unnamed.KeyValuePair(getString(R.string.setup_help), new RowAction(4, this)),
                new unnamed.KeyValuePair(getString(R.string.setup_close), new RowAction(2, this))}, 96);
    }

    public final void showInstallNotice(String text, boolean longDuration, boolean top) {
        showHint(text, longDuration, top);
    }

    /** The menu of a continue-watching card: hide it from the row (ResultTask 1). */
    public final void showItemMenu(View view, MenuTarget target) {
        showMenu(this, view, Collections.singletonList(new KeyValuePair(getString(R.string.wn_hide), new ResultTask(this, target, 1))), null, 24);
    }

    /**
     * The weather location page: a place search field, Automatic (the IP lookup) and the places
     * the last search found (LocationData, from Open-Meteo's geocoding); picking one stores it.
     * selected, when given, is the index of the option to focus.
     */
    public static final void showLocationPicker(MainActivity activity, String query, List results, Object selected, int mask) {
        SharedPreferences prefs = activity.getPrefs();
        boolean manual = prefs.getBoolean("geo_manual", false);
        EditText field = activity.createInputField(query != null ? query : "", activity.getString(R.string.location_search_hint), 0,
                android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH, (unnamed.ColorBinder) text -> {
                    String name = ((String) text).trim();
                    if (!name.isEmpty()) {
                        activity.ioExecutor.execute(() -> searchPlaces(activity, name));
                    }
                    return unnamed.HttpClient.UNIT;
                });
        ArrayList options = new ArrayList();
        options.add(createOption(activity.getString(R.string.automatic), manual ? "" : "\u2713", new RowAction(12, activity)));
        if (results != null) {
            for (Object item : results) {
                unnamed.LocationData place = (unnamed.LocationData) item;
                boolean current = manual && place.city.equals(prefs.getString("geo_city", null));
                options.add(createOption(place.city, current ? "\u2713" : "", new ResultTask(activity, place, 2)));
            }
        }
        List extra = results != null && results.isEmpty() ? Collections.singletonList(activity.getString(R.string.location_none)) : null;
        unnamed.ActivityUtils.showSettingsPage(activity, activity.getString(R.string.weather_location), options,
                selected instanceof Integer ? (Integer) selected : results != null && !results.isEmpty() ? 1 : 0,
                (View) field.getParent(), null, extra, null, new RowAction(13, activity), 0);
        if (results == null) {
            field.requestFocus();
        }
    }

    /** Looks the name up (off the main thread) and shows the places found. */
    private static void searchPlaces(MainActivity activity, String name) {
        ArrayList found = new ArrayList();
        try {
            org.json.JSONArray places = fetchJson("https://geocoding-api.open-meteo.com/v1/search?count=8&name="
                    + java.net.URLEncoder.encode(name, "UTF-8")).optJSONArray("results");
            for (int i = 0; places != null && i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                String country = place.optString("country", "");
                found.add(new unnamed.LocationData(place.getString("name") + (country.isEmpty() ? "" : ", " + country),
                        (float) place.getDouble("latitude"), (float) place.getDouble("longitude")));
            }
        } catch (Exception e) {
            Log.w(TAG, "place search failed (" + e + ")");
        }
        activity.mainHandler.post(() -> {
            if (!activity.isDestroyed()) {
                showLocationPicker(activity, name, found, null, 0);
            }
        });
    }

    public static final void showMenu(MainActivity activity, View anchor, List items, Object selected, int mask) {
        // A popup list under the anchor; each item is a (title, Callback) pair, and picking one
        // closes the popup, then runs it. The entry equal to selected takes the focus.
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(activity.dp(8), activity.dp(8), activity.dp(8), activity.dp(8));
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setCornerRadius(activity.dp(12));
        background.setColor(activity.darkMode ? 0xf0202124 : 0xf0f1f3f4);
        list.setBackground(background);
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View focus = null;
        for (Object item : items) {
            unnamed.KeyValuePair pair = (unnamed.KeyValuePair) item;
            Callback action = (Callback) pair.second;
            View row = activity.createMenuRow(String.valueOf(pair.first), true, () -> {
                popup.dismiss();
                if (activity.menuPopup == popup) {
                    activity.menuPopup = null;
                }
                return action.execute();
            });
            ((TextView) row).setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.START);
            list.addView(row);
            if (focus == null || (selected != null && selected.equals(pair.first))) {
                focus = row;
            }
        }
        activity.menuPopup = popup;
        popup.showAsDropDown(anchor);
        if (focus != null) {
            focus.requestFocus();
        }
    }

    public final void showRoleSetupDialog() {
        android.app.role.RoleManager roles = getSystemService(android.app.role.RoleManager.class);
        if (roles == null || !unnamed.RoleHelper.isRoleAvailable(roles)) {
            startIntentOrSettings(null, "android.settings.HOME_SETTINGS");
            return;
        }
        showSetupDialog(this, 0, getString(R.string.default_launcher), getString(R.string.role_setup_body), null, new unnamed.KeyValuePair[]{
                new unnamed.KeyValuePair(getString(R.string.role_set_default), new unnamed.SettingsAction(11, this)),
                new unnamed.KeyValuePair(getString(R.string.setup_close), new RowAction(2, this))}, 96);
    }

    /**
     * The screensaver page: movies and shows (TMDB), a photo folder, or the TV's own screensaver;
     * selected is the option to focus.
     */
    public final void showScreensaverPicker(int selected) {
        boolean ours = isDreamActive();
        String folder = getPrefs().getString("ss_folder", "tmdb");
        String check = "\u2713";
        List options = Arrays.asList(
                createOption(getString(R.string.tmdb_row), ours && folder.equals("tmdb") ? check : "", new unnamed.SettingsAction(16, this)),
                createOption(getString(R.string.ss_photo_folder), ours && folder.startsWith("folder:") ? folder.substring(folder.lastIndexOf(':') + 1) + " " + check : "",
                        new unnamed.SettingsAction(17, this)),
                createOption(getString(R.string.ss_system), ours ? "" : check, new unnamed.SettingsAction(18, this)));
        unnamed.ActivityUtils.showSettingsPage(this, getString(R.string.screensaver), options, selected, null, null, null, null,
                new unnamed.SettingsAction(19, this), 0);
    }

    /**
     * The screensaver delay page: off or 5 to 60 minutes (ScreensaverTimingTask writes the system
     * settings), the current one checked, and the TV's own screensaver settings.
     */
    public final void showScreensaverTimingMenu() {
        unnamed.ActionCallbackC reader = new unnamed.ActionCallbackC(3, this);
        String timeout = (String) reader.apply("screen_off_timeout");
        boolean off = "0".equals(reader.apply("screensaver_enabled"));
        ArrayList options = new ArrayList();
        int selected = 0;
        for (Object item : unnamed.ScreensaverSettings.allowedTimeouts) {
            int minutes = (Integer) item;
            boolean current = minutes == 0 ? off : !off && String.valueOf(minutes * 60000).equals(timeout);
            if (current) {
                selected = options.size();
            }
            options.add(createOption(minutes == 0 ? getString(R.string.off) : getString(R.string.minutes, minutes), current ? "\u2713" : "",
                    new unnamed.ScreensaverTimingTask(minutes, this)));
        }
        options.add(createOption(getString(R.string.dream_settings), "", new unnamed.SettingsAction(4, this)));
        unnamed.ActivityUtils.showSettingsPage(this, getString(R.string.screensaver_timing), options, selected, null, null, null, null,
                new unnamed.SettingsAction(5, this), 0);
    }

    /**
     * A dialog with an optional icon, the title, an optional message and content view, and a row
     * of buttons (KeyValuePair of label and the Loadable it runs; the actions close the dialog
     * themselves). It becomes the activity's activeDialog.
     */
    public static final void showSetupDialog(MainActivity activity, int icon, String title, String message, View content, Object[] buttons, int mask) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xf0202124);
        box.setPadding(activity.dp(28), activity.dp(24), activity.dp(28), activity.dp(20));
        if (icon != 0) {
            ImageView image = new ImageView(activity);
            image.setImageResource(icon);
            box.addView(image, new LinearLayout.LayoutParams(activity.dp(48), activity.dp(48)));
        }
        TextView heading = activity.createLabel(title, 22.0f);
        box.addView(heading);
        if (message != null) {
            TextView text = activity.createLabel(message, 15.0f);
            text.setMaxLines(12);
            text.setEllipsize(null);
            text.setPadding(0, activity.dp(10), 0, 0);
            box.addView(text);
        }
        if (content != null) {
            box.addView(content);
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, activity.dp(16), 0, 0);
        View first = null;
        for (Object item : buttons) {
            unnamed.KeyValuePair button = (unnamed.KeyValuePair) item;
            android.widget.Button view = new android.widget.Button(activity);
            view.setText((String) button.first);
            view.setOnClickListener(new unnamed.ActionClickListener((Loadable) button.second, 0));
            row.addView(view);
            if (first == null) {
                first = view;
            }
        }
        box.addView(row);
        dialog.setContentView(box);
        activity.activeDialog = dialog;
        dialog.show();
        if (first != null) {
            first.requestFocus();
        }
    }

    /**
     * A settings page that turns items (KeyValuePair of label and key) on and off. The string set
     * prefKey holds the keys whose state differs from their default; the default is on, or off
     * for keys in initiallyFlipped. Each change is saved, runs onChange and shows the list again;
     * back runs onChange.
     */
    public static final void showToggleList(MainActivity activity, String title, List items, String prefKey, String onLabel, String offLabel, Set initiallyFlipped, Loadable onChange, int mask) {
        showToggleList(activity, title, items, prefKey, onLabel, offLabel, initiallyFlipped, onChange, 0, 0);
    }

    private static void showToggleList(MainActivity activity, String title, List items, String prefKey, String onLabel, String offLabel, Set initiallyFlipped, Loadable onChange, int mask, int selected) {
        Set<String> flipped = activity.stringSet(prefKey);
        ArrayList options = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            unnamed.KeyValuePair item = (unnamed.KeyValuePair) items.get(i);
            String key = (String) item.second;
            boolean on = flipped.contains(key) == (initiallyFlipped != null && initiallyFlipped.contains(key));
            int index = i;
            options.add(createOption((String) item.first, on ? onLabel : offLabel, () -> {
                Set<String> changed = activity.stringSet(prefKey);
                if (!changed.remove(key)) {
                    changed.add(key);
                }
                activity.getPrefs().edit().putStringSet(prefKey, changed).apply();
                onChange.execute();
                showToggleList(activity, title, items, prefKey, onLabel, offLabel, initiallyFlipped, onChange, mask, index);
                return unnamed.HttpClient.UNIT;
            }));
        }
        unnamed.ActivityUtils.showSettingsPage(activity, title, options, selected, null, null, null, null, onChange, 0);
    }

    public final void showTopMenu(View view) {
        // The menu of a top-bar button: move it along the bar; the settings button also offers
        // the TV's own settings.
        ArrayList items = new ArrayList();
        items.add(new unnamed.KeyValuePair(getString(R.string.menu_move), new unnamed.ViewAction(view, this, 2)));
        if ("settings".equals(view.getTag())) {
            items.add(new unnamed.KeyValuePair(getString(R.string.menu_system_settings), new MenuAction(27, this)));
        }
        showMenu(this, view, items, null, 0);
    }

    public final void showUploadDialog(String key, String title, boolean banner) {
        // A phone page (UploadServer in picture mode) reached through a QR code; a received
        // picture becomes the app's icon or banner (banners cropped to 16:9 around the centre).
        java.util.concurrent.atomic.AtomicBoolean running = new java.util.concurrent.atomic.AtomicBoolean(true);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(24), dp(24), dp(24), dp(24));
        TextView status = new TextView(this);
        UploadServer server = WallpaperUtils.startUploadServer(this, "app-picture-upload", true, (file, video) -> {
            Bitmap picture = android.graphics.BitmapFactory.decodeFile(((java.io.File) file).getPath());
            if (picture == null) {
                return null;
            }
            if (banner) {
                int width = Math.min(picture.getWidth(), picture.getHeight() * 16 / 9);
                int height = Math.min(picture.getHeight(), picture.getWidth() * 9 / 16);
                picture = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
            }
            android.util.AtomicFile target = new android.util.AtomicFile(unnamed.AppPictureFiles.pictureFile(this, key, banner));
            target.getBaseFile().getParentFile().mkdirs();
            java.io.FileOutputStream out = null;
            try {
                out = target.startWrite();
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                target.finishWrite(out);
            } catch (java.io.IOException e) {
                target.failWrite(out);
                return null;
            }
            mainHandler.post(new unnamed.WallpaperStatusUpdater(running, this, status, 0));
            return title;
        });
        if (server == null) {
            return;
        }
        String url = WallpaperUtils.uploadUrl(this, server);
        TextView heading = new TextView(this);
        heading.setText(getString(R.string.change_app_picture) + ": " + title);
        heading.setTextSize(22.0f);
        box.addView(heading);
        ImageView qr = new ImageView(this);
        qr.setImageBitmap(makeQrBitmap(url, dp(170), true));
        box.addView(qr, new LinearLayout.LayoutParams(dp(170), dp(170)));
        status.setText(getString(R.string.phone_scan_tv) + "\n" + url);
        box.addView(status);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> new unnamed.ConnectionCloser(running, server, this, 0).execute());
        activeDialog = dialog;
        dialog.show();
    }

    /** Starts an activity, scaling it up from the card it was opened from when there is one. */
    public final void startActivityWithTransition(Intent intent, View sharedView) {
        if (sharedView == null) {
            startActivity(intent);
            return;
        }
        startActivity(intent, ActivityOptions.makeScaleUpAnimation(sharedView, 0, 0, sharedView.getWidth(), sharedView.getHeight()).toBundle());
    }

    public final void startIntentOrSettings(Uri data, String fallbackAction) {
        // The screen named by the action (for data, if given); where the TV lacks it, the main
        // Settings screen.
        if (!launchSafely(new Intent(fallbackAction, data))) {
            launchSafely(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    }

    public final void uninstallPackage(String packageName) {
        // The system's uninstall confirmation for the package.
        launchSafely(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)));
    }

    /** Shows what the format gives now, or the hint when the format is not valid. */
    public static final void updateClockPreview(TextView preview, Object kind, MainActivity activity, String hint, String format) {
        String text = format == null ? "" : format.trim();
        preview.setText(((ClockFormat) kind).accept(text)
                ? new java.text.SimpleDateFormat(text, Locale.getDefault()).format(new java.util.Date()) : hint);
    }

    public static final void updateNetworkIcon(MainActivity activity, NetworkCapabilities capabilities) {
        // The network button tells the connection: Wi-Fi, Ethernet, another network or none
        // (dimmed).
        ImageView button = (ImageView) activity.findViewById(R.id.networkButton);
        int text;
        if (capabilities == null) {
            text = R.string.network_none;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            text = R.string.network_ethernet;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            text = R.string.network_wifi;
        } else {
            text = R.string.network_other;
        }
        button.setContentDescription(activity.getString(text));
        button.setAlpha(capabilities == null ? 0.4f : 1.0f);
    }

    /**
     * Badges the Backup and updates section and tints the settings button with the accent while a
     * newer version is known or this version's notes are unseen; otherwise it has the icon tint.
     */
    public final void updateSettingsBadge() {
        boolean badge = getNewerVersion() != null || !getAppVersionName().equals(getPrefs().getString("seen_notes", null));
        if (badge) {
            sectionBadges.put(R.string.section_system, 1);
        } else {
            sectionBadges.remove(R.string.section_system);
        }
        settingsButton.setColorFilter(badge ? accentColor : getIconTint());
    }

    public final void updateTopHint(int index, boolean focused) {
        // The name of the focused top-bar button, shown beside the bar.
        if (topHint == null) {
            return;
        }
        // The button focused now: index is its place at start-up, and the bar can be reordered.
        View button = findViewById(R.id.topBarItems).findFocus();
        topHint.setText(button != null ? button.getContentDescription() : null);
        topHint.setVisibility(focused && button != null ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the continue-watching row when it has cards, unless the title cards show and the card
     * rows are the title cards only ("tmdb"). The app row follows its show mode: hidden with
     * "never"; with "down" it makes way while the watch row has focus (watchSuppressed).
     */
    public final void updateWatchRow(boolean animate) {
        View section = findViewById(R.id.watchSection);
        ViewGroup cards = (ViewGroup) findViewById(R.id.watchCards);
        boolean titleCardsOnly = !tmdbItems.isEmpty() && !isFullTmdbMode() && "tmdb".equals(getCardsRows());
        boolean shown = cards.getChildCount() > 0 && !titleCardsOnly;
        section.setVisibility(shown ? View.VISIBLE : View.GONE);
        View apps = findViewById(R.id.appRowScroll);
        apps.setVisibility(getRowShowMode().equals("never") ? View.GONE : View.VISIBLE);
        if (animate) {
            apps.animate().alpha(watchSuppressed ? 0.0f : 1.0f).setDuration(200L).start();
        }
    }

    /** The row's title: the saved "row_name", else the channel it comes from, else "Continue watching". */
    public final void updateWatchTitle(boolean focused) {
        String name = getPrefs().getString("row_name", null);
        if (name == null || name.isEmpty()) {
            name = continueChannelName != null ? continueChannelName : getString(R.string.continue_watching);
        }
        watchTitle.setText(name);
    }

    /**
     * Shows the stored reading in the top bar ("weather" is off, "c" or "f"): a sign for the
     * weather code (day or night) and the temperature in the chosen unit.
     */
    public final void updateWeather() {
        TextView view = (TextView) findViewById(R.id.weather);
        SharedPreferences prefs = getPrefs();
        String unit = prefs.getString("weather", "off");
        if (unit.equals("off") || !prefs.contains("wx_temp")) {
            view.setVisibility(View.GONE);
            return;
        }
        float celsius = prefs.getFloat("wx_temp", 0.0f);
        int code = prefs.getInt("wx_code", 0);
        String sign = code <= 1 ? (prefs.getBoolean("wx_day", true) ? "\u2600" : "\u263e") : code <= 3 ? "\u26c5"
                : code <= 48 ? "\u2601" : code <= 67 || code >= 80 && code <= 82 ? "\u2614" : code <= 86 ? "\u2744" : "\u26a1";
        view.setText(sign + " " + Math.round(unit.equals("f") ? celsius * 9 / 5 + 32 : celsius) + "\u00b0");
        view.setTextColor(getTextColor());
        view.setVisibility(View.VISIBLE);
    }
}
