/*
 * Robolectric tests with native graphics cover the full-screen wallpaper preview, the photo grid
 * and the watcher that reloads a photo folder when the device's photos change. setUp empties the
 * shared photo rows and registers the Photos provider under "media", so each test starts with no
 * photos. Tests move through settings by row label with the Issue3SettingsTest helpers, wait on
 * background work with await(), and use upload() to write a one-pixel picture whose colour they
 * check later.
 */
package dev.welrirel.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ViewState;

/** Issue 6: the full-screen wallpaper preview (G8), the photo grid (G4) and the photo watcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Issue6PreviewTest {

    @Before
    public void setUp() {
        // Photos.rows is static and shared across tests, so it must be cleared before each one.
        Issue6WallpaperTest.Photos.rows.clear();
        Robolectric.setupContentProvider(Issue6WallpaperTest.Photos.class, "media");
    }

    /**
     * Up to 600 rounds, each moving the main looper on 50 ms of virtual time and sleeping 20 ms of
     * real time so background threads can run. That is at most about 30 s of looper time and 12 s
     * of sleep. The final assert fails the test if the condition never held.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the preview's picture, then presses OK on the remote. */
    static void pressOk(MainActivity activity) throws InterruptedException {
        await(() -> activity.cycleState instanceof ViewState && ((ViewState) activity.cycleState).loading);
        // Both down and up are sent, a full press of the remote's center key. idle() then runs the
        // work the press posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo grid's tile labelled text. */
    static View tile(MainActivity activity, String text) {
        // The grid is the settings list's first child, and a tile is matched by its first text. If
        // none matches, the AssertionError names the missing label.
        ViewGroup grid = (ViewGroup) activity.getSettingsList().getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Issue3SettingsTest.texts(grid.getChildAt(i), new ArrayList<>()).get(0).equals(text)) return grid.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    static void clickTile(MainActivity activity, String text) {
        tile(activity, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String upload(int colour) throws Exception {
        // Writes a 1x1 PNG of the given colour as beach.png in the app's external "wallpapers"
        // folder. The returned name is the settings row label and follows "file:" in the wallpaper
        // source.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("wallpapers"), "beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(new int[]{colour}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getName();
    }

    @Test
    public void previewShowsThePictureFullScreenBackKeepsTheWallpaperOkApplies() throws Exception {
        String name = upload(0xff3366cc);
        MainActivity activity = Issue3SettingsTest.start();
        Issue3SettingsTest.openSettings(activity);
        for (String row : new String[]{"Appearance", "Wallpaper", "My photos", "My uploads", name}) Issue3SettingsTest.click(activity, row);
        ImageView picture = activity.findViewById(R.id.previewImage);
        TextView banner = activity.findViewById(R.id.previewText);
        await(() -> activity.cycleState instanceof ViewState && ((ViewState) activity.cycleState).loading);
        // 200 ms lets the preview appear. The picture is then shown, the banner asks for OK and
        // the settings panel is fully transparent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals("Press OK to use this wallpaper", banner.getText().toString());
        assertEquals(0.0f, activity.getSettingsPanel().getAlpha(), 0.01f);
        // Back: the page comes back and nothing is applied.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(1.0f, activity.getSettingsPanel().getAlpha(), 0.01f);
        assertEquals("plain:", activity.getWallpaperSource(true));
        // Opening the same picture again and pressing OK applies it, hides the banner and marks
        // the row "On".
        Issue3SettingsTest.click(activity, name);
        pressOk(activity);
        assertEquals("file:" + name, activity.getWallpaperSource(true));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("On", Issue3SettingsTest.value(activity, name));
    }

    @Test
    public void wallpaperInUseShowsFullScreenAndComesBackToTheWallpaperPage() throws Exception {
        String source = "file:" + upload(0xff3366cc);
        // Dark and light get the same source, so the final check holds whichever mode is on.
        Issue6WallpaperTest.prefs().edit().putString("wp_dark", source).putString("wp_light", source).commit();
        MainActivity activity = Issue3SettingsTest.start();
        Issue3SettingsTest.openSettings(activity);
        for (String row : new String[]{"Appearance", "Wallpaper", "Wallpaper in use"}) Issue3SettingsTest.click(activity, row);
        await(() -> activity.cycleState instanceof ViewState && ((ViewState) activity.cycleState).loading);
        activity.onBackPressed();
        // Back and OK both return to the Wallpaper page, and the source stays as it was.
        assertEquals("Wallpaper", Issue3SettingsTest.title(activity));
        Issue3SettingsTest.click(activity, "Wallpaper in use");
        pressOk(activity);
        assertEquals("Wallpaper", Issue3SettingsTest.title(activity));
        assertEquals(source, activity.getWallpaperSource(activity.darkMode));
    }

    @Test
    public void photoGridShowsThumbnailsAndMarksTheChosenOnes() throws Exception {
        // These two photos show up as Photo 1 and Photo 2 in Album 5; choosing Photo 2 later
        // stores 12, the second photo's first argument.
        Issue6WallpaperTest.addPhoto(11, 5, 0xffff0000);
        Issue6WallpaperTest.addPhoto(12, 5, 0xff00ff00);
        MainActivity activity = Issue3SettingsTest.start();
        Issue3SettingsTest.openSettings(activity);
        for (String row : new String[]{"Appearance", "Wallpaper", "My photos", "Photos on this TV"}) Issue3SettingsTest.click(activity, row);
        await(() -> Issue3SettingsTest.texts(activity.getSettingsList(), new ArrayList<>()).contains("Album 5"));
        Issue3SettingsTest.click(activity, "Album 5");
        await(() -> activity.getSettingsList().getChildAt(0) instanceof android.widget.GridLayout);
        ImageView thumbnail = (ImageView) ((ViewGroup) tile(activity, "Photo 2")).getChildAt(0);
        await(() -> thumbnail.getDrawable() != null);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // Masking with 0xffffff drops alpha, so only RGB is compared: green, Photo 2's colour.
        assertEquals(0x00ff00, shown.getPixel(0, 0) & 0xffffff);
        clickTile(activity, "Photo 2");
        List<String> marks = Issue3SettingsTest.texts(tile(activity, "Photo 2"), new ArrayList<>());
        // A filled circle marks a chosen photo and a hollow circle an unchosen one; the folder row
        // counts the chosen photos.
        assertEquals("\u25cf", marks.get(1));
        assertEquals("\u25cb", Issue3SettingsTest.texts(tile(activity, "Photo 1"), new ArrayList<>()).get(1));
        assertEquals("1 chosen", Issue3SettingsTest.value(activity, "Use this folder"));
        Issue3SettingsTest.click(activity, "Use this folder");
        // "Use this folder" saves the chosen ids as a set and the single chosen photo as the
        // current light photo.
        assertEquals(java.util.Set.of("12"), Issue6WallpaperTest.prefs().getStringSet("wp_photos_light", null));
        assertEquals(12L, Issue6WallpaperTest.prefs().getLong("wp_photo_light", -1L));
    }

    @Test
    public void aChangeInTheTvPhotosShowsTheFolderAgain() throws Exception {
        Issue6WallpaperTest.addPhoto(51, 7, 0xffff0000);
        Issue6WallpaperTest.prefs().edit().putString("wp_light", "folder:7:Trip").putString("wp_dark", "folder:7:Trip").apply();
        MainActivity activity = Issue3SettingsTest.start();
        // Waits for the first folder wallpaper to load before the photos change.
        await(() -> activity.wallpaperBitmap != null);
        Issue6WallpaperTest.Photos.rows.clear();
        Issue6WallpaperTest.addPhoto(52, 7, 0xff0000ff);
        Bitmap before = activity.wallpaperBitmap;
        // Replaces the folder's red photo with a blue one, then notifies a change on the external
        // images URI; the watcher must load a new bitmap.
        activity.getContentResolver().notifyChange(android.provider.MediaStore.Images.Media.getContentUri("external"), null);
        await(() -> activity.wallpaperBitmap != before && activity.wallpaperBitmap != null);
        // copy() to ARGB_8888 gives getPixel a known format; the pixel must be the new blue.
        assertEquals(0x0000ff, activity.wallpaperBitmap.copy(Bitmap.Config.ARGB_8888, false).getPixel(0, 0) & 0xffffff);
    }

    @Test
    public void textOverACustomPictureContrastsWithIt() throws Exception {
        MainActivity activity = Issue3SettingsTest.start();
        TextView label = activity.findViewById(R.id.clock);
        // A 320x180 buffer filled light, then dark. pickContrastColor must return dark text
        // (luminance below 0.2) for the light picture and light text (above 0.6) for the dark one.
        activity.wallpaperPixels = new int[320 * 180];
        java.util.Arrays.fill(activity.wallpaperPixels, 0xfff0f0f0);
        int onLight = activity.pickContrastColor(List.of(label));
        java.util.Arrays.fill(activity.wallpaperPixels, 0xff101010);
        int onDark = activity.pickContrastColor(List.of(label));
        assertTrue(android.graphics.Color.luminance(onLight) < 0.2f);
        assertTrue(android.graphics.Color.luminance(onDark) > 0.6f);
    }
}
