/*
 * Static helpers for the wallpaper, photo and screensaver pages, the setup help and the hero detail
 * texts, plus a few general helpers that many classes share: null-safe equality, one-element
 * lists, the lateinit failure, suppressed exceptions and text escaping for the upload page.
 * SetUtils, CollectionUtilsKt and LauncherBase extend it only to inherit these statics.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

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
        return TextUtil.escapeHtml(text);
    }

    /**
     * Returns the text as a double-quoted script literal. Quotes, backslashes, control characters,
     * '<' (so "</script>" cannot end the block) and the two JavaScript line separators are
     * escaped, so "Couldn't" gives "Couldn't" in quotes and a newline gives \n.
     */
    public static String quoteForScript(String text) {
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

    /**
     * Sunrise and sunset (epoch ms) of the day around timeMillis at the place, by the sunrise
     * equation: a TimeSpan, or SunEvent.SUNRISE when the sun stays up that day and SunEvent.SUNSET
     * when it stays down.
     */
    public static ActivityUtils computeSunriseSunset(double latitude, double longitude, long timeMillis) {
        double julian = timeMillis / 86400000.0 + 2440587.5;
        double n = Math.round(julian - 2451545.0 + 0.0008);
        double meanNoon = n - longitude / 360.0;
        double anomaly = Math.toRadians((357.5291 + 0.98560028 * meanNoon) % 360.0);
        double center = 1.9148 * Math.sin(anomaly) + 0.02 * Math.sin(2 * anomaly) + 0.0003 * Math.sin(3 * anomaly);
        double ecliptic = Math.toRadians((Math.toDegrees(anomaly) + center + 180.0 + 102.9372) % 360.0);
        double transit = 2451545.0 + meanNoon + 0.0053 * Math.sin(anomaly) - 0.0069 * Math.sin(2 * ecliptic);
        double declination = Math.asin(Math.sin(ecliptic) * Math.sin(Math.toRadians(23.44)));
        double lat = Math.toRadians(latitude);
        double cosHour = (Math.sin(Math.toRadians(-0.833)) - Math.sin(lat) * Math.sin(declination))
                / (Math.cos(lat) * Math.cos(declination));
        if (cosHour < -1.0) {
            return SunEvent.SUNRISE;
        }
        if (cosHour > 1.0) {
            return SunEvent.SUNSET;
        }
        double half = Math.toDegrees(Math.acos(cosHour)) / 360.0;
        return new TimeSpan(Math.round((transit - half - 2440587.5) * 86400000.0),
                Math.round((transit + half - 2440587.5) * 86400000.0));
    }

    public static void advanceWallpaper(MainActivity activity) {
        // Moves a folder wallpaper on to the photo after the current one, wrapping at the end.
        String source = activity.getWallpaperSource(activity.darkMode);
        List photos = folderPhotos(activity, source);
        SharedPreferences.Editor editor = activity.getPrefs().edit().putLong("wp_photo_at_light", System.currentTimeMillis());
        if (!photos.isEmpty()) {
            int at = photos.indexOf(activity.getPrefs().getLong("wp_photo_light", -1L));
            editor.putLong("wp_photo_light", (Long) photos.get((at + 1) % photos.size()));
        }
        editor.apply();
        refreshWallpaper(activity);
    }

    public static void applyWallpaperSettings(MainActivity activity, String source, Set photoIds, Long photoId) {
        // The source serves both themes, since the theme itself follows the wallpaper. A folder
        // keeps its chosen photos and starts at photoId (or its first photo) from now.
        SharedPreferences.Editor editor = activity.getPrefs().edit().putString("wp_light", source).putString("wp_dark", source);
        Set ids = new LinkedHashSet();
        for (Object id : photoIds) {
            ids.add(String.valueOf(id));
        }
        editor.putStringSet("wp_photos_light", ids).putLong("wp_photo_at_light", System.currentTimeMillis());
        if (photoId != null) {
            editor.putLong("wp_photo_light", photoId);
        }
        editor.apply();
        activity.wallpaperCache.evictAll();
        reload(activity);
    }

    public static void buildSettingsList(MainActivity activity, String title, List sections, boolean darkMode, String value, String subtitle, Object header, int columns, Object footer, String backTitle, Loadable onBack, int defaults) {
        // The rows of every section (DisplayConfig: title, value and action) on one page; the row
        // keyed value takes the focus.
        ArrayList options = new ArrayList();
        int focus = 0;
        for (Object section : sections) {
            for (Object item : (List) ((KeyValuePair) section).second) {
                DisplayConfig row = (DisplayConfig) item;
                if (objectsEqual(row.key, value)) {
                    focus = options.size();
                }
                options.add(MainActivity.createOption(row.title, row.value != null ? row.value : "", row.action));
            }
        }
        ActivityUtils.showSettingsPage(activity, title, options, focus, null, header, null, backTitle, onBack, 0);
    }

    public static AdbResult connectAdbOverNetwork(MainActivity activity, ArrayList keys, ResultTask progress) {
        // The TV's own adb daemon over TCP ("launcher.adb" names host:port; by default the network
        // debugging port on this device). Known keys are tried first; then the public key is
        // offered, which the TV asks the user to allow (progress shows adb_approve meanwhile).
        final int cnxn = 0x4e584e43, auth = 0x48545541, open = 0x4e45504f, okay = 0x59414b4f, clse = 0x45534c43, wrte = 0x45545257;
        String target = System.getProperty("launcher.adb", "localhost:5555");
        int colon = target.lastIndexOf(':');
        java.net.Socket socket = new java.net.Socket();
        try {
            if (keys.isEmpty()) {
                keys.add(AdbKey.load(activity));
            }
            try {
                socket.connect(new java.net.InetSocketAddress(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1))), 3000);
            } catch (java.io.IOException e) {
                return AdbResult.NOT_LISTENING;
            }
            socket.setSoTimeout(10000);
            AdbConnection adb = new AdbConnection(socket);
            adb.sendMessage(cnxn, 0x01000001, 256 * 1024, "host::\0".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            int tried = 0;
            boolean offered = false;
            for (AdbMessage message = null; message == null || message.command != cnxn; ) {
                try {
                    message = adb.readMessage();
                } catch (java.io.IOException e) {
                    return offered ? AdbResult.NOT_ALLOWED : AdbResult.FAILED;
                }
                if (message.command == cnxn) {
                    break;
                }
                if (message.command != auth || message.arg0 != 1) {
                    return AdbResult.FAILED;
                }
                if (tried < keys.size()) {
                    adb.sendMessage(auth, 2, 0, AdbKey.sign((java.security.KeyPair) keys.get(tried++), message.payload));
                } else if (!offered) {
                    offered = true;
                    progress.execute();
                    socket.setSoTimeout(60000);
                    adb.sendMessage(auth, 3, 0, AdbKey.publicKey((java.security.KeyPair) keys.get(0)));
                } else {
                    return AdbResult.NOT_ALLOWED;
                }
            }
            socket.setSoTimeout(10000);
            String pkg = activity.getPackageName();
            adb.sendMessage(open, 1, 0, ("shell:pm grant " + pkg + " android.permission.WRITE_SECURE_SETTINGS; appops set " + pkg
                    + " WRITE_SETTINGS allow\0").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder output = new StringBuilder();
            for (AdbMessage message = adb.readMessage(); message.command != clse; message = adb.readMessage()) {
                if (message.command == wrte) {
                    output.append(new String(message.payload, java.nio.charset.StandardCharsets.UTF_8));
                    adb.sendMessage(okay, 1, message.arg0, new byte[0]);
                }
            }
            android.util.Log.i("Welrirel Launcher", "adb: " + output);
            return output.indexOf("Exception") >= 0 ? AdbResult.FAILED : AdbResult.DONE;
        } catch (Exception e) {
            android.util.Log.w("Welrirel Launcher", "adb failed (" + e + ")");
            return AdbResult.FAILED;
        } finally {
            try {
                socket.close();
            } catch (java.io.IOException e) {
                // already closed
            }
        }
    }

    public static String formatGenres(MovieDetails details) {
        // The genre line beside the provider logos (up to three genres); empty without details.
        return details == null ? "" : ListUtils.joinToString(details.genres, ", ", null, 62);
    }

    public static String formatDirector(Context context, HeroItem item, MovieDetails details) {
        // "Directed by" for a movie, "Created by" for a show; null when the details name nobody.
        if (details == null || details.director.length() == 0) {
            return null;
        }
        return context.getString(item.type.equals("movie") ? R.string.tmdb_directed_by : R.string.tmdb_created_by, details.director);
    }

    public static String formatRuntime(Context context, HeroItem item, MovieDetails details) {
        // A movie's length (1 h 52 min) or a show's seasons; null when the details have neither.
        if (details == null) {
            return null;
        }
        if (item.type.equals("movie")) {
            if (details.runtime <= 0) {
                return null;
            }
            return details.runtime < 60 ? context.getString(R.string.tmdb_minutes, details.runtime)
                    : context.getString(R.string.tmdb_hours_minutes, details.runtime / 60, details.runtime % 60);
        }
        return details.seasons <= 0 ? null : context.getResources().getQuantityString(R.plurals.tmdb_seasons, details.seasons, details.seasons);
    }

    public static String formatSubtitle(MainActivity activity, HeroItem item, MovieDetails details) {
        // Year and length, e.g. "2024 · 1 h 52 min"; parts that are unknown are left out.
        String year = details == null || details.year.length() == 0 ? null : details.year;
        return ListUtils.joinToString(ArrayUtil.filterNotNull(new String[]{year, formatRuntime(activity, item, details)}), " \u00b7 ", null, 62);
    }

    public static Bitmap loadThumbnail(MainActivity activity, long photoId, boolean full) {
        // A MediaStore photo, full size (at most 3840x2160) or at most 1920x1080.
        return ActivityUtils.decodeBitmap(full, new ResultTask(activity, ContentUris.withAppendedId(DeviceUtils.getMediaStoreUri(), photoId), 8));
    }

    public static Bitmap loadWallpaperBitmap(MainActivity activity, String source, boolean full) {
        // The picture of a source, at full size or at most 1920x1080; null for a plain colour or a
        // missing file.
        File file = downloadedFile(activity, source);
        if (source.startsWith("file:")) {
            file = new File(activity.getExternalFilesDir("wallpapers"), source.substring(5));
        } else if (source.startsWith("photo:")) {
            Long id = StringUtils.toLongOrNull(source.substring(6));
            return id == null ? null : loadThumbnail(activity, id, full);
        }
        if (file == null || !file.isFile()) {
            return null;
        }
        return ActivityUtils.decodeBitmap(full, new FileStreamSupplier(file, 0));
    }

    /** Where a Bing or Wallhaven source keeps its downloaded picture; null for any other source. */
    private static File downloadedFile(Context context, String source) {
        return source.equals("bing") ? BingWallpaper.wallpaperFile(context) : source.equals("wallhaven") ? WallhavenWallpaper.wallpaperFile(context) : null;
    }

    /**
     * The photo folders on the TV (MediaStore image buckets, with their photo counts) as a
     * settings page; picking one hands "folder:<bucket>:<name>" to onChosen (ActivityAction 8).
     */
    public static void openFolderChooser(MainActivity activity, Loadable onBack, ColorBinder onChosen) {
        ArrayList options = new ArrayList();
        for (Object entry : photoFolders(activity, "bucket_display_name")) {
            MenuItem folder = (MenuItem) entry;
            options.add(MainActivity.createOption((String) folder.second, String.valueOf(folder.third),
                    new ActivityAction(onChosen, folder.first, folder.second, 8)));
        }
        List hint = options.isEmpty() ? singletonListOf(activity.getString(R.string.wall_no_folders_hint)) : null;
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.wall_tv_photos), options, 0, null, null, hint, null, onBack, 0);
    }

    public static void openPhotoFolder(MainActivity activity, boolean darkMode, String folder, Loadable onDone, boolean replace) {
        // The photos of one folder, read off the UI thread (ChannelLoader); the grid keeps the
        // chosen photos when this folder is the wallpaper already, unless replace is set.
        SerializableFlag alive = new SerializableFlag();
        alive.value = true;
        boolean keep = !replace && folder.equals(activity.getWallpaperSource(darkMode));
        activity.ioExecutor.execute(new ChannelLoader(activity, folder, alive, onDone, keep, darkMode, sourceLabel(activity, folder)));
    }

    public static Long pickNextPhoto(MainActivity activity, String source) {
        // The photo a folder shows now: the stored one while it is still in the folder and chosen,
        // else the first chosen one (every photo counts as chosen when none is).
        List photos = folderPhotos(activity, source);
        long stored = activity.getPrefs().getLong("wp_photo_light", -1L);
        if (photos.contains(stored)) {
            return stored;
        }
        return photos.isEmpty() ? null : (Long) photos.get(0);
    }

    /** The photos of a folder source that rotate: the chosen ones, or all when none is chosen. */
    public static List folderPhotos(MainActivity activity, String source) {
        List all;
        try {
            all = DeviceUtils.queryBucketImageIds(activity.getContentResolver(), source);
        } catch (IOException e) {
            return new ArrayList();
        }
        Set chosen = activity.getSelectedPhotoIds();
        List photos = new ArrayList();
        for (Object id : all) {
            if (chosen.isEmpty() || chosen.contains(id)) {
                photos.add(id);
            }
        }
        return photos.isEmpty() ? all : photos;
    }

    public static void refreshWallpaper(MainActivity activity) {
        // Shows the current source: a plain colour at once, anything else decoded off the UI thread
        // by BackgroundImageLoader; the request id lets a newer refresh win over an older one.
        String source = activity.getWallpaperSource(activity.darkMode);
        int id = ++activity.wallpaperRequestId;
        ImageView target = (ImageView) activity.findViewById(R.id.wallpaper);
        activity.backgroundColor = activity.darkMode ? 0xff000000 : 0xfff3f5f7;
        target.setBackgroundColor(activity.backgroundColor);
        activity.ioExecutor.execute(new BackgroundImageLoader(source.startsWith("folder:"), activity, true, source, id, target));
    }

    public static void reload(MainActivity activity) {
        // A new Bing or Wallhaven picture refreshes the wallpaper when it is the one in use, and the
        // scheduled check (downloads, folder rotation) starts again from now.
        BingWallpaper.pendingCallback = new MenuAction(12, activity);
        WallhavenWallpaper.pendingCallback = new MenuAction(13, activity);
        refreshWallpaper(activity);
        activity.mainHandler.removeCallbacks(activity.refreshRunnable);
        activity.mainHandler.post(activity.refreshRunnable);
    }

    public static void resetPreview(MainActivity activity, boolean animate, boolean clear) {
        // Ends a full-screen preview: the settings panel comes back, and with clear the preview
        // banner and its text are hidden as well.
        Object state = activity.cycleState;
        activity.cycleState = null;
        if (clear && state instanceof ViewState) {
            ((ViewState) state).image.setVisibility(android.view.View.GONE);
            ((ViewState) state).label.setVisibility(android.view.View.GONE);
        }
        activity.getSettingsPanel().animate().alpha(1.0f).setDuration(animate ? 180L : 0L).start();
    }

    public static void showAutomaticSources(MainActivity activity, String title, boolean darkMode) {
        // The automatic pictures: Bing's picture of the day, Wallhaven (with its topics, order, a
        // new picture now and the previous one while it is in use) or a plain colour. Choosing
        // one applies it (ActionTask 2); title is the source or row to focus.
        String current = activity.getWallpaperSource(darkMode);
        String on = activity.getString(R.string.on);
        ArrayList options = new ArrayList();
        for (String source : new String[]{"bing", "wallhaven", "plain:"}) {
            options.add(MainActivity.createOption(sourceLabel(activity, source), source.equals(current) ? on : "", new ActionTask(activity, darkMode, source, 2)));
        }
        int focus = Math.max(0, java.util.Arrays.asList("bing", "wallhaven", "plain:").indexOf(title));
        if (current.equals("wallhaven")) {
            MenuActionCommand back = new MenuActionCommand(12, activity, darkMode);
            ArrayList topics = new ArrayList();
            for (Object key : WallhavenWallpaper.selectedTopics(activity.getPrefs())) {
                topics.add(activity.getString((Integer) WallhavenWallpaper.topics.get(key)));
            }
            String sort = activity.getPrefs().getString("wh_sort", "toplist");
            options.add(MainActivity.createOption(activity.getString(R.string.wh_topics), android.text.TextUtils.join(", ", topics), new ActionTask2(2, back, activity)));
            options.add(MainActivity.createOption(activity.getString(R.string.wh_sort), activity.getString((Integer) WallhavenWallpaper.sorts.get(sort)), new ActionTask2(0, back, activity)));
            options.add(MainActivity.createOption(activity.getString(R.string.wh_new_now), "", new ActionTask2(4, back, activity)));
            options.add(MainActivity.createOption(activity.getString(R.string.wh_previous), "", new ActionTask2(1, back, activity)));
        }
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.wall_automatic), options, focus, null, null, null,
                activity.getString(R.string.wallpaper), new MenuActionCommand(5, activity, darkMode), 0);
    }

    public static void showHelpSetup(MainActivity activity) {
        MainActivity.showSetupDialog(activity, 0, activity.getString(R.string.setup_help), activity.getString(R.string.help_setup_body), null, new KeyValuePair[]{
                new KeyValuePair(activity.getString(R.string.adb_title), new RowAction(5, activity)),
                new KeyValuePair(activity.getString(R.string.default_launcher), new RowAction(3, activity)),
                new KeyValuePair(activity.getString(R.string.setup_steps), new RowAction(1, activity)),
                new KeyValuePair(activity.getString(R.string.setup_close), new RowAction(2, activity))}, 96);
    }

    public static void showHomeSetupSteps(MainActivity activity) {
        MainActivity.showSetupDialog(activity, 0, activity.getString(R.string.home_button), activity.getString(R.string.home_steps_body), null, new KeyValuePair[]{
                new KeyValuePair(activity.getString(R.string.setup_open_accessibility), new MenuAction(18, activity)),
                new KeyValuePair(activity.getString(R.string.setup_app_info), new SettingsAction(6, activity)),
                new KeyValuePair(activity.getString(R.string.setup_close), new RowAction(2, activity))}, 96);
    }

    public static void showMyUploads(MainActivity activity, String title, boolean darkMode) {
        // The pictures sent from a phone (files in "wallpapers"), a new upload and removing some;
        // choosing a picture previews and applies it. title names the row to focus.
        ArrayList uploads = uploads(activity);
        ArrayList options = new ArrayList();
        options.add(MainActivity.createOption(activity.getString(R.string.add_from_phone), "\u203a", new MenuActionCommand(8, activity, darkMode)));
        String current = activity.getWallpaperSource(darkMode);
        for (Object path : uploads) {
            options.add(MainActivity.createOption(sourceLabel(activity, (String) path), path.equals(current) ? activity.getString(R.string.on) : "",
                    new ActionTask(activity, darkMode, (String) path, 5)));
        }
        if (!uploads.isEmpty()) {
            options.add(MainActivity.createOption(activity.getString(R.string.remove_photo_row), "\u203a", new ActionTask(activity, uploads, darkMode, 9)));
        }
        int focus = focusOf(options, title);
        if (title != null && title.startsWith("file:")) {
            focus = uploads.indexOf(title) + 1;
        }
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.my_uploads), options, Math.max(0, focus), null, null, null,
                activity.getString(R.string.wall_my_photos), new MenuActionCommand(10, activity, darkMode), 0);
    }

    /** The uploaded pictures as "file:<name>" sources, newest first. */
    public static ArrayList uploads(Context context) {
        File[] files = context.getExternalFilesDir("wallpapers").listFiles(File::isFile);
        ArrayList paths = new ArrayList();
        if (files != null) {
            java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                paths.add("file:" + file.getName());
            }
        }
        return paths;
    }

    public static void showPhotoDialog(int position, String title, boolean selected, MainActivity activity, boolean darkMode, String subtitle, String label, List items, Set selection, Loadable onDone, int focus, String id, int defaults) {
        // The photos of the folder subtitle, titled title. With selected each photo row turns its
        // choice on or off; without, it previews the photo, which can then be used alone. "Use
        // this folder" applies the folder with the chosen photos (none chosen means all).
        ArrayList options = new ArrayList();
        String chosen = selection.isEmpty() ? activity.getString(R.string.wall_all_photos) : activity.getString(R.string.wall_chosen_photos, selection.size());
        options.add(MainActivity.createOption(activity.getString(R.string.wall_use_folder), chosen, (Callback) () -> {
            Long first = null;
            for (Object photo : items) {
                if (first == null && (selection.isEmpty() || selection.contains(photo))) {
                    first = (Long) photo;
                }
            }
            applyWallpaperSettings(activity, subtitle, selection, first);
            onDone.execute();
            return HttpClient.UNIT;
        }));
        options.add(MainActivity.createOption(activity.getString(R.string.wall_choose_photos), activity.getString(selected ? R.string.on : R.string.off), (Callback) () -> {
            showPhotoDialog(0, title, !selected, activity, darkMode, subtitle, label, items, selection, onDone, 0, id, defaults);
            return HttpClient.UNIT;
        }));
        // Above them, the photos as a grid of thumbnails (WallpaperLoader), three in a row, each
        // marked chosen (filled) or not (hollow) while choosing; the tile at position has the focus.
        android.widget.GridLayout grid = new android.widget.GridLayout(activity);
        grid.setColumnCount(3);
        SelectionGlyphMapper glyphs = new SelectionGlyphMapper(1);
        android.view.View focused = null;
        for (int i = 0; i < items.size(); i++) {
            long photo = (Long) items.get(i);
            android.widget.FrameLayout tile = new android.widget.FrameLayout(activity);
            tile.setFocusable(true);
            tile.setClickable(true);
            tile.setPadding(activity.dp(3), activity.dp(3), activity.dp(3), activity.dp(3));
            ImageView thumbnail = new ImageView(activity);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setBackgroundColor(0xff3c4043);
            tile.addView(thumbnail, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.ioExecutor.execute(new WallpaperLoader(null, "photo:" + photo, activity, darkMode, false, thumbnail));
            TextView name = activity.createLabel(activity.getString(R.string.wall_photo_n, i + 1), 12.0f);
            name.setShadowLayer(3.0f, 0.0f, 1.0f, 0xcc000000);
            tile.addView(name, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.START));
            if (selected) {
                TextView mark = activity.createLabel((String) glyphs.apply(selection.contains(photo) ? 1 : 0), 16.0f);
                mark.setShadowLayer(3.0f, 0.0f, 1.0f, 0xcc000000);
                tile.addView(mark, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
            }
            tile.setOnFocusChangeListener((view, hasFocus) -> view.setBackgroundColor(hasFocus ? activity.accentColor : 0));
            tile.setOnClickListener(new ActionClickListener(
                    new SelectionUpdateTask(selected, selection, photo, "photo:" + photo, activity, darkMode, i, title, subtitle, label, items, onDone), 0));
            android.widget.GridLayout.LayoutParams params = new android.widget.GridLayout.LayoutParams();
            params.width = activity.dp(120);
            params.height = activity.dp(68);
            grid.addView(tile, params);
            if (i == position) {
                focused = tile;
            }
        }
        ActivityUtils.showSettingsPage(activity, title, options, 0, grid, null, null,
                activity.getString(R.string.wall_tv_photos), onDone, 0);
        if (focused != null) {
            focused.requestFocus();
        }
    }

    public static void showPhotoGrid(int position, String key, boolean darkMode, MainActivity activity, boolean useExisting, String source, String title, List folders, Set selection, Callback onDone) {
        // One folder's photos (source is its name, key its wallpaper source), first in the mode
        // that chooses photos.
        showPhotoDialog(position, source, true, activity, darkMode, key, title, folders, selection, (Loadable) () -> {
            onDone.execute();
            return HttpClient.UNIT;
        }, 0, null, 0);
    }

    public static void showPreviewOverlay(MainActivity activity, boolean darkMode, String source, List sources, Set selection, Loadable onPicked) {
        // The pictures full screen, one at a time (n of m); OK applies the one shown through
        // ActionDispatcher 6 (a folder keeps its selection and starts at that photo) and goes on
        // to onPicked, which Back also does, without applying.
        showFullPreview(activity, sources, new ActionDispatcher(activity, darkMode, source, selection), onPicked);
    }

    public static void showRemovePhotos(MainActivity activity, List photos, boolean darkMode, int focus) {
        // Each upload, which asks before it deletes (DeletePhotoAction); back goes to "my uploads".
        ArrayList options = new ArrayList();
        for (int i = 0; i < photos.size(); i++) {
            String path = (String) photos.get(i);
            options.add(MainActivity.createOption(sourceLabel(activity, path), "", new DeletePhotoAction(activity, sourceLabel(activity, path),
                    new ArrayList(photos), darkMode, i, path, new MenuActionCommand(11, activity, darkMode))));
        }
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.remove_photo_row), options, focus, null, null, null,
                activity.getString(R.string.my_uploads), new MenuActionCommand(15, activity, darkMode), 0);
    }

    public static void showSortPicker(MainActivity activity, Loadable onDone) {
        LauncherMenus.showSortPicker(activity, onDone);
    }

    public static void showWallpaperFolderPicker(MainActivity activity, String title, boolean darkMode) {
        // The photo folders on the TV, read off the UI thread; FolderLoadTask shows them (or the
        // way to add photos from a phone when there are none).
        SerializableFlag alive = new SerializableFlag();
        alive.value = true;
        activity.ioExecutor.execute(() -> activity.mainHandler.post(new FolderLoadTask(activity, alive, photoFolders(activity, null),
                activity.getString(R.string.wall_tv_photos), new MenuActionCommand(9, activity, darkMode), darkMode, null)));
    }

    /**
     * The MediaStore folders with photos, as (bucket id, name, count), in the order first seen
     * when the photos are read in the given sort order (null for the provider's own).
     */
    public static List photoFolders(Context context, String order) {
        java.util.LinkedHashMap<String, MenuItem> folders = new java.util.LinkedHashMap<>();
        try (android.database.Cursor cursor = context.getContentResolver().query(DeviceUtils.getMediaStoreUri(),
                new String[]{"bucket_id", "bucket_display_name"}, null, null, order)) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                MenuItem seen = folders.get(id);
                folders.put(id, new MenuItem(id, cursor.getString(1), seen == null ? 1 : (Integer) seen.third + 1));
            }
        } catch (RuntimeException e) {
            android.util.Log.w(MainActivity.TAG, "photo folders failed: " + e);
        }
        return new ArrayList(folders.values());
    }

    public static void showWallpaperMenu(MainActivity activity, boolean darkMode) {
        // The wallpaper menu: the same three ways in as the wallpaper page.
        ArrayList items = new ArrayList();
        items.add(new KeyValuePair(activity.getString(R.string.wall_in_use), new MenuActionCommand(16, activity, darkMode)));
        items.add(new KeyValuePair(activity.getString(R.string.wall_my_photos), new MenuActionCommand(4, activity, darkMode)));
        items.add(new KeyValuePair(activity.getString(R.string.wall_automatic), new MenuActionCommand(5, activity, darkMode)));
        MainActivity.showMenu(activity, activity.findViewById(R.id.topBarItems), items, null, 0);
    }

    public static void showWallpaperSettings(MainActivity activity, String title, boolean darkMode) {
        // The wallpaper page: the picture in use, the photo and automatic sources, and how often a
        // folder's photos change. title names the row to focus.
        String current = activity.getWallpaperSource(darkMode);
        long minutes = activity.getWallpaperInterval();
        ArrayList options = new ArrayList();
        // The picture in use full screen; OK or back comes back to this page (MenuActionCommand 16).
        options.add(MainActivity.createOption(activity.getString(R.string.wall_in_use), sourceLabel(activity, current), (Callback) () -> {
            showPreviewOverlay(activity, darkMode, current, singletonListOf(current), EmptyCollections.INSTANCE, new MenuActionCommand(16, activity, darkMode));
            return HttpClient.UNIT;
        }));
        options.add(MainActivity.createOption(activity.getString(R.string.wall_my_photos), "\u203a", new MenuActionCommand(9, activity, darkMode)));
        options.add(MainActivity.createOption(activity.getString(R.string.wall_automatic), "\u203a", new MenuActionCommand(12, activity, darkMode)));
        options.add(MainActivity.createOption(activity.getString(R.string.folder_photo_changes), activity.getString(R.string.minutes, (int) minutes), (Callback) () -> {
            long next = (Long) MainActivity.cycleItem(INTERVALS, minutes, 1);
            activity.getPrefs().edit().putLong("wp_interval", next).apply();
            activity.mainHandler.removeCallbacks(activity.refreshRunnable);
            activity.mainHandler.post(activity.refreshRunnable);
            showWallpaperSettings(activity, activity.getString(R.string.folder_photo_changes), darkMode);
            return HttpClient.UNIT;
        }));
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.wallpaper), options, focusOf(options, title), null, null, null, null,
                (Loadable) () -> {
                    ActivityUtils.openSettingsPage(R.string.wallpaper, activity);
                    return HttpClient.UNIT;
                }, 0);
    }

    /** The minutes that "Photo changes" offers. */
    public static final List INTERVALS = java.util.Arrays.asList(5L, 15L, 30L, 60L, 180L, 1440L);

    /** The position of the option titled title, or 0. */
    private static int focusOf(List options, String title) {
        for (int i = 0; i < options.size(); i++) {
            if (objectsEqual(((MenuItem) options.get(i)).first, title)) {
                return i;
            }
        }
        return 0;
    }

    /** How a wallpaper source reads in the pages. */
    public static String sourceLabel(Context context, String source) {
        if (source.equals("bing")) {
            return context.getString(R.string.wall_bing);
        } else if (source.equals("wallhaven")) {
            return context.getString(R.string.wall_wallhaven);
        } else if (source.startsWith("folder:")) {
            return source.substring(source.indexOf(':', 7) + 1);
        } else if (source.startsWith("file:")) {
            return source.substring(5);
        }
        return context.getString(R.string.wall_plain);
    }

    public static void showWallpaperSourcePicker(MainActivity activity, String title, boolean darkMode) {
        // "My photos": the photo folders on the TV, the uploads, and a new upload.
        ArrayList options = new ArrayList();
        options.add(MainActivity.createOption(activity.getString(R.string.wall_tv_photos), "\u203a", new MenuActionCommand(1, activity, darkMode)));
        options.add(MainActivity.createOption(activity.getString(R.string.my_uploads), "\u203a", new MenuActionCommand(2, activity, darkMode)));
        options.add(MainActivity.createOption(activity.getString(R.string.add_from_phone), "\u203a", new MenuActionCommand(8, activity, darkMode)));
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.wall_my_photos), options, focusOf(options, title), null, null, null,
                activity.getString(R.string.wallpaper), new MenuActionCommand(4, activity, darkMode), 0);
    }

    public static void startSettingsActivity(MainActivity activity, String action) {
        activity.startIntentOrSettings(null, action);
    }

    public static void startWallpaperPreview(MainActivity activity, String source, Loadable onDone) {
        // The chosen source is applied already, so the page it was chosen on (onDone) shows it in
        // use at once; over it the picture shows full screen with its banner, and OK or Back
        // bring that page back with the source focused.
        onDone.execute();
        showFullPreview(activity, singletonListOf(source), null, onDone);
    }

    /**
     * The full-screen preview (a ViewState in MA.cycleState) of sources, from the first: the
     * picture is decoded off the UI thread (BitmapLoadTask) and shown with its banner while the
     * settings panel fades (BitmapLoadRunnable). OK applies it through apply (none: applied
     * already) and goes on to onDone; left and right step through several.
     */
    private static void showFullPreview(MainActivity activity, List sources, ActionDispatcher apply, Loadable onDone) {
        ImageView image = (ImageView) activity.findViewById(R.id.previewImage);
        TextView label = (TextView) activity.findViewById(R.id.previewText);
        image.bringToFront();
        label.bringToFront();
        ViewState state = new ViewState(image, label, sources, apply, onDone);
        activity.cycleState = state;
        // A Bing or Wallhaven picture that is not stored yet shows once it is (showDownloaded).
        File file = downloadedFile(activity, (String) sources.get(0));
        if (file == null || file.isFile()) {
            loadPreview(activity, state);
        }
    }

    /** A new Bing or Wallhaven picture is stored: a preview that waits for that source shows it. */
    public static void showDownloaded(MainActivity activity, String source) {
        if (activity.cycleState instanceof ViewState) {
            ViewState state = (ViewState) activity.cycleState;
            if (!state.loading && source.equals(state.items.get(state.position))) {
                loadPreview(activity, state);
            }
        }
    }

    /** Decodes the source at state.position; a newer request (attempts) outdates the older. */
    private static void loadPreview(MainActivity activity, ViewState state) {
        state.loading = false;
        state.attempts++;
        activity.ioExecutor.execute(new BitmapLoadTask((String) state.items.get(state.position), activity, state, state.attempts));
    }

    /**
     * The keys while a preview is up (MainActivity.dispatchKeyEvent): OK on a shown picture
     * applies it and goes on, left and right step through the pictures, and no other key reaches
     * the faded page. Back is left to closePreview.
     */
    public static boolean previewKey(MainActivity activity, android.view.KeyEvent event) {
        if (!(activity.cycleState instanceof ViewState) || event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
            return false;
        }
        ViewState state = (ViewState) activity.cycleState;
        if (event.getAction() != android.view.KeyEvent.ACTION_DOWN) {
            return true;
        }
        switch (event.getKeyCode()) {
            case android.view.KeyEvent.KEYCODE_DPAD_CENTER:
            case android.view.KeyEvent.KEYCODE_ENTER:
            case android.view.KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (state.loading) {
                    resetPreview(activity, true, true);
                    if (state.loader != null) {
                        state.loader.apply(state.items.get(state.position));
                    }
                    state.callback.execute();
                }
                return true;
            case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
            case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
                int size = state.items.size();
                if (size > 1) {
                    int step = event.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
                    state.position = (state.position + step + size) % size;
                    loadPreview(activity, state);
                }
                return true;
            default:
                return true;
        }
    }

    /** Back during a preview: it ends without applying, and the page it came from comes back. */
    public static boolean closePreview(MainActivity activity) {
        if (!(activity.cycleState instanceof ViewState)) {
            return false;
        }
        ViewState state = (ViewState) activity.cycleState;
        resetPreview(activity, true, true);
        state.callback.execute();
        return true;
    }

    /**
     * Starts a phone upload page (UploadServer, receiving into the cache folder dirName) as the
     * activity's uploadServer, in place of the one running; null when it cannot listen.
     */
    public static UploadServer startUploadServer(MainActivity activity, String dirName, boolean pictureMode, BinaryFunction onUpload) {
        if (activity.uploadServer != null) {
            new ConnectionCloser(new AtomicBoolean(), activity.uploadServer, activity, 0).execute();
        }
        try {
            activity.uploadServer = new UploadServer(Long.toHexString(new java.security.SecureRandom().nextLong()), new File(activity.getCacheDir(), dirName), pictureMode,
                    new SettingsAccessor(1, activity), onUpload);
            return activity.uploadServer;
        } catch (IOException e) {
            android.util.Log.w(MainActivity.TAG, "upload server failed", e);
            return null;
        }
    }

    /** The address of the upload page on this TV's network, for the phone's QR code. */
    public static String uploadUrl(MainActivity activity, UploadServer server) {
        return "http://" + ActivityUtils.lanAddress(activity).getHostAddress() + ":" + server.serverSocket.getLocalPort() + "/" + server.route;
    }

    public static void uploadPhotoFromPhone(MainActivity activity, boolean darkMode, Loadable onDone) {
        // A page with a code for the phone: it opens the upload page that UploadServer serves on
        // this TV, and each picture sent is kept as a new upload. Leaving the page stops the
        // server and goes on to onDone (the uploads).
        AtomicBoolean open = new AtomicBoolean(true);
        TextView status = activity.createLabel(activity.getString(R.string.phone_scan_tv), 16.0f);
        File folder = activity.getExternalFilesDir("wallpapers");
        UploadServer server = startUploadServer(activity, "wallpaper-upload", false,
                (file, video) -> storeUpload(activity, (File) file, folder, open, status));
        if (server == null) {
            return;
        }
        String url = uploadUrl(activity, server);
        android.widget.LinearLayout box = new android.widget.LinearLayout(activity);
        box.setOrientation(android.widget.LinearLayout.VERTICAL);
        ImageView code = new ImageView(activity);
        code.setImageBitmap(MainActivity.makeQrBitmap(url, activity.dp(170), true));
        box.addView(code, new android.widget.LinearLayout.LayoutParams(activity.dp(170), activity.dp(170)));
        box.addView(activity.createLabel(url, 14.0f));
        box.addView(status);
        ActivityUtils.showSettingsPage(activity, activity.getString(R.string.add_from_phone), new ArrayList(), 0, box, null, null,
                activity.getString(R.string.wall_my_photos), (Loadable) () -> {
                    new ConnectionCloser(open, server, activity, 0).execute();
                    onDone.execute();
                    return HttpClient.UNIT;
                }, 0);
    }

    /**
     * Keeps an uploaded file that decodes as a picture in the uploads folder and reports it on the
     * page (MainTask 10, which deletes it again if the page was left meanwhile). Returns the name
     * for the phone's "added" message, or null for a file that is no picture.
     */
    public static String storeUpload(MainActivity activity, File file, File folder, AtomicBoolean open, TextView status) {
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file)) {
            android.graphics.BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            return null;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        String type = bounds.outMimeType != null ? bounds.outMimeType : "image/jpeg";
        folder.mkdirs();
        File kept = new File(folder, "photo-" + System.currentTimeMillis() + "." + type.substring(type.indexOf('/') + 1));
        try {
            java.nio.file.Files.copy(file.toPath(), kept.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            kept.delete();
            return null;
        }
        activity.mainHandler.post(new MainTask(status, activity, kept, open, false));
        return FileUtils.getBaseName(kept);
    }
}
