/*
 * Robolectric tests that drive the launcher's settings pages as a remote user would: build
 * MainActivity, open the panel, click rows by their first text and read the value text beside
 * them, then check the stored preferences and the views they change. The row helpers come from
 * Issue3SettingsTest and see only the rows of the page shown now, so a test has to click into a
 * page before it can read or click that page's rows. Tests that need a stored choice at start-up
 * write it to the "home" preferences before the activity is built. One test calls the sunrise
 * calculation directly, with no UI.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.SunEvent;
import unnamed.TimeSpan;
import unnamed.WallpaperUtils;

/** Issue 3: the settings pages of the home row, appearance, clock, screensaver and what's new. */
@RunWith(RobolectricTestRunner.class)
public class Issue3SettingsPagesTest {

    @Test
    public void appsInRowSortAndNames() throws Exception {
        // The apps are installed before start so that the activity's first build of the app row
        // already lists them.
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.tv", "Tv App", true);
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.films", "Films", true);
        MainActivity activity = start();
        openSettings(activity);
        click(activity, "Home screen");
        click(activity, "Apps in row");
        // A fresh install shows every app in the row, so the first click on this page flips Tv App
        // from Shown to Hidden.
        assertEquals("Shown", value(activity, "Tv App"));
        click(activity, "Tv App");
        assertEquals("Hidden", value(activity, "Tv App"));
        // Hiding stores the package name in the "row_hidden" string set, and the row rebuilt from
        // it loses that tile.
        assertEquals(Set.of("com.example.tv"), activity.getPrefs().getStringSet("row_hidden", null));
        // texts gathers every non-empty text under the row, so the label being absent means no
        // tile still shows it.
        assertFalse(texts(activity.getAppRow(), new ArrayList<>()).contains("Tv App"));
        assertEquals(List.of("com.example.films"), Issue4HomeRowsTest.keys(activity.getAppRow()));
        // Back leaves the Apps in row subpage for its parent page, Home screen, rather than
        // closing the whole panel.
        activity.onBackPressed();
        assertEquals("Home screen", title(activity));
        // Each click moves a choice one step. The asserted values are what one step from fresh
        // defaults gives: "usage" for both orders and "always" for app names.
        click(activity, "Sort apps");
        assertEquals("usage", value(activity, "Sort apps"));
        click(activity, "Favourites order");
        assertEquals("usage", value(activity, "Favourites order"));
        click(activity, "App names");
        assertEquals("always", activity.getPrefs().getString("names", null));
    }

    @Test
    public void themeHelpFollowsTheSunAtTheStoredPlace() throws Exception {
        MainActivity activity = start();
        // The place is stored after start but before Appearance is opened, because the help text
        // is built when that page is shown.
        activity.getPrefs().edit().putString("geo_city", "Lisbon").putFloat("geo_lat", 38.7f).putFloat("geo_lon", -9.1f).commit();
        openSettings(activity);
        click(activity, "Appearance");
        // The row shows "auto" while no theme is stored, and the help names the stored city with
        // its sunrise time.
        assertEquals("auto", value(activity, "Theme"));
        String help = ((TextView) activity.findViewById(R.id.settingsHelp)).getText().toString();
        assertTrue(help, help.startsWith("In Lisbon the light theme starts at sunrise ("));
        // The next theme applies by building the activity again, which comes back to this row.
        click(activity, "Theme");
        assertEquals("light", activity.getPrefs().getString("theme", null));
        assertFalse(activity.getPrefs().contains("reopen_settings"));
    }

    @Test
    public void appearanceChangeComesBackToTheChangedRow() throws Exception {
        // A controller is kept rather than start being used, because controller.get() has to be
        // read again after the Glass effect change rebuilds the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TvHost.settle();
        openSettings(controller.get());
        click(controller.get(), "Appearance");
        click(controller.get(), "Glass effect");
        TvHost.settle();
        // The activity is fetched again after the change, since the one from before the rebuild
        // may no longer be the one shown.
        MainActivity activity = controller.get();
        // Idling the main looper for 100 ms lets delayed work, such as moving focus back, run
        // before the focus check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("frosted", activity.getPrefs().getString("glass", null));
        // The first text of the focused settings row must be "Glass effect", so the rebuilt page
        // put focus back on the row that was changed.
        assertEquals("Glass effect", texts(activity.getSettingsList().getFocusedChild(), new ArrayList<>()).get(0));
    }

