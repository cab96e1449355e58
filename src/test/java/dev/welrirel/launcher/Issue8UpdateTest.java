/*
 * Robolectric tests of the launcher's update path and several related features. They cover the
 * daily check with its toast and badge tint, version comparison, download, install and restart,
 * the installer's status intents, the image cache trim, QR code rendering and the heart dialog.
 * Responses come from the TvHost.StandIns rule, and calling stubs.stop() makes later fetches fail
 * for the failure cases. TvHost.settle is called before checking the results of work that a click
 * or check started. The After hook withdraws the install permission, so each test starts without
 * it.
 */
package dev.welrirel.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.ActivityUtils;
import unnamed.HttpClient;
import unnamed.LauncherAction;
import unnamed.MenuAction;

/** Issue 8: the update check, download and install, QR codes and the heart dialog. */
@RunWith(RobolectricTestRunner.class)
public class Issue8UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit requires a Rule field to be public; stop lets a test cut the responses off partway
     * through.
     */
    @Rule public final TvHost.StandIns stubs = new TvHost.StandIns();

    @After
    public void resetInstalls() {
        // Turns the install permission back off after tests that granted it.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @Test
    public void homeScreenChecksOnceADayAndTellsANewVersionOnce() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        // Starting the home screen is enough to run a check, store the found version under upd_ver
        // and announce it.
        assertEquals("1.2.0", activity.getPrefs().getString("upd_ver", null));
        assertEquals(app.getString(R.string.update_available_toast, "1.2.0"), ShadowToast.getTextOfLatestToast());
        // The settings button keeps the accent of its badge when the theme colours are applied.
        activity.refreshTextColors();
        // While an update is pending, the settings button's filter uses the accent colour in
        // SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(activity.accentColor, PorterDuff.Mode.SRC_ATOP),
                ((android.widget.ImageView) activity.findViewById(R.id.settingsButton)).getColorFilter());
        long checked = activity.getPrefs().getLong("upd_time", 0L);
        // A second start within the day leaves upd_time unchanged, so no check ran.
        Issue3SettingsTest.start();
        assertEquals(checked, activity.getPrefs().getLong("upd_time", 0L));
        // Moving upd_time back 25 hours, which is 90,000,000 ms, makes the next start check again.
        activity.getPrefs().edit().putLong("upd_time", checked - 25 * 3600 * 1000L).apply();
        Issue3SettingsTest.start();
        assertTrue(activity.getPrefs().getLong("upd_time", 0L) >= checked);
        // Two checks found 1.2.0, yet only the first showed a toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void manualCheckThatFailsSaysSo() throws Exception {
        stubs.stop();
        MainActivity activity = Issue3SettingsTest.start();
        // The argument true marks a manual check, which is the case that shows the failure toast.
        activity.checkForUpdates(true);
        TvHost.settle();
        assertEquals(app.getString(R.string.update_check_failed), ShadowToast.getTextOfLatestToast());
        // A failed check stores no version.
        assertNull(activity.getPrefs().getString("upd_ver", null));
        // Without a badge the settings button has the icon tint of the other buttons.
        assertEquals(new PorterDuffColorFilter(activity.getIconTint(), PorterDuff.Mode.SRC_ATOP),
                ((android.widget.ImageView) activity.findViewById(R.id.settingsButton)).getColorFilter());
    }

    @Test
    public void newerVersionComparesNumberByNumber() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        // Each pair is a stored version and the expected newer version or null; 1.0.10 counts as
        // newer while 1.0 does not, so parts are compared as numbers and not as text.
        String[][] cases = {{"1.0.0", null}, {"0.9.9", null}, {"1.0.10", "1.0.10"}, {"1.0", null}, {"1.0.0.1", "1.0.0.1"}};
        for (String[] c : cases) {
            activity.getPrefs().edit().putString("upd_ver", c[0]).apply();
            // c[0] also serves as the failure message, naming the case that broke.
            assertEquals(c[0], c[1], activity.getNewerVersion());
        }
    }

    @Test
    public void updateFoundByCheckIsDownloadedAndCommittedThenLauncherRestarts() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        // Allowing installs first lets the install row download and commit instead of sending the
        // user to settings.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ActivityUtils.openSettingsPage(R.string.section_system, activity);
        Issue3SettingsTest.click(activity, app.getString(R.string.updates));
        Issue3SettingsTest.click(activity, app.getString(R.string.check_updates));
        TvHost.settle();
        assertEquals("1.2.0", activity.getPrefs().getString("upd_ver", null));
        assertFalse(activity.updateCheckRunning);
        List<Object> finished = new ArrayList<>();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        // Records each session's success flag so the commit outcome can be checked.
        installer.registerSessionCallback(new PackageInstaller.SessionCallback() {
            public void onCreated(int id) { }
            public void onBadgingChanged(int id) { }
            public void onActiveChanged(int id, boolean active) { }
            public void onProgressChanged(int id, float progress) { }
            public void onFinished(int id, boolean success) { finished.add(success); }
        });
        Issue3SettingsTest.click(activity, app.getString(R.string.updates));
        // The row text includes the found version, and clicking it downloads and commits the
        // package.
        Issue3SettingsTest.click(activity, app.getString(R.string.update_install, "1.2.0"));
        TvHost.settle();
        assertEquals(List.of(true), finished);
        // The download lands in the cache under a fixed name; its release.txt entry shows which
        // release was fetched.
        File apk = new File(app.getCacheDir(), "Welrirel-Launcher.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            String release = new String(zip.getInputStream(zip.getEntry("release.txt")).readAllBytes());
            assertEquals("example-dev/Welrirel-Launcher v1.2.0\n", release);
        }
        // Delivering the package-replaced broadcast to Updated removes the cached package and
        // starts the launcher again as home.
        new Updated().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertFalse(apk.exists());
        Intent restarted = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());
        assertTrue(restarted.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void updateOfUnknownVersionFailsAndInstallsNeedPermission() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        // Without install permission, action 10 for 1.2.0 shows a hint toast and opens the
        // unknown-sources screen.
        new LauncherAction(activity, "1.2.0", 10).execute();
        assertEquals(app.getString(R.string.allow_installs), ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // With permission granted, an unknown version fails the download, clears ready and leaves
        // no package file.
        new LauncherAction(activity, "9.9.9", 10).execute();
        TvHost.settle();
        assertEquals(app.getString(R.string.update_download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.ready);
        assertFalse(new File(app.getCacheDir(), "Welrirel-Launcher.apk").exists());
    }

    @Test
    public void installerAnswerAsksTheUserOrReportsFailure() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // A pending-user-action status makes the activity start the confirm intent carried in
        // EXTRA_INTENT.
        activity.onNewIntent(new Intent("dev.welrirel.launcher.UPDATE_STATUS")
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals(confirm.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
        activity.ready = true;
        // A failure status clears ready and shows the download-failed toast.
        activity.onNewIntent(new Intent("dev.welrirel.launcher.UPDATE_STATUS").putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
        assertFalse(activity.ready);
        assertEquals(app.getString(R.string.update_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedImagesAreKeptAndTheCacheIsTrimmedOldestFirst() throws Exception {
        File dir = new File(app.getCacheDir(), "img");
        dir.mkdirs();
        for (int i = 0; i < 5; i++) {
            try (java.io.RandomAccessFile old = new java.io.RandomAccessFile(new File(dir, "old" + i), "rw")) {
                // Each of the five files is 10 MiB (10 << 20 bytes), 50 MiB in total.
                old.setLength(10L << 20);
            }
            // Timestamps grow with i, so old0 is the oldest file and old4 the newest.
            new File(dir, "old" + i).setLastModified(1_000_000L * (i + 1));
        }
        String url = "https://image.tmdb.org/t/p/w300/poster.jpg";
        // The first fetch downloads the picture and stores it, which triggers the trim.
        byte[] first = HttpClient.openCachedStream(app, url, 0).readAllBytes();
        assertTrue(first.length > 0);
        // 50 MiB plus the picture passed 48 MiB: the two oldest go, leaving 30 MiB and the picture.
        assertFalse(new File(dir, "old0").exists() || new File(dir, "old1").exists());
        assertTrue(new File(dir, "old2").exists());
        stubs.stop();
        // With responses stopped, the same URL is still served from the cache, byte for byte.
        assertArrayEquals(first, HttpClient.openCachedStream(app, url, 0).readAllBytes());
        try {
            // A URL that is not cached must fail with an IOException once nothing answers.
            HttpClient.openCachedStream(app, "https://image.tmdb.org/t/p/w300/other.jpg", 0);
            throw new AssertionError("no server, no picture");
        } catch (java.io.IOException expected) {
        }
        // The folder holds old2, old3, old4 and the cached picture, because the failed fetch added
        // nothing.
        assertEquals(4, dir.list().length);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the bitmap's pixels row by row into one int array, using the width as the stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The ZXing reader throws when it finds no code, so any unreadable bitmap fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void qrCodesReadBackAtEverySize() throws Exception {
        // One text per QR version 1 to 6 (single and split blocks), and one too long for any.
        for (int length : new int[]{10, 20, 40, 60, 80, 106}) {
            // The base is 20 characters plus 110 more, enough to cut any length up to 106.
            String text = ("https://example.com/" + "abcdefghij".repeat(11)).substring(0, length);
            // Each text is drawn at 400 pixels and must decode back to itself.
            assertEquals(text, decode(MainActivity.makeQrBitmap(text, 400, true)));
        }
        // The mask is chosen by its penalty; with mask 0 the last two were not found.
        for (String text : new String[]{"x".repeat(100), "x".repeat(106), "0".repeat(87), "abcdefghij".repeat(8).substring(0, 78)}) {
            for (int size : new int[]{300, 400}) {
                assertEquals(text, decode(MainActivity.makeQrBitmap(text, size, true)));
            }
        }
        try {
            // At 107 bytes the call must raise IllegalArgumentException rather than draw a code.
            MainActivity.makeQrBitmap("x".repeat(107), 400, true);
            throw new AssertionError("107 bytes encoded");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void heartDialogNeverRepeatsTheLastMessage() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        String last = null;
        for (int i = 0; i < 6; i++) {
            // Menu action 21 opens the heart dialog, and its first text is the title.
            new MenuAction(21, activity).execute();
            List<String> texts = Issue8SystemTest.dialogTexts();
            assertEquals(app.getString(R.string.heart_label), texts.get(0));
            assertTrue(texts.contains("ko-fi.com/sampledev"));
            // Since last starts as null the first round always passes; each later round needs a
            // message different from the one just shown.
            assertNotEquals(last, texts.get(1));
            last = texts.get(1);
            // Closing the dialog makes sure the next round reads a newly opened dialog.
            Issue8SystemTest.press(app.getString(R.string.setup_close));
        }
    }
}
