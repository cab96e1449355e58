/*
 * Loadable whose kind picks one of two actions: kind 0 opens a new FileInputStream on the file
 * from WallhavenWallpaper.wallpaperFile, and any other kind opens settings page -2 and returns
 * HttpClient.UNIT.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

import java.io.FileInputStream;

public final class FileStreamSupplier2 implements Loadable {

    public final int kind;

    public final MainActivity activity;

    public FileStreamSupplier2(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // unnamed.Loadable
    public final Object execute() {
        try {
            switch (this.kind) {
                case 0:
                    // The caller receives an open stream and must close it; a missing file
                    // surfaces as a FileNotFoundException even though execute declares none.
                    return new FileInputStream(WallhavenWallpaper.wallpaperFile(this.activity));
                default:
                    ActivityUtils.openSettingsPage(-2, this.activity);
                    return HttpClient.UNIT;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
