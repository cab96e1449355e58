/*
 * Loads a small preview of a wallpaper source off the UI thread and hands it to a ThemeChecker on
 * the main thread. A bitmap cached in wallpaperCache under wallpaperKey is reused. Otherwise the source
 * string picks the decoder: bing, wallhaven, a file: name under the wallpapers folder, a photo: id
 * or a folder: bucket. A found bitmap is cached under the key, and nothing is posted when no
 * bitmap results.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class WallpaperLoader implements Runnable {
    public final String wallpaperKey;
    public final String source;
    public final MainActivity activity;
    public final boolean useLight;
    public final boolean useSmall;
    public final ImageView target;

    @Override
    public final void run() {
        String str = this.source;
        final MainActivity mainActivity = this.activity;
        LruCache lruCache = mainActivity.wallpaperCache;
        final String wallpaperKey = this.wallpaperKey;
        Bitmap bitmap = wallpaperKey != null ? (Bitmap) lruCache.get(wallpaperKey) : null;
        if (bitmap == null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize divides each side by the factor, so with useSmall a 3840x2160 file
                // decodes at 960x540, and otherwise at 240x135. Photo sources ignore these options
                // and pass useSmall to loadThumbnail instead.
                options.inSampleSize = useSmall ? 4 : 16;
                if (WallpaperUtils.objectsEqual(str, "bing")) {
                    bitmap = BitmapFactory.decodeFile(BingWallpaper.wallpaperFile(mainActivity).getPath(), options);
                } else if (WallpaperUtils.objectsEqual(str, "wallhaven")) {
                    bitmap = BitmapFactory.decodeFile(WallhavenWallpaper.wallpaperFile(mainActivity).getPath(), options);
                } else if (StringUtils.startsWith(str, "file:")) {
                    bitmap = BitmapFactory.decodeFile(new File(mainActivity.getExternalFilesDir("wallpapers"), StringUtils.removePrefix(str, "file:")).getPath(), options);
                } else if (str.startsWith("photo:")) {
                    // The id is the text after the first colon; text that isn't a number gives
                    // null and leaves the bitmap null.
                    Number photoId = StringUtils.toLongOrNull(StringUtils.substringAfter(str, ':', str));
                    if (photoId != null) {
                        bitmap = WallpaperUtils.loadThumbnail(mainActivity, photoId.longValue(), useSmall);
                    }
                } else if (str.startsWith("folder:")) {
                    ContentResolver contentResolver = mainActivity.getContentResolver();
                    List folderIds = DeviceUtils.queryBucketImageIds(contentResolver, str);
                    // The saved photo and the selection apply only when this folder is the current
                    // source for the useLight setting; previews of any other folder ignore both.
                    boolean isCurrent = str.equals(this.activity.getWallpaperSource(useLight));
                    Set selectedPhotoIds = isCurrent ? this.activity.getSelectedPhotoIds() : EmptyCollections.INSTANCE;
                    long storedId = this.activity.getPrefs().getLong("wp_photo_light", -1L);
                    // The stored id, which defaults to -1 when unset, is used only if the folder
                    // still contains it.
                    Long pick = (isCurrent && folderIds.contains(Long.valueOf(storedId))) ? Long.valueOf(storedId) : null;
                    if (pick == null) {
                        // first photo in the folder that is selected, or any photo when nothing is selected
                        Object candidate;
                        Iterator it = folderIds.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                candidate = null;
                                break;
                            }
                            candidate = it.next();
                            long id = ((Number) candidate).longValue();
                            // For example, with selection {5, 9} and folder ids [3, 9, 5], the
                            // pick is 9. An empty selection picks 3, and a selection matching
                            // nothing gives null.
                            if (!selectedPhotoIds.isEmpty() && !selectedPhotoIds.contains(Long.valueOf(id))) {
                                continue;
                            }
                            break;
                        }
                        pick = (Long) candidate;
                    }
                    if (pick != null) {
                        bitmap = WallpaperUtils.loadThumbnail(mainActivity, pick.longValue(), useSmall);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // A null key skips caching, but the bitmap is still posted.
        if (bitmap != null && wallpaperKey != null) {
            lruCache.put(wallpaperKey, bitmap);
        }
        if (bitmap != null) {
            mainActivity.mainHandler.post(new ThemeChecker(mainActivity, this.target, bitmap, 1));
        }
    }

    public WallpaperLoader(String wallpaperKey, String source, MainActivity mainActivity, boolean useLight, boolean useSmall, ImageView imageView) {
        this.wallpaperKey = wallpaperKey;
        this.source = source;
        this.activity = mainActivity;
        this.useLight = useLight;
        this.useSmall = useSmall;
        this.target = imageView;
    }
}
