/*
 * Shows the photo-folder grid once a folder listing is ready. It does nothing if the activity is
 * destroyed or state.value is false. With no folders, it shows the no-folders hint through
 * showMessage with 4 and runs callback. Otherwise it seeds a selection and hands everything,
 * callback included, to WallpaperUtils.showPhotoGrid.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class WallpaperFolderPicker implements Runnable {
    public final MainActivity activity;
    public final SerializableFlag state;
    public final List folders;
    public final Callback callback;
    public final boolean useExisting;
    public final boolean flag;
    public final String wallpaperKey;
    public final String wallpaperSource;

    public WallpaperFolderPicker(MainActivity activity, SerializableFlag state, List folders, Callback callback, boolean useExisting, boolean flag, String wallpaperKey, String wallpaperSource) {
        this.activity = activity;
        this.state = state;
        this.folders = folders;
        this.callback = callback;
        this.useExisting = useExisting;
        this.flag = flag;
        this.wallpaperKey = wallpaperKey;
        this.wallpaperSource = wallpaperSource;
    }

    @Override public void run() {
        MainActivity activity = this.activity;
        if (activity.isDestroyed() || !state.value) {
            return;
        }
        List folders = this.folders;
        boolean empty = folders.isEmpty();
        Callback callback = this.callback;
        if (empty) {
            String hint = activity.getString(R.string.wall_no_folders_hint);
            MainActivity.showMessage(activity, hint, 4);
            callback.execute();
            return;
        }
        final boolean useExisting = this.useExisting;
        LinkedHashSet selection;
        if (useExisting) {
            // Keep only previously selected entries that are still among the folders
            LinkedHashSet current = activity.getSelectedPhotoIds();
            // Selected {a, b, c} and folders [b, d, c] leave {b, c}. retainAll keeps the order of
            // the selected set.
            Set folderSet = ListUtils.toSet(folders);
            Collection retained = new LinkedHashSet<>(current);
            retained.retainAll(folderSet);
            selection = new LinkedHashSet<>(retained);
        } else {
            // Without useExisting, the grid starts with nothing selected.
            selection = new LinkedHashSet();
        }
        WallpaperUtils.showPhotoGrid(0, this.wallpaperKey, this.flag, activity, useExisting, this.wallpaperSource, null, folders, selection, callback);
    }
}
