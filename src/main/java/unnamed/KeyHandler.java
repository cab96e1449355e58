/*
 * Receives the next remote key while the "add key" dialog is open: MenuAction2 kind 16 installs
 * KeyHandler(2) as MainActivity.keyHandler after showing the dialog. It is a one-argument callback
 * (ColorBinder) that gets the key.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class KeyHandler implements ColorBinder {

    public KeyHandler(int kind) {
    }

    @Override
    public final Object apply(Object key) {
        // The captured key opens its binding page in the activity whose key pages are open.
        MainActivity activity = (MainActivity) Globals.current;
        if (activity != null && !activity.isDestroyed()) {
            activity.keyHandler = null;
            ActivityUtils.showKeyBindingMenu(activity, String.valueOf(key), 0);
        }
        return HttpClient.UNIT;
    }
}
