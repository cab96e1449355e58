/*
 * Static helpers for the wallpaper, photo and screensaver pages, the setup help and the hero detail
 * texts, plus a few general helpers that many classes share: null-safe equality, one-element
 * lists, the lateinit failure, suppressed exceptions and text escaping for the upload page.
 * SetUtils, CollectionUtilsKt and LauncherBase extend it only to inherit these statics.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import dev.welrirel.launcher.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class WallpaperUtils {

    /**
     * Null-safe equality: two nulls are equal, and otherwise a.equals(b) decides.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * An immutable list holding just the given element, which may be null.
     */
    public static List singletonListOf(Object o) {
        return Collections.singletonList(o);
    }

    /**
     * Fails the way reading an unset lateinit property does, naming the property.
     */
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    /**
     * Attaches suppressed to main, unless both are the same exception.
     */
    public static void addSuppressedCompat(Throwable main, Throwable suppressed) {
        if (main != suppressed) {
            main.addSuppressed(suppressed);
        }
    }

    /**
     * Escapes text for HTML element content and attribute values.
     */
    public static String escapeXml(String text) {
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Returns the text as a double-quoted script literal. Quotes, backslashes, control characters,
     * '<' (so "</script>" cannot end the block) and the two JavaScript line separators are
     * escaped, so "Couldn't" gives "Couldn't" in quotes and a newline gives \n.
     */
    public static String quoteForShell(String text) {
        StringBuilder out = new StringBuilder(text.length() + 2);
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '\u2028' || c == '\u2029') {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    public static ActivityUtils computeSunriseSunset(double latitude, double longitude, long timeMillis) {
        throw new UnsupportedOperationException("gap");
    }

    public static void advanceWallpaper(MainActivity activity) {
        throw new UnsupportedOperationException("gap");
    }

    public static void applyWallpaperSettings(MainActivity activity, String source, Set photoIds, Long photoId) {
        throw new UnsupportedOperationException("gap");
    }

    public static void buildSettingsList(MainActivity activity, String title, List sections, boolean darkMode, String value, String subtitle, Object header, int columns, Object footer, String backTitle, Loadable onBack, int defaults) {
        throw new UnsupportedOperationException("gap");
    }

    public static SpeechState connectAdbOverNetwork(MainActivity activity, ArrayList keys, ResultTask progress) {
        throw new UnsupportedOperationException("gap");
    }

    public static String formatCast(MovieDetails details) {
        throw new UnsupportedOperationException("gap");
    }

    public static String formatDirector(Context context, HeroItem item, MovieDetails details) {
        throw new UnsupportedOperationException("gap");
    }

    public static String formatRuntime(Context context, HeroItem item, MovieDetails details) {
        throw new UnsupportedOperationException("gap");
    }

    public static String formatSubtitle(MainActivity activity, HeroItem item, MovieDetails details) {
        throw new UnsupportedOperationException("gap");
    }

    public static Bitmap loadThumbnail(MainActivity activity, long photoId, boolean full) {
        throw new UnsupportedOperationException("gap");
    }

    public static Bitmap loadWallpaperBitmap(MainActivity activity, String source, boolean full) {
        throw new UnsupportedOperationException("gap");
    }

    public static void openFolderChooser(MainActivity activity, Loadable onBack, ColorBinder onChosen) {
        throw new UnsupportedOperationException("gap");
    }

    public static void openPhotoFolder(MainActivity activity, boolean darkMode, String folder, Loadable onDone, boolean replace) {
        throw new UnsupportedOperationException("gap");
    }

    public static Long pickNextPhoto(MainActivity activity, String source) {
        throw new UnsupportedOperationException("gap");
    }

    public static void refreshWallpaper(MainActivity activity) {
        throw new UnsupportedOperationException("gap");
    }

    public static void reload(MainActivity activity) {
        throw new UnsupportedOperationException("gap");
    }

    public static void resetPreview(MainActivity activity, boolean animate, boolean clear) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showAutomaticSources(MainActivity activity, String title, boolean darkMode) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showHelpSetup(MainActivity activity) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showHomeSetupSteps(MainActivity activity) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showMyUploads(MainActivity activity, String title, boolean darkMode) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showPhotoDialog(int position, String title, boolean selected, MainActivity activity, boolean darkMode, String subtitle, String label, List items, Set selection, Loadable onDone, int focus, String id, int defaults) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showPhotoGrid(int position, String key, boolean darkMode, MainActivity activity, boolean useExisting, String source, String title, List folders, Set selection, Callback onDone) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showPreviewOverlay(MainActivity activity, boolean darkMode, String source, List sources, Set selection, Loadable onPicked) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showRemovePhotos(MainActivity activity, List photos, boolean darkMode, int focus) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showSortPicker(MainActivity activity, Loadable onDone) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showWallpaperFolderPicker(MainActivity activity, String title, boolean darkMode) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showWallpaperMenu(MainActivity activity, boolean darkMode) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showWallpaperSettings(MainActivity activity, String title, boolean darkMode) {
        throw new UnsupportedOperationException("gap");
    }

    public static void showWallpaperSourcePicker(MainActivity activity, String title, boolean darkMode) {
        throw new UnsupportedOperationException("gap");
    }

    public static void startSettingsActivity(MainActivity activity, String action) {
        throw new UnsupportedOperationException("gap");
    }

    public static void startWallpaperPreview(MainActivity activity, String source, Loadable onDone) {
        throw new UnsupportedOperationException("gap");
    }

    public static void uploadPhotoFromPhone(MainActivity activity, boolean darkMode, Loadable onDone) {
        throw new UnsupportedOperationException("gap");
    }
}
