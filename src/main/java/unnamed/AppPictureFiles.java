/*
 * Maps a package key to a cached PNG in the app's private files directory and decodes that file
 * into a drawable. pictureFile checks the key and builds the path, and loadPicture reuses it to
 * read the file through AtomicFile. A missing, unreadable or undecodable file all give null, so
 * callers only need a null check.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AtomicFile;

import dev.welrirel.launcher.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class AppPictureFiles {
    static final String KIND_BANNER = "banner";
    static final String KIND_ICON = "icon";

    /**
     * The key must be two or more dot-separated runs of letters, digits or underscores, so
     * "com.example_app" passes while "app" and "a..b" do not, and no slash can reach the file
     * path.
     */
    public static final RegexFilter namePattern = new RegexFilter("[A-Za-z0-9_]+(?:\\.[A-Za-z0-9_]+)+");

    public static File pictureFile(Context context, String packageKey, boolean isBanner) {
        context.getClass();
        packageKey.getClass();
        if (!namePattern.matches(packageKey)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Pictures sit in an "app-pictures" subfolder, so key "com.example.tv" with isBanner true
        // resolves to app-pictures/com.example.tv-banner.png.
        File pictureDirectory = new File(context.getFilesDir(), "app-pictures");
        boolean bannerMode = isBanner;
        String kind = bannerMode ? KIND_BANNER : KIND_ICON;
        return new File(pictureDirectory, packageKey + "-" + kind + ".png");
    }

    public static BitmapDrawable loadPicture(MainActivity host, String packageKey, boolean isBanner) {
        host.getClass();
        File pictureFile = pictureFile(host, packageKey, isBanner);
        // Any I/O failure, including while closing the stream, yields no picture
        try {
            AtomicFile atomicFile = new AtomicFile(pictureFile);
            FileInputStream inputStream = atomicFile.openRead();
            BitmapDrawable drawable;
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for data it cannot decode, and that passes through as
                // a null drawable rather than an exception.
                drawable = bitmap == null ? null : new BitmapDrawable(host.getResources(), bitmap);
            } catch (Throwable thrown) {
                // On any error the stream is closed with that error as context before it is
                // rethrown, so the file handle is not leaked.
                ActivityUtils.closeWithSuppressed(inputStream, thrown);
                throw thrown;
            }
            ActivityUtils.closeWithSuppressed(inputStream, null);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

}
