/*
 * Robolectric tests drive MainActivity, its settings pages and the Screensaver dream through
 * wallpaper cases: Bing and Wallhaven downloads, MediaStore folder photos, uploads from a phone,
 * retry backoff and the screensaver's slideshow and card. Photos answers MediaStore queries from a
 * static row list that addPhoto fills. addPhoto also registers PNG bytes for each photo's content
 * URI, so decoding a photo gives a one-pixel colour the test can check. Each test writes "home"
 * preferences, calls start() and clicks through the pages with helpers from Issue3SettingsTest and
 * Issue6PreviewTest. await then polls until the background work has finished.
 */
package dev.welrirel.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import unnamed.BingWallpaper;
import unnamed.PictureTask;
import unnamed.SlideshowView;
import unnamed.SurfaceRenderer;
import unnamed.WallhavenWallpaper;

/** Issue 6: wallpapers (Bing, Wallhaven, photo folders) on the home screen, and the screensaver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Issue6WallpaperTest {
    @Rule public final TvHost.StandIns stubs = new TvHost.StandIns();

    /** The TV's MediaStore images: rows of id, bucket and colour that the test adds. */
    public static final class Photos extends ContentProvider {
        /**
         * Static, so the test thread that appends and the provider instance Robolectric creates
         * see the same list. Each entry is {id, bucket}; the colour never reaches it and lives
         * only in the stream that addPhoto registers.
         */
        static final List<long[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The projection picks the mode: asking for bucket_id means a folder listing, anything
            // else (including a null projection) means a list of photo ids.
            boolean folders = projection != null && java.util.Arrays.asList(projection).contains("bucket_id");
            MatrixCursor cursor = new MatrixCursor(folders ? new String[]{"bucket_id", "bucket_display_name"} : new String[]{"_id"});
            // In photo mode, null args lists every photo; otherwise only rows whose bucket, as a
            // string, equals args[0] are listed, e.g. args {"5"} gives ids 11, 12 and 13. The
            // selection text itself is ignored.
            for (long[] row : rows) {
                // One folder row per photo, not per distinct bucket; the name is "Album " plus the
                // bucket number, e.g. bucket 5 gives "Album 5", the row the folder test clicks.
                if (folders) cursor.addRow(new Object[]{String.valueOf(row[1]), "Album " + row[1]});
                else if (args == null || String.valueOf(row[1]).equals(args[0])) cursor.addRow(new Object[]{row[0]});
            }
            return cursor;
        }

        /**
         * Every URI reports PNG, matching the bytes addPhoto registers.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing, because the tests only read photos through the resolver.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // The list outlives each test instance, so without this photos added by an earlier test
        // would appear in later folder listings.
        Photos.rows.clear();
        // "media" is the MediaStore authority, so the activity's MediaStore queries reach Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
    }

    /**
     * Mode 0 is MODE_PRIVATE; the tests seed keys here before start() and read back the keys the
     * activity writes, such as bing_hash and wh_last.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("home", 0);
    }

    /** Adds a one-colour photo to the TV's MediaStore. */
    static void addPhoto(long id, long bucket, int colour) {
        Photos.rows.add(new long[]{id, bucket});
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 1x1 bitmap of the given colour is encoded as PNG; the quality of 100 has no effect on
        // lossless PNG.
        Bitmap.createBitmap(new int[]{colour}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI is the external images URI plus the id, e.g. id 12 gives .../images/media/12.
        // The supplier makes a new stream on each open, so the same photo can be decoded more than
        // once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.getContentUri("external"), id),
                () -> new java.io.ByteArrayInputStream(png.toByteArray()));
    }

    private static void useSource(String source) {
        // Both the light and the dark key get the same source, so the outcome does not depend on
        // which theme the activity uses.
        prefs().edit().putString("wp_light", source).putString("wp_dark", source).apply();
    }

    private static MainActivity start() throws Exception {
        // The HOME intent starts the activity as the launcher, and setup() runs it through create,
        // start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // As on a TV, the photo surface has a Surface object, not valid until it is first shown.
        SurfaceView photoSurface = activity.findViewById(R.id.photoWallpaper);
        // A FakeSurfaceHolder whose getSurface returns one Surface object built through its
        // no-argument constructor, the same instance on every call.
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            final Surface surface = org.robolectric.util.ReflectionHelpers.callConstructor(Surface.class);

            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // This swaps the private holder inside the view's shadow after setup(), so later
        // getHolder() calls on the photo surface return this holder.
        org.robolectric.util.ReflectionHelpers.setField(Shadow.extract(photoSurface), "fakeSurfaceHolder", holder);
        TvHost.settle();
        return activity;
    }

    private static int shownColour(MainActivity activity) {
        ImageView wallpaper = activity.findViewById(R.id.wallpaper);
        android.graphics.drawable.Drawable drawable = wallpaper.getDrawable();
        // During a crossfade the wallpaper is a TransitionDrawable, and layer 1 is the incoming
        // picture, so that layer is the one checked.
        if (drawable instanceof android.graphics.drawable.TransitionDrawable) {
            drawable = ((android.graphics.drawable.TransitionDrawable) drawable).getDrawable(1);
        }
        // A drawable that is not a BitmapDrawable fails here with ClassCastException.
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        // Copying to ARGB_8888 gives a pixel of known format, and the mask drops alpha, so a photo
        // made from 0xff00ff00 reads back as 0x00ff00.
        return shown.copy(Bitmap.Config.ARGB_8888, false).getPixel(0, 0) & 0xffffff;
    }

    /** Opens Settings, Appearance, Wallpaper and then the given rows, as with the remote. */
    private static void openWallpaperPage(MainActivity activity, String... rows) {
        Issue3SettingsTest.openSettings(activity);
        Issue3SettingsTest.click(activity, "Appearance");
        Issue3SettingsTest.click(activity, "Wallpaper");
        // Each later row is clicked on the page that the previous click opened, so the order of
        // rows matters.
        for (String row : rows) Issue3SettingsTest.click(activity, row);
    }

    /** Runs the main looper while the background work goes on, until done holds (at most 60 s). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds, each of 50 ms on the main looper's clock plus 50 ms of real sleep:
        // about 60 s of wall time. Both clocks have to move, since posted callbacks wait on the
        // paused looper while the background threads run in real time.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // If done still fails after the last round, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void choosingBingInTheWallpaperPagesShowsThePictureOfTheDayUnderGlass() throws Exception {
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.tv", "Tv App", true);
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.films", "Films", true);
        // The frosted glass setting is written before start() so that the activity reads it when
        // it is created.
        prefs().edit().putString("glass", "frosted").apply();
        MainActivity activity = start();
        openWallpaperPage(activity, "Automatic pictures", "Bing picture of the day");
        assertEquals("On", Issue3SettingsTest.value(activity, "Bing picture of the day"));
        // Both the stored hash and the activity's bitmap must be present, since the download and
        // the display finish at different times.
        await(() -> prefs().getString("bing_hash", null) != null && activity.wallpaperBitmap != null);
        assertEquals("5f1c0d3b9a", prefs().getString("bing_hash", null));
        // The preview waited for the download and shows the picture.
        await(() -> activity.cycleState instanceof unnamed.ViewState && ((unnamed.ViewState) activity.cycleState).loading);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previewImage).getVisibility());
        // 0x2f5d8a is the picture's colour without alpha, while glass_hue keeps the full ARGB
        // value, 0xff2f5d8a.
        assertEquals(0x2f5d8a, shownColour(activity));
        assertEquals(0xff2f5d8a, prefs().getInt("glass_hue", 0));
        // The glass layer holds a blurred copy of the picture under each app tile.
        unnamed.CanvasView glass = activity.findViewById(R.id.glassLayer);
        // Two tiles, one for each app installed at the start of the test, and each must have its
        // blurred bitmap before it is read.
        await(() -> glass.tiles.size() == 2 && glass.tiles.stream().allMatch(t -> ((unnamed.IconDrawState) t).bitmap != null));
        Bitmap under = ((unnamed.IconDrawState) glass.tiles.get(0)).bitmap;
        // The ints widen to doubles, so the tolerance applies to the packed RGB number: 0x2f5d8a
        // is 3104138, and any value within 2105376 (0x202020) of it passes.
        assertEquals(0x2f5d8a, under.getPixel(under.getWidth() / 2, under.getHeight() / 2) & 0xffffff, 0x202020);
    }

    @Test
    public void wallhavenPictureOfTheChosenTopicIsUhdAndGoesToTheSurface() throws Exception {
        useSource("wallhaven");
        // The topic set and the sort are stored before start() so that the first download uses
        // them.
        prefs().edit().putStringSet("wh_topics", java.util.Set.of("space")).putString("wh_sort", "views").apply();
        MainActivity activity = start();
        SurfaceRenderer renderer = (SurfaceRenderer) activity.surfaceRenderer.get();
        await(() -> renderer.bitmap != null);
        assertEquals("r9zx3e", prefs().getString("wh_last", null));
        assertEquals(View.VISIBLE, renderer.surfaceView.getVisibility());
        // 3840 pixels wide is UHD width.
        assertEquals(3840, renderer.bitmap.getWidth());
        // The topics page: the last chosen topic stays on, others are added.
        openWallpaperPage(activity, "Automatic pictures", "Topics", "Space", "Cities");
        assertEquals("On", Issue3SettingsTest.value(activity, "Space"));
        assertEquals(java.util.Set.of("space", "city"), prefs().getStringSet("wh_topics", null));
    }

    @Test
    public void newWallhavenPictureIsNeverTheOneShownAndPreviousBringsItBack() throws Exception {
        useSource("wallhaven");
        prefs().edit().putStringSet("wh_topics", java.util.Set.of("city")).apply();
        MainActivity activity = start();
        await(() -> prefs().getString("wh_last", null) != null);
        String first = prefs().getString("wh_last", null);
        // "New picture now" starts another download, so the test waits for wh_last again.
        openWallpaperPage(activity, "Automatic pictures", "New picture now");
        await(() -> prefs().getString("wh_last", null) != null);
        assertNotEquals(first, prefs().getString("wh_last", null));
        // No await follows, so "Previous picture" restores wh_last synchronously within the click.
        Issue3SettingsTest.click(activity, "Previous picture");
        assertEquals(first, prefs().getString("wh_last", null));
    }

    @Test
    public void downloadForASourceSwitchedOffIsDropped() throws Exception {
        // With "plain:" as both sources, no automatic source is chosen when the task runs.
        useSource("plain:");
        // run() is called on the test thread, so every assertion below sees the finished task.
        new PictureTask(RuntimeEnvironment.getApplication(), prefs(), 7L, 0).run();
        assertFalse(BingWallpaper.wallpaperFile(RuntimeEnvironment.getApplication()).exists());
        assertNull(prefs().getString("bing_hash", null));
        // The running flag is clear again after the dropped download.
        assertFalse(BingWallpaper.running.get());
    }

    @Test
    public void photosChosenInAFolderBecomeTheWallpaperAndRotateOnTheInterval() throws Exception {
        // Bucket 5 holds three photos (red, green, blue) and bucket 6 holds one white photo.
        addPhoto(11, 5, 0xffff0000);
        addPhoto(12, 5, 0xff00ff00);
        addPhoto(13, 5, 0xff0000ff);
        addPhoto(21, 6, 0xffffffff);
        // The steps at the end advance both clocks by five minutes to match this interval of 5.
        prefs().edit().putLong("wp_interval", 5L).apply();
        MainActivity activity = start();
        openWallpaperPage(activity, "My photos", "Photos on this TV");
        // The settings list loads folders in the background; "Album 6" appearing shows the listing
        // has arrived.
        await(() -> Issue3SettingsTest.texts(activity.getSettingsList(), new ArrayList<>()).contains("Album 6"));
        Issue3SettingsTest.click(activity, "Album 5");
        await(() -> Issue3SettingsTest.texts(activity.getSettingsList(), new ArrayList<>()).contains("Photo 3"));
        Issue6PreviewTest.clickTile(activity, "Photo 1");
        Issue6PreviewTest.clickTile(activity, "Photo 3");
        // Photos 1 and 3 are ids 11 and 13, so the folder reports "2 chosen".
        assertEquals("2 chosen", Issue3SettingsTest.value(activity, "Use this folder"));
        // Without choosing, a photo row previews that photo, which can be used by itself.
        Issue3SettingsTest.click(activity, "Choose photos");
        Issue6PreviewTest.clickTile(activity, "Photo 2");
        // Photo 2 is id 12, so the source becomes "photo:12" and the wallpaper turns green.
        Issue6PreviewTest.pressOk(activity);
        assertEquals("photo:12", activity.getWallpaperSource(true));
        await(() -> activity.wallpaperBitmap != null && shownColour(activity) == 0x00ff00);
        Issue3SettingsTest.click(activity, "Use this folder");
        assertEquals("folder:5:Album 5", activity.getWallpaperSource(true));
        // The folder source starts at its first chosen photo, id 11, which is red.
        await(() -> activity.wallpaperBitmap != null && shownColour(activity) == 0xff0000);
        // After the interval the next chosen photo shows; 12 is not chosen.
        // Five minutes pass (the looper's clock and the wall clock that the photo time is read by).
        prefs().edit().putLong("wp_photo_at_light", System.currentTimeMillis() - 300000L).apply();
        // The looper's delayed work runs here, reading the stored time that was backdated by
        // 300000 ms (five minutes) just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // After 11 the next chosen photo is 13 (blue); 12 is skipped because it is not chosen.
        await(() -> prefs().getLong("wp_photo_light", -1L) == 13L && shownColour(activity) == 0x0000ff);
    }

    @Test
    public void pictureSentFromAPhoneIsListedAppliedAndRemoved() throws Exception {
        MainActivity activity = start();
        openWallpaperPage(activity, "My photos", "Add from phone");
        unnamed.UploadServer server = activity.uploadServer;
        // The URL is built from the server's bound local port and its route, so the upload goes
        // straight to the activity's server.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.serverSocket.getLocalPort() + "/" + server.route).openConnection();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(new int[]{0xff884422}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "image/png");
        // Fixed-length mode sends the PNG with a Content-Length header instead of chunked
        // encoding.
        post.setFixedLengthStreamingMode(png.size());
        post.getOutputStream().write(png.toByteArray());
        assertEquals(200, post.getResponseCode());
        // The server reports the upload on the main looper, so it has to idle before the page
        // shows "Added photo-".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Issue3SettingsTest.texts(activity.getSettingsList().getRootView(), new ArrayList<>()).toString().contains("Added photo-"));
        // The upload is kept as the only file in the app's external "wallpapers" folder.
        File[] kept = activity.getExternalFilesDir("wallpapers").listFiles();
        assertEquals(1, kept.length);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the page closes the upload server's socket.
        assertTrue(server.serverSocket.isClosed());
        Issue3SettingsTest.click(activity, kept[0].getName());
        Issue6PreviewTest.pressOk(activity);
        assertEquals("file:" + kept[0].getName(), activity.getWallpaperSource(true));
        await(() -> activity.wallpaperBitmap != null && shownColour(activity) == 0x884422);
        Issue3SettingsTest.click(activity, "Remove photos");
        Issue3SettingsTest.click(activity, kept[0].getName());
        Issue3SettingsTest.click(activity, "Delete");
        assertFalse(kept[0].exists());
        // Deleting the file in use puts the source back to "plain:".
        assertEquals("plain:", activity.getWallpaperSource(true));
    }

    @Test
    public void failedPhotoRetriesBackOffFiveTimesAndASuccessResetsTheCount() throws Exception {
        MainActivity activity = start();
        // The waits double from 2 s and stop at 15 s: 2000, 4000, 8000, then 15000 twice, which
        // gives five retries.
        for (long wait : new long[]{2000, 4000, 8000, 15000, 15000}) {
            new unnamed.MainActivityTask(27, activity).run();
            // One millisecond before the delay the reset is still pending, and at exactly the
            // delay it has run, which pins each delay to the millisecond.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait - 1));
            assertTrue(activity.mainHandler.hasCallbacks(activity.resetRunnable));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertFalse(activity.mainHandler.hasCallbacks(activity.resetRunnable));
        }
        new unnamed.MainActivityTask(27, activity).run();
        // A sixth failure schedules no further retry.
        assertFalse(activity.mainHandler.hasCallbacks(activity.resetRunnable));
        addPhoto(41, 9, 0xffff0000);
        useSource("folder:9:Found");
        unnamed.WallpaperUtils.refreshWallpaper(activity);
        // A successful folder load through refreshWallpaper brings photoRetryCount back to 0.
        await(() -> activity.photoRetryCount == 0);
        assertFalse(activity.photoFailed);
    }

    @Test
    public void screensaverShowsTheChosenFolderAndStopsCleanly() throws Exception {
        addPhoto(31, 8, 0xff336699);
        prefs().edit().putString("ss_folder", "folder:8:Family").apply();
        ServiceController<Screensaver> dream = Robolectric.buildService(Screensaver.class).create();
        // A dream built with buildService has no window, so attach supplies one before its content
        // exists.
        Screensaver screensaver = attach(dream.get());
        unnamed.AdbConnection content = contentOf(screensaver);
        SlideshowView slideshow = (SlideshowView) content.stream;
        assertEquals(1, slideshow.images.size());
        // Surface callbacks are fired by hand, since the slideshow draws only after its surface
        // has been created.
        for (SurfaceHolder.Callback callback : shadowOf(slideshow.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(slideshow.surfaceView.getHolder());
        }
        // The image loads off the main thread, so this waits up to 2 s of real time (40 rounds of
        // 50 ms).
        for (int i = 0; i < 40 && slideshow.current == null; i++) Thread.sleep(50);
        assertNotNull(slideshow.current);
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        // Drawing at fadeStart plus FADE_MS draws the end of the fade, so the centre pixel (16, 9)
        // of the 32x18 frame shows the photo alone.
        slideshow.drawFrame(new Canvas(frame), slideshow.fadeStart + SlideshowView.FADE_MS);
        assertEquals(0x336699, frame.getPixel(16, 9) & 0xffffff);
        // Detaching before destroy matches the order in which the system tears a dream down;
        // afterwards the slideshow has stopped and released its bitmap.
        screensaver.onDetachedFromWindow();
        dream.destroy();
        assertFalse(slideshow.running);
        assertNull(slideshow.current);
    }

    @Test
    public void screensaverWithATmdbKeyShowsTrendingTitlesOnTheCard() throws Exception {
        unnamed.TmdbClient.saveApiKey(RuntimeEnvironment.getApplication(), "0123456789abcdef0123456789abcdef");
        // "tmdb" as the folder makes the screensaver show the card instead of photos.
        prefs().edit().putString("ss_folder", "tmdb").apply();
        ServiceController<Screensaver> dream = Robolectric.buildService(Screensaver.class).create();
        Screensaver screensaver = attach(dream.get());
        unnamed.HeroCard card = (unnamed.HeroCard) contentOf(screensaver).socketStream;
        assertNotNull(card);
        // Title and poster load in the background, so both are awaited.
        await(() -> card.titleView.getText().length() > 0 && card.primaryImage.getDrawable() != null);
        assertTrue(card.items.size() > 1);
        assertEquals(((unnamed.HeroItem) card.items.get(0)).title, card.titleView.getText().toString());
        screensaver.onDetachedFromWindow();
        dream.destroy();
        // After the dream is destroyed, the card's executor is shut down and its loading flag is
        // set.
        assertTrue(card.loading);
        assertTrue(card.executor.isShutdown());
    }

    /** Gives the dream its window, as the system does, and attaches it. */
    private static Screensaver attach(Screensaver screensaver) {
        // A PhoneWindow on the dream's own context, given the dream's WindowManager so the decor
        // view can be added.
        com.android.internal.policy.PhoneWindow window = new com.android.internal.policy.PhoneWindow(screensaver);
        android.view.WindowManager windows = screensaver.getSystemService(android.view.WindowManager.class);
        org.robolectric.util.ReflectionHelpers.setField(window, "mWindowManager", windows);
        // The window goes into DreamService's private field, which the system would normally fill.
        org.robolectric.util.ReflectionHelpers.setField(screensaver, "mWindow", window);
        windows.addView(window.getDecorView(), window.getAttributes());
        // The content field is read only after this call, once the dream has attached to its
        // window.
        screensaver.onAttachedToWindow();
        return screensaver;
    }

    private static unnamed.AdbConnection contentOf(Screensaver screensaver) throws Exception {
        // content is private to Screensaver, so reflection reads it.
        java.lang.reflect.Field field = Screensaver.class.getDeclaredField("content");
        field.setAccessible(true);
        return (unnamed.AdbConnection) field.get(screensaver);
    }
}
