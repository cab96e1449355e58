/*
 * Drives the settings jobs end to end through the UI helpers of Issue3SettingsTest, which click
 * rows by their label and read page titles and row values. The jobs covered are backup and restore
 * of the preferences file, the screensaver delay written to system and secure settings with
 * rollback on failure, capture and binding of a remote key through HomeOverride, weather and
 * location lookups against a local StubServer, and an adb grant through AdbDaemon. Steps that
 * start background work are followed by TvHost.settle or a looper-idling poll before results are
 * checked. The servers are reached through the system properties launcher.stubs and launcher.adb,
 * and each test clears its property in a finally block so later tests do not inherit it.
 */
package dev.welrirel.launcher;

import static dev.welrirel.launcher.Issue3SettingsTest.click;
import static dev.welrirel.launcher.Issue3SettingsTest.openSettings;
import static dev.welrirel.launcher.Issue3SettingsTest.start;
import static dev.welrirel.launcher.Issue3SettingsTest.texts;
import static dev.welrirel.launcher.Issue3SettingsTest.title;
import static dev.welrirel.launcher.Issue3SettingsTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import stubs.AdbDaemon;
import stubs.StubServer;

/** Issue 3: the settings jobs that write files, system settings or fetch from the web. */
@RunWith(RobolectricTestRunner.class)
public class Issue3SettingsJobsTest {

    @Test
    public void backupThenRestoreRoundTrip() throws Exception {
        MainActivity activity = start();
        SharedPreferences prefs = activity.getPrefs();
        // Stores one value of each type SharedPreferences can hold (String, boolean, float, long,
        // int, String set), so the round trip covers every type. commit writes synchronously, so
        // the snapshot taken next already contains these values.
        prefs.edit().putString("theme", "dark").putBoolean("app_anim", false).putFloat("geo_lat", 52.5f)
                .putLong("wx_time", 123L).putInt("glass_hue", 7).putStringSet("row_hidden", Set.of("a", "b")).commit();
        Map<String, ?> saved = prefs.getAll();
        openSettings(activity);
        click(activity, "Backup and updates");
        click(activity, "Backup");
        click(activity, "Save settings");
        TvHost.settle();
        // The save result is shown on the same page, whose title stays Save settings, and its text
        // names the path that backupPath reports.
        assertEquals("Save settings", title(activity));
        String path = unnamed.SettingsBackup.backupPath(activity);
        assertTrue(texts(activity.getSettingsList(), new ArrayList<>()).contains("Settings saved to " + path));
        assertTrue(new File(path).isFile());
        // Changes one key, removes one and adds one. Equality with the snapshot at the end
        // therefore proves that the restore also drops keys missing from the backup, such as junk.
        prefs.edit().putString("theme", "light").remove("row_hidden").putString("junk", "x").commit();
        click(activity, "Done");
        click(activity, "Load settings");
        // The first click opens the load page, whose first row names the backup path. The second
        // click, on the row of that page, runs the restore.
        assertTrue(texts(activity.getSettingsList(), new ArrayList<>()).get(0).contains(path));
        click(activity, "Load settings");
        TvHost.settle();
        assertEquals(saved, prefs.getAll());
    }

    /** Fails the write that turns the screensaver on, as a TV without the permission does. */
    @Implements(Settings.Secure.class)
    public static class FailingSecure extends ShadowSettings.ShadowSecure {
        /**
         * Refuses only the write that sets screensaver_enabled to 1 and returns false without
         * storing it. Every other secure write goes to Robolectric's normal shadow.
         */
        @Implementation
        protected static boolean putString(ContentResolver resolver, String name, String value) {
            return !(name.equals("screensaver_enabled") && value.equals("1")) && ShadowSettings.ShadowSecure.putString(resolver, name, value);
        }
    }

    @Test
    @Config(shadows = FailingSecure.class)
    public void screensaverDelayWritesAndRollsBack() throws Exception {
        MainActivity activity = start();
        ContentResolver resolver = activity.getContentResolver();
        Settings.System.putString(resolver, "screen_off_timeout", "600000");
        Settings.Secure.putString(resolver, "screensaver_enabled", "1");
        openSettings(activity);
        click(activity, "Screensaver settings");
        click(activity, "Screensaver delay");
        // A screen_off_timeout of 600000 ms is 10 minutes, so the check mark must sit on that row.
        assertEquals("\u2713", value(activity, "10 minutes"));
        click(activity, "Off");
        assertEquals("0", Settings.Secure.getString(resolver, "screensaver_enabled"));
        assertEquals("\u2713", value(activity, "Off"));
        // Turning it on again cannot be written: everything goes back as it was.
        click(activity, "5 minutes");
        // Choosing 5 minutes needs screensaver_enabled set to 1, which FailingSecure refuses. The
        // job reports this in a toast and leaves the timeout at 600000 and the flag at 0.
        assertEquals("Could not change the screensaver delay.", ShadowToast.getTextOfLatestToast());
        assertEquals("600000", Settings.System.getString(resolver, "screen_off_timeout"));
        assertEquals("0", Settings.Secure.getString(resolver, "screensaver_enabled"));
        assertEquals("\u2713", value(activity, "Off"));
    }

