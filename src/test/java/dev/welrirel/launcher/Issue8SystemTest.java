/*
 * Robolectric tests that drive the accessibility service HomeOverride and MainActivity together
 * the way a TV user would. Stock home windows are sent back to the launcher, and settings rows
 * turn the service off, step volume, open the power dialog, enable window previews and ask for the
 * home role. A guided setup and an adb connection run through dialogs. Small static helpers build
 * the service as the system would, fake window-change events, and find and click buttons in the
 * latest dialog; the update tests reuse press and dialogTexts. The only state shared across tests
 * is the launcher.adb system property, which the adb test sets and the After hook removes.
 */
package dev.welrirel.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.AdbDaemon;
import unnamed.ActivityUtils;
import unnamed.MenuAction;

/** Issue 8: the home-button service, the role request, guided setup and adb, as a TV user meets them. */
@RunWith(RobolectricTestRunner.class)
public class Issue8SystemTest {
    /**
     * Package of the stock TV launcher, used as the home app that the service must override.
     */
    private static final String STOCK = "com.google.android.tvlauncher";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clear() {
        // Removing the property after each test keeps the address of a closed stub daemon from
        // reaching later tests.
        System.clearProperty("launcher.adb");
    }

    /** The service as the system starts it once the user turned it on. */
    static HomeOverride connect() {
        // Building and creating the service does not connect it, so onServiceConnected is called
        // by hand to stand for the system binding it after the user enabled it.
        HomeOverride service = Robolectric.buildService(HomeOverride.class).create().get();
        service.onServiceConnected();
        return service;
    }

    static AccessibilityEvent window(String pkg, String cls) {
        // Each fake event is a window state change that carries the package and activity class the
        // tests vary.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(cls);
        return event;
    }

    /** Clicks the button of the open setup dialog that reads text. */
    static void press(String text) {
        // Only the most recently shown dialog is searched, so a test must open the wanted dialog
        // first.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Button button = find(root, text);
        // When the button is missing, the failure message lists every text in the dialog to show
        // what was on screen instead.
        assertNotNull(text + " in " + Issue3SettingsTest.texts(root, new ArrayList<>()), button);
        button.performClick();
        // Idling the main looper runs the work the click posted, such as the next dialog or a
        // started activity, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button find(View v, String text) {
        // Depth-first search that returns the first Button whose text matches exactly; a view that
        // is neither a button nor a group ends its branch.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // No match anywhere below v gives null, which press turns into a failed assertion.
        return null;
    }

