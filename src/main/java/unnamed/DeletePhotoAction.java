/*
 * Shows a confirmation page, titled with the photo name, that offers cancel and delete options.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.ArrayList;

public final class DeletePhotoAction implements Loadable {
    public final MainActivity activity;
    public final String photoName;
    public final ArrayList items;
    public final boolean flag;
    public final int position;
    public final String path;
    public final MenuActionCommand callback;

    public DeletePhotoAction(MainActivity activity, String photoName, ArrayList items, boolean flag, int position, String path, MenuActionCommand callback) {
        this.activity = activity;
        this.photoName = photoName;
        this.items = items;
        this.flag = flag;
        this.position = position;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final Object execute() {
        MainActivity activity = this.activity;
        String string = activity.getString(R.string.delete_photo, new Object[]{this.photoName});
        string.getClass();
        // Cancel runs ConfirmAction2 in mode 0 on items, flag and position; delete runs
        // ActivityAction in mode 9 with the path and callback; a second ConfirmAction2 in mode 1
        // goes to the page as a further argument.
        ActivityUtils.showSettingsPage(activity, string, CollectionUtilsKt.listOf(new MenuItem[]{MainActivity.createOption(activity.getString(R.string.cancel), "", new ConfirmAction2(activity, this.items, this.flag, this.position, 0)), MainActivity.createOption(activity.getString(R.string.delete), "", new ActivityAction(activity, this.path, this.callback, 9))}), 0, null, null, null, null, new ConfirmAction2(activity, this.items, this.flag, this.position, 1), 124);
        return HttpClient.UNIT;
    }
}
