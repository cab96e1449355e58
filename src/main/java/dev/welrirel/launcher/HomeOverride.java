/*
 * The launcher's accessibility service (declared in the manifest with res/xml/home_override.xml).
 * While it runs, instance points at it. It watches which app is in front (currentPackage), brings
 * the launcher forward when a stock launcher's home activity comes up (launcherFilter decides,
 * with the home activities recorded per package in homeActivities), handles messages from the
 * launcher (pendingMessage, processMessage), and takes the screenshots that become recent-app
 * previews (screenshotRequest, RecentsScreenshotCallback, finishScreenshot).
 */
package dev.welrirel.launcher;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.HomeOverrideHolder;
import unnamed.HomeOverrideTask;
import unnamed.LauncherBroadcastReceiver;
import unnamed.LauncherActivityFilter;
import unnamed.LazyValue;
import unnamed.OverrideMessage;
import unnamed.PreviewCache;
import unnamed.RecentsScreenshotCallback;
import unnamed.ScreenshotHelper;
import unnamed.ScreenshotRequest;

public final class HomeOverride extends AccessibilityService {
    /** The connected service, or null while it is not running. */
    public static volatile HomeOverride instance;

    /** Home activity names seen per stock-launcher package. */
    public final HashMap<String, Set<String>> homeActivities = new HashMap<>();
    /** The LauncherActivityFilter, made on first use. */
    public final LazyValue launcherFilter = new LazyValue(() -> new LauncherActivityFilter(
            getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK), new HomeOverrideHolder(this)));
    /** The message waiting for HomeOverrideTask 0, or null. */
    public OverrideMessage pendingMessage;
    /** The screenshot in progress, or null. */
    public ScreenshotRequest screenshotRequest;
    /** The package of the app in front. */
    public String currentPackage;
    /** The activity class of the window in front. */
    private String currentClass;
    private boolean smoothVolume;
    private boolean previews;
    private long lastVolumeStep;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LauncherBroadcastReceiver packageReceiver = new LauncherBroadcastReceiver(this, 2);
    /** While true, the next key press is taken from the app in front into capturedKeys (ActivityTask 8). */
    public volatile boolean capturing;
    public final LinkedBlockingQueue<Integer> capturedKeys = new LinkedBlockingQueue<>();
    /** The captured key, until it is released. */
    private int captureUp;
    /** Set when a bound key's long press opened its app, so letting go opens nothing more. */
    private boolean longPressed;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        refreshFromBroadcast();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
            unregisterReceiver(packageReceiver);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Notes the window that came to the front and acts on it. */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        CharSequence cls = event.getClassName();
        boolean changed = !pkg.equals(currentPackage);
        currentPackage = pkg;
        currentClass = cls != null ? cls.toString() : null;
        refresh(false);
        if (changed) {
            requestPreview(pkg);
        }
    }

    /**
     * Takes a key that is being captured, opens the apps bound to keys, and steps the music stream
     * one step at a time on volume keys while smooth volume is on.
     */
    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (capturing && event.getAction() == KeyEvent.ACTION_DOWN) {
            capturing = false;
            captureUp = code;
            capturedKeys.offer(code);
            return true;
        }
        if (code == captureUp && code != KeyEvent.KEYCODE_UNKNOWN) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                captureUp = KeyEvent.KEYCODE_UNKNOWN;
            }
            return true;
        }
        if (openBoundApp(event)) {
            return true;
        }
        if (!smoothVolume || (code != KeyEvent.KEYCODE_VOLUME_UP && code != KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getRepeatCount() == 0 || now - lastVolumeStep >= 150)) {
            lastVolumeStep = now;
            getSystemService(AudioManager.class).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    code == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
        return true;
    }

    /**
     * A remote key bound in the launcher's settings (Globals.bindings) opens its app: the long-press
     * app once the key repeats, else the press app when it is let go.
     */
    private boolean openBoundApp(KeyEvent event) {
        unnamed.NamePair binding = unnamed.Globals.bindings(getSharedPreferences("home", MODE_PRIVATE)).get(String.valueOf(event.getKeyCode()));
        if (binding == null) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 1 && !binding.second.isEmpty()) {
            longPressed = true;
            openApp(binding.second);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (!longPressed) {
                openApp(binding.first);
            }
            longPressed = false;
        }
        return true;
    }

    private void openApp(String pkg) {
        Intent launch = pkg.isEmpty() ? null : getPackageManager().getLeanbackLaunchIntentForPackage(pkg);
        if (launch == null && !pkg.isEmpty()) {
            launch = getPackageManager().getLaunchIntentForPackage(pkg);
        }
        if (launch != null) {
            startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Asks, a moment after an app came to the front, for the screenshot that becomes its preview. */
    private void requestPreview(String pkg) {
        if (!previews || Build.VERSION.SDK_INT < Build.VERSION_CODES.R || pkg.equals(getPackageName()) || homeActivities.containsKey(pkg)
                || PreviewCache.previewFile(this, pkg) == null) {
            return;
        }
        ScreenshotRequest request = new ScreenshotRequest(pkg);
        screenshotRequest = request;
        handler.postDelayed(() -> {
            if (screenshotRequest == request) {
                ScreenshotHelper.takeScreenshot(this, getMainExecutor(), new RecentsScreenshotCallback(this, request));
            }
        }, 1500L);
    }

    @Override
    public void onInterrupt() {
        // The service gives no spoken or haptic feedback, so there is nothing to stop.
    }

    /** Acts on a message from the launcher. */
    public final void processMessage(OverrideMessage message) {
        if (pendingMessage == message) {
            pendingMessage = null;
        }
        refresh(true);
    }

    /** Re-checks the app in front; force also acts when nothing changed. */
    public final void refresh(boolean force) {
        LauncherActivityFilter filter = (LauncherActivityFilter) launcherFilter.getValue();
        String key = currentPackage + "/" + currentClass;
        if (currentPackage == null || (!force && key.equals(filter.label))) {
            return;
        }
        filter.label = key;
        if (filter.isAllowedActivity(currentPackage, currentClass)) {
            startActivity(new Intent(this, MainActivity.class).setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Called by LauncherBroadcastReceiver when a package or setting broadcast arrives. */
    public final void refreshFromBroadcast() {
        homeActivities.clear();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(home, 0)) {
            if (info.activityInfo != null && !info.activityInfo.packageName.equals(getPackageName())) {
                homeActivities.computeIfAbsent(info.activityInfo.packageName, k -> new HashSet<>()).add(info.activityInfo.name);
            }
        }
        reloadSettings();
    }

    /** Re-reads everything after the recent-previews setting changed. */
    public final void reload() {
        refreshFromBroadcast();
        handler.post(new HomeOverrideTask(this, 1));
        if (currentPackage != null) {
            requestPreview(currentPackage);
        }
    }

    /** Re-reads the settings the service uses (smooth volume, recent previews). */
    public final void reloadSettings() {
        SharedPreferences prefs = getSharedPreferences("home", MODE_PRIVATE);
        smoothVolume = prefs.getBoolean("smooth_volume", false);
        previews = prefs.getBoolean("recent_window_previews", false);
        if (!previews) {
            screenshotRequest = null;
        }
    }

    /** Ends the screenshot request; called on every path of RecentsScreenshotCallback. */
    public final void finishScreenshot(ScreenshotRequest request) {
        if (screenshotRequest == request) {
            screenshotRequest = null;
        }
    }
}
