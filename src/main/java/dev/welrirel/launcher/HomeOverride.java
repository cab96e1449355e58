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
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.HashMap;
import java.util.Set;

import unnamed.HomeOverrideHolder;
import unnamed.LauncherActivityFilter;
import unnamed.LazyValue;
import unnamed.OverrideMessage;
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

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        throw new UnsupportedOperationException("gap");
    }

    @Override
    public void onInterrupt() {
        // The service gives no spoken or haptic feedback, so there is nothing to stop.
    }

    /** Acts on a message from the launcher. */
    public final void processMessage(OverrideMessage message) {
        throw new UnsupportedOperationException("gap");
    }

    /** Re-checks the app in front; force also acts when nothing changed. */
    public final void refresh(boolean force) {
        throw new UnsupportedOperationException("gap");
    }

    /** Called by LauncherBroadcastReceiver when a package or setting broadcast arrives. */
    public final void refreshFromBroadcast() {
        throw new UnsupportedOperationException("gap");
    }

    /** Re-reads everything after the recent-previews setting changed. */
    public final void reload() {
        throw new UnsupportedOperationException("gap");
    }

    /** Re-reads the settings the service uses (smooth volume, recent previews). */
    public final void reloadSettings() {
        throw new UnsupportedOperationException("gap");
    }

    /** Ends the screenshot request; called on every path of RecentsScreenshotCallback. */
    public final void finishScreenshot(ScreenshotRequest request) {
        throw new UnsupportedOperationException("gap");
    }
}
