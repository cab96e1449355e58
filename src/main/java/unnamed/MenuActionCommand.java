/*
 * Command that maps an action id to one step of the wallpaper settings flow on the main activity
 * and always returns HttpClient.UNIT. The enabled flag is passed on unchanged to every target
 * except refreshHero. Ids 3, 8 and 14 start an upload from the phone and pass a follow-up command
 * with the same activity and flag. Follow-ups 6 and 13 reopen the uploads list titled with the
 * add-from-phone text, and 15 reopens it without a title. Titles are read with getString each time
 * a command runs.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

public final class MenuActionCommand implements Loadable {
    public final int actionId;
    public final MainActivity activity;
    public final boolean enabled;

    public MenuActionCommand(int actionId, MainActivity activity, boolean enabled) {
        this.actionId = actionId;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override // unnamed.Loadable
    public final Object execute() {
        int actionId = this.actionId;
        boolean z = this.enabled;
        MainActivity activity = this.activity;
        switch (actionId) {
            case 0:
                // Id 0 is the only branch that inverts the flag: an enabled command passes false
                // to refreshHero.
                ActivityUtils.refreshHero(activity, !z);
                return HttpClient.UNIT;
            case 1:
                WallpaperUtils.showWallpaperFolderPicker(activity, null, z);
                return HttpClient.UNIT;
            case 2:
                WallpaperUtils.showMyUploads(activity, null, z);
                return HttpClient.UNIT;
            case 3:
                // Follow-up 6 shows the uploads list titled with the add-from-phone text, the same
                // screen that id 13 opens.
                WallpaperUtils.uploadPhotoFromPhone(activity, z, new MenuActionCommand(6, activity, z));
                return HttpClient.UNIT;
            case 4:
                WallpaperUtils.showWallpaperSettings(activity, activity.getString(R.string.wall_my_photos), z);
                return HttpClient.UNIT;
            case 5:
                WallpaperUtils.showWallpaperSettings(activity, activity.getString(R.string.wall_automatic), z);
                return HttpClient.UNIT;
            case 6:
                WallpaperUtils.showMyUploads(activity, activity.getString(R.string.add_from_phone), z);
                return HttpClient.UNIT;
            case 7:
                String string = activity.getString(R.string.wall_tv_photos);
                WallpaperUtils.showWallpaperSourcePicker(activity, string, z);
                return HttpClient.UNIT;
            case 8:
                WallpaperUtils.uploadPhotoFromPhone(activity, z, new MenuActionCommand(13, activity, z));
                return HttpClient.UNIT;
            case 9:
                WallpaperUtils.showWallpaperSourcePicker(activity, null, z);
                return HttpClient.UNIT;
            case 10:
                WallpaperUtils.showWallpaperSourcePicker(activity, activity.getString(R.string.my_uploads), z);
                return HttpClient.UNIT;
            case 11:
                WallpaperUtils.showMyUploads(activity, activity.getString(R.string.remove_photo_row), z);
                return HttpClient.UNIT;
            case 12:
                WallpaperUtils.showAutomaticSources(activity, null, z);
                return HttpClient.UNIT;
            case 13:
                WallpaperUtils.showMyUploads(activity, activity.getString(R.string.add_from_phone), z);
                return HttpClient.UNIT;
            case 14:
                // Follow-up 15 opens the uploads list without a title; this chain starts from the
                // add-from-phone option on FolderLoadTask's empty folder page.
                WallpaperUtils.uploadPhotoFromPhone(activity, z, new MenuActionCommand(15, activity, z));
                return HttpClient.UNIT;
            case 15:
                WallpaperUtils.showMyUploads(activity, null, z);
                return HttpClient.UNIT;
            case 16:
                WallpaperUtils.showWallpaperSettings(activity, activity.getString(R.string.wall_in_use), z);
                return HttpClient.UNIT;
            // Any id outside 0 to 16, negative ones included, opens the top wallpaper menu.
            default:
                WallpaperUtils.showWallpaperMenu(activity, z);
                return HttpClient.UNIT;
        }
    }
}