    static List<String> dialogTexts() {
        // Texts come in tree order, so tests read index 0 as the dialog title and index 1 as the
        // first line below it.
        return Issue3SettingsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    private MainActivity remoteSettings() throws Exception {
        // Starts the launcher and opens the remote and home settings page, where most of the rows
        // tested here live.
        MainActivity activity = Issue3SettingsTest.start();
        ActivityUtils.openSettingsPage(R.string.section_remote_home, activity);
        return activity;
    }

    @Test
    public void overrideBringsLauncherForwardOverStockHome() {
        // Installs the stock launcher as an app; the filter below gives its activity a HOME intent
        // filter so the package manager lists it as a home screen.
        ComponentName home = TvHost.installApp(app, STOCK, "Stock", true);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        HomeOverride service = connect();
        // A window from that home activity makes the service start MainActivity with the HOME
        // category, bringing the launcher forward.
        service.onAccessibilityEvent(window(STOCK, home.getClassName()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        // The same window reported again, and the stock launcher's other screens, are left alone.
        service.onAccessibilityEvent(window(STOCK, home.getClassName()));
        service.onAccessibilityEvent(window(STOCK, STOCK + ".SettingsActivity"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Without a recorded home activity, tvlauncher's screens never count as home.
        service.homeActivities.clear();
        service.onAccessibilityEvent(window(STOCK, home.getClassName()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void homeButtonOffRemovesServiceFromSystemList() throws Exception {
        // The setting is a colon-separated list holding another reader plus this launcher's
        // service, so turning the button off must remove only the second entry.
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                "com.other/.Reader:dev.welrirel.launcher/dev.welrirel.launcher.HomeOverride");
        // With this permission granted, the launcher can rewrite the secure setting itself and
        // opens no system screen.
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        connect();
        MainActivity activity = remoteSettings();
        Issue3SettingsTest.click(activity, app.getString(R.string.home_button));
        assertTrue(activity.getPrefs().getBoolean("home_off", false));
        assertEquals("com.other/.Reader", Settings.Secure.getString(app.getContentResolver(), "enabled_accessibility_services"));
        // Even after a second of idle time nothing was started, unlike the path without the
        // permission below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeButtonOffWithoutPermissionSendsUserToAccessibilitySettings() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                "dev.welrirel.launcher/.HomeOverride");
        MainActivity activity = remoteSettings();
        Issue3SettingsTest.click(activity, app.getString(R.string.home_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without permission to write the list, the user gets a hint toast and is sent to the
        // system accessibility screen.
        assertEquals(app.getString(R.string.home_off_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The row's string resource id is saved under return_settings.
        assertEquals(R.string.home_button, activity.getPrefs().getInt("return_settings", 0));
    }

    @Test
    public void homeHintLeadsToAccessibilitySettingsAndBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ActivityUtils.openSettingsPage(R.string.section_remote_home, activity);
        Issue3SettingsTest.click(activity, app.getString(R.string.home_button));
        // Here the service is not enabled, so the row opens a dialog titled with its own label
        // instead of toggling anything.
        assertEquals(app.getString(R.string.home_button), dialogTexts().get(0));
        press(app.getString(R.string.setup_open_accessibility));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Opening the system screen from the dialog leaves pendingSettingsAction at 2 until the
        // activity comes back.
        assertEquals(2, activity.pendingSettingsAction);
        // Stands for the user enabling the service in system settings while home_off is still set;
        // the pause and resume below stand for returning.
        activity.getPrefs().edit().putBoolean("home_off", true).apply();
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services", "dev.welrirel.launcher/.HomeOverride");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // On resume the pending action is reset to 0, and with the service listed as enabled the
        // stale home_off flag is removed.
        assertEquals(0, activity.pendingSettingsAction);
        assertFalse(activity.getPrefs().contains("home_off"));
    }

    @Test
    public void smoothVolumeStepsOncePerPress() throws Exception {
        HomeOverride service = connect();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Before smooth volume is switched on, the service returns false, so the volume key goes
        // on to the system.
        assertFalse(service.onKeyEvent(up));
        MainActivity activity = remoteSettings();
        Issue3SettingsTest.click(activity, app.getString(R.string.smooth_volume));
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting from 5 makes the single expected step show up as 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(service.onKeyEvent(up));
        long now = SystemClock.uptimeMillis();
        // A second down event with repeat count 1, as a held key sends, is also consumed but adds
        // no step, so the volume ends at 6 and not 7.
        assertTrue(service.onKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 1)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void powerButtonOpensSystemPowerDialog() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        HomeOverride service = connect();
        // Menu action 20 is expected to perform exactly one global action on the connected
        // service, number 6.
        new MenuAction(20, activity).execute();
        assertEquals(List.of(6), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void recentPreviewIsRequestedOnlyWhileEnabled() throws Exception {
        HomeOverride service = connect();
        service.onAccessibilityEvent(window("com.example.tv", "com.example.tv.Main"));
        // With previews off, a window from another app requests no screenshot.
        assertNull(service.screenshotRequest);
        MainActivity activity = remoteSettings();
        Issue3SettingsTest.click(activity, app.getString(R.string.recent_previews));
        // The row opens a dialog, and only its enable button stores recent_window_previews as
        // true.
        press(app.getString(R.string.recent_previews_enable));
        assertTrue(activity.getPrefs().getBoolean("recent_window_previews", false));
        service.onAccessibilityEvent(window("com.example.game", "com.example.game.Main"));
        assertEquals("com.example.game", service.screenshotRequest.packageName);
        // Within two seconds of idle time the pending request is cleared again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(service.screenshotRequest);
        // The system lets the service take screenshots only when its declaration asks for it.
        android.content.pm.ResolveInfo declared = app.getPackageManager().resolveService(new Intent(
                android.accessibilityservice.AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 128);
        // Reads the declared capabilities of this app's own accessibility service as the package
        // manager resolves it, and requires the screenshot bit.
        assertTrue((new android.accessibilityservice.AccessibilityServiceInfo(declared, app).getCapabilities()
                & android.accessibilityservice.AccessibilityServiceInfo.CAPABILITY_CAN_TAKE_SCREENSHOT) != 0);
    }

    @Test
    public void defaultLauncherAsksForHomeRole() throws Exception {
        RoleManager roles = app.getSystemService(RoleManager.class);
        // With the home role available but not held, the first click is expected to start a
        // request for result with code 2.
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_HOME);
        MainActivity activity = remoteSettings();
        Issue3SettingsTest.click(activity, app.getString(R.string.default_launcher));
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Once the role is held, the same row opens the system home settings screen instead.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_HOME);
        Issue3SettingsTest.click(activity, app.getString(R.string.default_launcher));
        assertEquals("android.settings.HOME_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void guidedSetupWalksHomeRoleAndAdbSteps() throws Exception {
        RoleManager roles = app.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_HOME);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ActivityUtils.openSettingsPage(R.string.section_remote_home, activity);
        Issue3SettingsTest.click(activity, app.getString(R.string.guided_setup));
        // The settings panel is hidden while the setup dialogs run.
        assertEquals(View.GONE, activity.getSettingsPanel().getVisibility());
        assertEquals(app.getString(R.string.home_button), dialogTexts().get(0));
        // Step one is the home button dialog, and next moves on to the default launcher step.
        press(app.getString(R.string.setup_next));
        assertEquals(app.getString(R.string.default_launcher), dialogTexts().get(0));
        press(app.getString(R.string.role_set_default));
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_HOME);
        // Holding the role and then pausing and resuming, as when the role dialog closes, moves
        // setup on to the adb step.
        controller.pause().resume();
        assertEquals(app.getString(R.string.adb_title), dialogTexts().get(0));
        press(app.getString(R.string.setup_next));
        // Finishing the last step sets currentStep to -1 and shows a done toast.
        assertEquals(-1, activity.currentStep);
        assertEquals(app.getString(R.string.setup_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void developerOptionsRowOpensSystemScreen() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        // Opens the adb setup dialog directly, without going through guided setup.
        activity.showAdbSetupDialog();
        press(app.getString(R.string.setup_developer_options));
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Starts an adb connection and waits for its outcome; returns the dialog's status line. */
    private static String adb(MainActivity activity, boolean[] done) throws InterruptedException {
        // The callback only sets done, so the tests can see whether connectAdb reported success.
        activity.connectAdb(() -> done[0] = true);
        // Polls up to 300 times with 50 ms sleeps, about 15 seconds, idling the main looper each
        // round so results posted by the connection reach the dialog; it stops as soon as
        // adbRunning is false.
        for (int i = 0; i < 300 && activity.adbRunning.value; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = dialogTexts();
        // The status line is read as the second-to-last text of the latest dialog.
        return texts.get(texts.size() - 2);
    }

    @Test
    public void adbConnectionAsksOnceThenGrantsAccess() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        boolean[] done = {false};
        // The try block closes the daemon at its end, which the final check relies on.
        try (AdbDaemon daemon = AdbDaemon.start(0)) {
            // Points the launcher at the stub daemon through the launcher.adb property.
            System.setProperty("launcher.adb", daemon.address());
            // With allow false the daemon refuses the key, so the dialog shows the denied text and
            // the callback never runs.
            daemon.allow = false;
            assertEquals(app.getString(R.string.adb_denied), adb(activity, done));
            assertFalse(done[0]);
            daemon.allow = true;
            assertEquals(app.getString(R.string.adb_done), adb(activity, done));
            assertTrue(done[0]);
            // After approval the daemon has recorded one permission grant and one app-op change
            // for this package.
            assertEquals(Set.of("android.permission.WRITE_SECURE_SETTINGS"), daemon.grants.get(app.getPackageName()));
            assertEquals(Set.of("WRITE_SETTINGS allow"), daemon.appOps.get(app.getPackageName()));
            // The key the TV allowed is remembered, so no second approval is needed.
            daemon.allow = false;
            done[0] = false;
            assertEquals(app.getString(R.string.adb_done), adb(activity, done));
            assertTrue(done[0]);
        }
        done[0] = false;
        // With the daemon closed, the connection fails and the dialog shows the adb-off text
        // without calling back.
        assertEquals(app.getString(R.string.adb_off_body), adb(activity, done));
        assertFalse(done[0]);
    }
}
