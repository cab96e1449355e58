/*
 * An action bound to the activity, picked by kind. Kind 26 is the closing action of the "add key"
 * dialog (MenuAction2 kind 16): it runs when that dialog is left, while MainActivity.keyHandler
 * still waits for a key.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class ActivityCallback implements Loadable {
    public final int kind;
    public final MainActivity activity;

    public ActivityCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object execute() {
        // Leaving the "add key" page stops waiting for a key and shows the keys menu again.
        activity.keyHandler = null;
        Globals.release(activity);
        ActivityUtils.showKeysMenu(activity);
        return HttpClient.UNIT;
    }
}