    @Test
    public void themeStepsOnToFollowTheWallpaper() throws Exception {
        // The theme is written to the "home" preferences before start; getPrefs reads the same
        // store, so the activity starts in the dark theme.
        RuntimeEnvironment.getApplication().getSharedPreferences("home", 0).edit().putString("theme", "dark").commit();
        MainActivity activity = start();
        openSettings(activity);
        click(activity, "Appearance");
        click(activity, "Theme");
        // From dark, one step of the Theme row lands on following the wallpaper.
        assertEquals("wallpaper", activity.getPrefs().getString("theme", null));
    }

    @Test
    public void sunriseSunsetAndPolarDays() {
        long june21 = 1782043200000L; // 2026-06-21 12:00 UTC
        // The result is an Object: a TimeSpan of epoch milliseconds when the sun both rises and
        // sets that day, and a SunEvent otherwise.
        TimeSpan lisbon = (TimeSpan) WallpaperUtils.computeSunriseSunset(38.7, -9.1, june21);
        // Lisbon: about 05:12 and 20:05 UTC on the longest day.
        assertEquals(5 * 60 + 12, (lisbon.start / 60000) % 1440, 3);
        // Dividing the millisecond times by 60000 and taking the rest mod 1440 gives the minute of
        // the UTC day, so 20:05 is 1205, allowed to be off by three minutes either way.
        assertEquals(20 * 60 + 5, (lisbon.end / 60000) % 1440, 3);
        // At latitude 78.2 near midsummer the sun stays up, so a single SunEvent comes back
        // instead of a span.
        assertEquals(SunEvent.SUNRISE, WallpaperUtils.computeSunriseSunset(78.2, 15.6, june21));
        // 183 days of 86400000 ms later it is polar night at the same place, and the result is
        // SUNSET.
        assertEquals(SunEvent.SUNSET, WallpaperUtils.computeSunriseSunset(78.2, 15.6, june21 + 183L * 86400000L));
    }

    @Test
    public void customClockFormatWithPreview() throws Exception {
        MainActivity activity = start();
        openSettings(activity);
        click(activity, "Appearance");
        click(activity, "Clock format");
        // The check mark as a row's value marks the choice in use, here Automatic while no
        // time_format is stored.
        assertEquals("\u2713", value(activity, "Automatic"));
        click(activity, "Custom format");
        // The custom format page's first list child is a box holding the input field at index 0
        // and the live preview at index 2.
        LinearLayout box = (LinearLayout) activity.getSettingsList().getChildAt(0);
        EditText field = (EditText) box.getChildAt(0);
        TextView preview = (TextView) box.getChildAt(2);
        // For a pattern the preview cannot format, the preview falls back to the hint text, and
        // Done on the keyboard stores nothing.
        field.setText("Q");
        assertEquals("Time format, for example HH:mm", preview.getText().toString());
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(activity.getPrefs().contains("time_format"));
        // The quoted 'at' is kept as literal text and HH.mm gives two-digit hours and minutes, so
        // the preview reads like "at 14.05".
        field.setText("'at' HH.mm");
        assertTrue(preview.getText().toString().matches("at \\d\\d\\.\\d\\d"));
        // The Done row saves the pattern, applies it as the clock's 24-hour format and returns to
        // the Appearance page.
        click(activity, "Done");
        assertEquals("'at' HH.mm", activity.getPrefs().getString("time_format", null));
        assertEquals("'at' HH.mm", ((TextClock) activity.findViewById(R.id.clock)).getFormat24Hour().toString());
        assertEquals("Appearance", title(activity));
    }

