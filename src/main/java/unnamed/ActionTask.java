/*
 * Wraps one deferred launcher action as a Loadable. The constructor stores an activity, a payload
 * and a flag. execute switches on mode and makes one LauncherUtils or WallpaperUtils call, always
 * returning HttpClient.UNIT. Modes 2, 5 and 7 each build a follow-up ActionTask with the same
 * activity, flag and path (modes 3, 6 and 8) and pass it to the call they make, so one step leads
 * into the next when the callee runs it.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Deferred launcher action: the mode selects which call runs with the stored
// activity, payload and flag.
public final class ActionTask implements Loadable {
    public final MainActivity activity;
    public final Serializable payload;
    public final boolean enabled;
    public final int mode;

    /**
     * String-payload overload used for every follow-up task built below; it differs from the other
     * constructor only in argument order.
     */
    public ActionTask(MainActivity activity, boolean enabled, String payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.enabled = enabled;
        this.payload = payload;
    }

    /**
     * Serializable overload, needed for the default branch, whose payload is cast to ArrayList
     * rather than String.
     */
    public ActionTask(MainActivity activity, Serializable payload, boolean enabled, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
        this.enabled = enabled;
    }

    @Override
    public Object execute() {
        Serializable pay = this.payload;
        MainActivity activity = this.activity;
        boolean flag = this.enabled;
        // Modes 0 to 8 cast payload to String, so a non-String payload there fails with
        // ClassCastException. Any mode outside 0 to 8 falls to the default branch.
        switch(this.mode) {
            case 0: {
                // showKeyMenu takes the flag as an int: true becomes 1, false becomes 0.
                LauncherUtils.showKeyMenu(activity, (String)pay, flag ? 1 : 0);
                return HttpClient.UNIT;
            }
            case 1: {
                LauncherUtils.showKeyOptions(activity, (String)pay, flag);
                return HttpClient.UNIT;
            }
            case 2: {
                String path = (String)pay;
                // Settings are applied before the preview starts; the preview receives a mode-3
                // task for the same path.
                WallpaperUtils.applyWallpaperSettings(activity, path, EmptyCollections.INSTANCE, null);
                WallpaperUtils.startWallpaperPreview(activity, path,
                        new ActionTask(activity, flag, path, 3));
                return HttpClient.UNIT;
            }
            case 3: {
                WallpaperUtils.showAutomaticSources(activity, (String)pay, flag);
                return HttpClient.UNIT;
            }
            case 4: {
                WallpaperUtils.showWallpaperFolderPicker(activity, (String)pay, flag);
                return HttpClient.UNIT;
            }
            case 5: {
                String path = (String)pay;
                List paths = WallpaperUtils.singletonListOf(path);
                ActionTask onPicked = new ActionTask(activity, flag, path, 6);
                WallpaperUtils.showPreviewOverlay(activity,
                        flag, path, paths, EmptyCollections.INSTANCE, onPicked);
                return HttpClient.UNIT;
            }
            case 6: {
                WallpaperUtils.showMyUploads(activity, (String)pay, flag);
                return HttpClient.UNIT;
            }
            case 7: {
                String path = (String)pay;
                ActionTask onDone = new ActionTask(activity, flag, path, 8);
                WallpaperUtils.openPhotoFolder(activity,
                        flag, path, onDone, false);
                return HttpClient.UNIT;
            }
            case 8: {
                WallpaperUtils.showWallpaperFolderPicker(activity, (String)pay, flag);
                return HttpClient.UNIT;
            }
            default: {
                // The last argument passed here is always 0.
                WallpaperUtils.showRemovePhotos(activity, (ArrayList)pay, flag, 0);
                return HttpClient.UNIT;
            }
        }
    }

}
