/*
 * Leaves the "delete photo" confirmation page without deleting: it reopens the list of uploaded
 * photos to remove, with the same items and flag, at the photo's position. Mode 0 is the page's
 * Cancel option and mode 1 its back action; both do the same.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

import java.util.ArrayList;

public final class ConfirmAction2 implements Loadable {
    public final MainActivity activity;
    public final ArrayList items;
    public final boolean flag;
    public final int position;
    public final int mode;

    public ConfirmAction2(MainActivity activity, ArrayList items, boolean flag, int position, int mode) {
        this.activity = activity;
        this.items = items;
        this.flag = flag;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public final Object execute() {
        WallpaperUtils.showRemovePhotos(activity, items, flag, position);
        return HttpClient.UNIT;
    }
}