    @Test
    public void remoteButtonOpensTheBoundApp() throws Exception {
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.tv", "Tv App", true);
        MainActivity activity = start();
        HomeOverride service = Robolectric.buildService(HomeOverride.class).create().get();
        // The activity reaches the service through this static field. The finally block resets it
        // so other tests never see this instance.
        HomeOverride.instance = service;
        try {
            openSettings(activity);
            click(activity, "Remote and Home button");
            click(activity, "Remote buttons");
            click(activity, "Add a button");
            while (!service.capturing) Thread.sleep(10);
            assertTrue(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED)));
            assertTrue(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PROG_RED)));
            // Down and up are both consumed while capturing. The next down returns false because
            // capture has ended and the key has no binding yet.
            assertFalse(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED)));
            TvHost.settle();
            // The captured key's binding page opens.
            assertNull(activity.keyHandler);
            assertEquals("Remote buttons \u203a Prog red", title(activity));
            click(activity, "Press");
            click(activity, "Tv App");
            assertEquals("Tv App", value(activity, "Press"));
            activity.onBackPressed();
            assertEquals("Tv App", value(activity, "Prog red"));
            // Once bound, the red key's down event is consumed and its up event starts the bound
            // app, which is seen on the application's shadow.
            assertTrue(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED)));
            service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PROG_RED));
            assertEquals("com.example.tv", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
            // An unbound key is not consumed.
            assertFalse(service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_GREEN)));
        } finally {
            HomeOverride.instance = null;
        }
    }

    @Test
    public void weatherAndLocationFromTheStandIns() throws Exception {
        // Port 0 lets the server pick a free port, and address() gives the value passed to the
        // app.
        StubServer server = StubServer.start(0);
        System.setProperty("launcher.stubs", server.address());
        try {
            MainActivity activity = start();
            TextView weather = (TextView) activity.findViewById(R.id.weather);
            // The weather view stays hidden until the Weather setting is turned on.
            assertFalse(weather.isShown());
            openSettings(activity);
            click(activity, "Weather and location");
            click(activity, "Weather");
            TvHost.settle();
            assertEquals("Lisbon", activity.getPrefs().getString("geo_city", null));
            assertTrue(weather.getText().toString().endsWith(" 17\u00b0"));
            click(activity, "Temperature units");
            // Switching units turns 17 into 63, which matches 17 × 9/5 + 32 = 62.6 rounded.
            assertTrue(weather.getText().toString().endsWith(" 63\u00b0"));
            click(activity, "Location");
            // The Location page puts its search field as the first child of its first row.
            EditText field = (EditText) ((android.view.ViewGroup) activity.getSettingsList().getChildAt(0)).getChildAt(0);
            field.setText("Ber");
            // The search editor action starts the lookup for Ber, and settle waits for its result
            // rows.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            TvHost.settle();
            click(activity, "Berlin, Germany");
            TvHost.settle();
            assertEquals("Berlin, Germany", value(activity, "Location"));
            // Picking a result by hand sets geo_manual and refetches the weather for the new
            // place.
            assertTrue(activity.getPrefs().getBoolean("geo_manual", false));
            assertTrue(weather.getText().toString().endsWith(" 43\u00b0"));
        } finally {
            System.clearProperty("launcher.stubs");
            server.stop();
        }
    }

    @Test
    public void adbGrantFromHomeButtonHelpResetsHome() throws Exception {
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.tv", "Tv App", true);
        MainActivity activity = start();
        // try-with-resources closes the daemon even when an assertion fails.
        try (AdbDaemon daemon = AdbDaemon.start(0)) {
            System.setProperty("launcher.adb", daemon.address());
            openSettings(activity);
            click(activity, "Remote and Home button");
            click(activity, "Home button");
            Issue8SystemTest.press("Help");
            Issue8SystemTest.press("Network debugging");
            Issue8SystemTest.press("Connect");
            // Polls at most 300 times 50 ms, about 15 seconds, while the adb job runs. Idling the
            // main looper each time lets the callbacks posted by the job run.
            for (int i = 0; i < 300 && activity.adbRunning.value; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Access granted: the dialog and the settings close and the first app tile has the focus.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.GONE, activity.getSettingsPanel().getVisibility());
            // After the grant, the dialog and settings panel are closed and focus returns to the
            // first app tile.
            assertTrue(activity.getAppRow().getChildAt(0).isFocused());
        } finally {
            System.clearProperty("launcher.adb");
        }
    }
}
