/*
 * A small job run on a handler, a view queue or an executor, picked by kind; first, second and
 * third hold what that kind needs. Kind 1 shows a loaded wallpaper preview in its ImageView.
 * Kind 2 follows the focus of a settings row. Kind 8 writes a recent-app preview as a JPEG file.
 * Kind 9 loads the details popup of a focused hero tile. Any other kind (10) loads a streaming
 * service logo for the settings grid, caches it in imageCache under the logo URL and shows it.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AtomicFile;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ThemeChecker implements Runnable {
    public final int kind;
    /**
     * Kind 1: the MainActivity, the target ImageView and the Bitmap. Kind 2: the settings row
     * (LinearLayout), the MainActivity and the row index (Integer, may be null). Kind 8: the
     * target File, the HomeOverride service and the Bitmap. Kind 9: the tile (FrameLayout), the
     * MainActivity and the HeroItem. Kind 10: the MainActivity, the ServiceInfo and the ImageView.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ThemeChecker(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                MainActivity activity = (MainActivity) this.first;
                if (!activity.isDestroyed()) {
                    ((ImageView) this.second).setImageBitmap((Bitmap) this.third);
                }
                return;
            }
            case 2: {
                // Scrolls the settings list so that the focused row shows whole, while it still
                // has focus.
                android.view.View row = (android.view.View) this.first;
                if (row.hasFocus() || row.isFocused()) {
                    row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), false);
                }
                return;
            }
            case 8: {
                File file = (File) this.first;
                Bitmap bitmap = (Bitmap) this.third;
                // The bitmap is shared with PreviewCache, so it is only read here, never recycled.
                // AtomicFile writes a side file and renames it, so a reader never sees half a
                // picture.
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                AtomicFile atomicFile = new AtomicFile(file);
                FileOutputStream out = null;
                try {
                    out = atomicFile.startWrite();
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                        throw new IOException("could not encode preview");
                    }
                    atomicFile.finishWrite(out);
                } catch (IOException | RuntimeException e) {
                    if (out != null) {
                        atomicFile.failWrite(out);
                    }
                    Log.w("Welrirel Launcher", "recent preview not saved (" + e + ")");
                }
                return;
            }
            case 9: {
                FrameLayout tile = (FrameLayout) this.first;
                MainActivity activity = (MainActivity) this.second;
                HeroItem item = (HeroItem) this.third;
                // Focus has rested on the tile: its details (cached in detailsCache under the same
                // key as the billboard's) are completed off the main thread, then shown under it;
                // the API key file and the region and provider settings are read there too.
                if (activity.isDestroyed() || !tile.isFocused()) {
                    return;
                }
                String key = item.type + "/" + item.id;
                SharedPreferences prefs = activity.getPrefs();
                MovieDetails cached = (MovieDetails) activity.detailsCache.get(key);
                activity.ioExecutor.execute(() -> new MovieDetailsLoader(cached, activity,
                        TmdbClient.loadApiKey(activity), item, TmdbClient.loadRegion(prefs), TmdbClient.loadProviderIds(prefs), tile, key).run());
                return;
            }
            default: {
                MainActivity activity = (MainActivity) this.first;
                ServiceInfo service = (ServiceInfo) this.second;
                ImageView imageView = (ImageView) this.third;
                Bitmap logo = null;
                try {
                    // Decoded at twice the 52 dp tile size.
                    logo = activity.loadBitmap(service.logoUrl, activity.dp(52) * 2, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    // A logo that fails to load leaves the tile empty.
                }
                if (logo != null) {
                    activity.imageCache.put(service.logoUrl, logo);
                    activity.mainHandler.post(new BitmapSetter(imageView, logo, 0));
                }
                return;
            }
        }
    }
}
