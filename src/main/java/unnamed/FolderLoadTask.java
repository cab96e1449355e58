/*
 * Runnable that builds the folder page of the wallpaper settings from a list of folder triples. It
 * exits early when the activity is destroyed or the shared flag is false, so the caller can cancel
 * it after posting. An empty list gives one page with an add-from-phone option and a no-folders
 * hint. Otherwise each triple becomes one row with a folder icon, keyed by its first two parts and
 * acting through an ActionTask. The title, callback and showAll flag are passed to whichever page
 * builder runs.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.ArrayList;
import java.util.List;

public final class FolderLoadTask implements Runnable {
    public final MainActivity activity;
    public final SerializableFlag state;
    public final List folders;
    public final String title;
    public final MenuActionCommand callback;
    public final boolean showAll;
    public final String subtitle;

    public FolderLoadTask(MainActivity activity, SerializableFlag state, List folders, String title, MenuActionCommand callback, boolean showAll, String subtitle) {
        this.activity = activity;
        this.state = state;
        this.folders = folders;
        this.title = title;
        this.callback = callback;
        this.showAll = showAll;
        this.subtitle = subtitle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        // The flag is read at run time, not at construction, so clearing state.value between
        // posting and running suppresses the page.
        if (mainActivity.isDestroyed() || !this.state.value) {
            return;
        }
        List list = this.folders;
        boolean isEmpty = list.isEmpty();
        String title = this.title;
        MenuActionCommand callback = this.callback;
        boolean darkMode = this.showAll;
        if (isEmpty) {
            String string = mainActivity.getString(R.string.add_from_phone);
            string.getClass();
            // Command 14 starts an upload from the phone and hands over command 15, which reopens
            // the uploads list without a title once the upload step calls it back.
            ActivityUtils.showSettingsPage(mainActivity, title, WallpaperUtils.singletonListOf(MainActivity.createOption(string, "", new MenuActionCommand(14, mainActivity, darkMode))), 0, null, null, WallpaperUtils.singletonListOf(new OptionalFields(null, mainActivity.getString(R.string.wall_no_folders_hint), null, null, null, null, null, false, 4093)), mainActivity.getString(R.string.wall_my_photos), callback, 28);
            return;
        }
        ArrayList rows = new ArrayList(IterableUtils.collectionSizeOrDefault(list, 10));
        for (MenuItem menuItem : (List<MenuItem>) list) {
            String bucketId = (String) menuItem.first;
            String name = (String) menuItem.second;
            int count = ((Number) menuItem.third).intValue();
            // Example: a triple ("1234567", "Camera", 42) gives the key "folder:1234567:Camera",
            // the row title "Camera" and the text "42". The same "folder:" prefix is what
            // ScheduledTask tests on the wallpaper source when it decides whether to rotate
            // photos.
            String key = "folder:" + bucketId + ":" + name;
            rows.add(new DisplayConfig(name, key, null, Integer.valueOf(R.string.wall_open_folder_hint), null, false, Integer.valueOf(R.drawable.ms_folder), String.valueOf(count), new ActionTask(mainActivity, darkMode, key, 7), 116));
        }
        List singletonListOf = WallpaperUtils.singletonListOf(new KeyValuePair(null, rows));
        String string2 = mainActivity.getString(R.string.wall_my_photos);
        string2.getClass();
        WallpaperUtils.buildSettingsList(mainActivity, title, singletonListOf, darkMode, "", this.subtitle, null, 86, null, string2, callback, 288);
    }
}
