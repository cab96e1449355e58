/*
 * Holds process-wide state for recent-app previews: an LRU bitmap cache limited to 8388608 (8 MiB)
 * with a second argument of 4, a single-thread executor that runs submitted work one task at a
 * time, and a resolver from id to a JPEG file in the no-backup recent-previews folder.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Locations and shared cache for recent-preview images. */
public abstract class PreviewCache {
    public static final RegexFilter dottedNamePattern = new RegexFilter("[A-Za-z0-9_]+(?:\\.[A-Za-z0-9_]+)+");
    public static final BitmapLruCache bitmapCache = new BitmapLruCache(8388608, 4);
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Only ids shaped like dotted names map to a preview file
    public static final File previewFile(Context context, String id) {
        File file = new File(new File(context.getNoBackupFilesDir(), "recent-previews"), id + ".jpg");
        // The File is always built, but it is returned only when the pattern accepts id, otherwise
        // null. For example, a.b gives a.b.jpg. Callers must handle null.
        return dottedNamePattern.matches(id) ? file : null;
    }

}