    @Test
    public void dateShowsUnderTheClockInTheChosenFormat() throws Exception {
        MainActivity activity = start();
        TextClock date = activity.findViewById(R.id.date);
        // With no stored date format, the date clock uses the system's short date pattern, read
        // here through SimpleDateFormat.toPattern.
        String system = ((java.text.SimpleDateFormat) android.text.format.DateFormat.getDateFormat(activity)).toPattern();
        assertEquals(system, date.getFormat24Hour().toString());
        assertEquals(View.VISIBLE, date.getVisibility());
        openSettings(activity);
        click(activity, "Appearance");
        assertEquals("Automatic", value(activity, "Clock format"));
        assertEquals("Automatic", value(activity, "Date format"));
        click(activity, "Date format");
        // Each date choice row is titled with today's date in its pattern, so the row is found by
        // formatting today with yyyy-MM-dd.
        click(activity, new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date()));
        assertEquals("yyyy-MM-dd", date.getFormat24Hour().toString());
        assertTrue(date.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void screensaverSourceTestAndSystemSettings() throws Exception {
        // The permission lets the activity write Settings.Secure, where the system screensaver
        // component is kept.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The TV's own screensaver is set up first so that the test can check it is put back
        // afterwards.
        Settings.Secure.putString(activity.getContentResolver(), "screensaver_components", "com.tv/.Backdrop");
        openSettings(activity);
        click(activity, "Screensaver settings");
        assertEquals("The TV's own screensaver", value(activity, "Screensaver"));
        click(activity, "Screensaver");
        // With no API key saved, choosing Movies and shows only shows a toast and leaves the
        // choice unchanged.
        click(activity, "Movies and shows");
        assertEquals("Add a TMDB API key first.", ShadowToast.getTextOfLatestToast());
        unnamed.TmdbClient.saveApiKey(activity, "0123456789abcdef0123456789abcdef");
        // Once a key is saved, the same click makes the launcher's screensaver active and moves
        // the check mark to this row.
        click(activity, "Movies and shows");
        assertTrue(activity.isDreamActive());
        assertEquals("\u2713", value(activity, "Movies and shows"));
        // Choosing the TV's own screensaver writes its component back to screensaver_components.
        click(activity, "The TV's own screensaver");
        assertEquals("com.tv/.Backdrop", Settings.Secure.getString(activity.getContentResolver(), "screensaver_components"));
        activity.onBackPressed();
        // The test stores the page's string id in "return_settings" so that settings can reopen on
        // this page, and starts the system Somnambulator activity.
        click(activity, "Test screensaver");
        assertEquals(R.string.test_screensaver, activity.getPrefs().getInt("return_settings", 0));
        assertEquals("com.android.systemui.Somnambulator", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The test shows the launcher's screensaver; the TV's own comes back on return.
        assertTrue(activity.isDreamActive());
        // The two backs close the panel; the pause and resume that follow stand for coming back
        // from the test screensaver.
        activity.onBackPressed();
        activity.onBackPressed();
        controller.pause().resume();
        // On resume the panel reopens on Screensaver settings, the return key is removed and the
        // TV's own component is in place again.
        assertEquals("Screensaver settings", title(activity));
        assertFalse(activity.getPrefs().contains("return_settings"));
        assertEquals("com.tv/.Backdrop", Settings.Secure.getString(activity.getContentResolver(), "screensaver_components"));
        click(activity, "System screensaver settings");
        // The last row hands off to the system screensaver settings through ACTION_DREAM_SETTINGS.
        assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void whatsNewAfterAnUpdateAndFromUpdates() throws Exception {
        // A seen_notes value older than the app's version makes start show the what's new card,
        // and start then stores the current version.
        RuntimeEnvironment.getApplication().getSharedPreferences("home", 0).edit().putString("seen_notes", "0.9").commit();
        MainActivity activity = start();
        Dialog card = ShadowDialog.getLatestDialog();
        // The card's texts in view order give the heading first and the first bullet second.
        List<String> shown = texts(card.getWindow().getDecorView(), new ArrayList<>());
        assertEquals("What's new in 1.0.0", shown.get(0));
        assertEquals("\u2022 Custom clock formats. Write your own date and time layout in Settings.", shown.get(1));
        assertEquals("1.0.0", activity.getPrefs().getString("seen_notes", null));
        // The card closes through its Done button, pressed by a helper shared with the system
        // tests.
        Issue8SystemTest.press("Done");
        assertFalse(card.isShowing());
        openSettings(activity);
        click(activity, "Backup and updates");
        click(activity, "Updates");
        click(activity, "What's new");
        assertEquals("What's new in 1.0.0", title(activity));
        // Opened from Updates, the notes become a settings page whose first list child holds six
        // views.
        assertEquals(6, ((ViewGroup) activity.getSettingsList().getChildAt(0)).getChildCount());
        click(activity, "Done");
        assertEquals("Backup and updates", title(activity));
    }
}
