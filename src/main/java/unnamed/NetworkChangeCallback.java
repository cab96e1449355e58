/*
 * Forwards network capability changes and network loss to the activity by posting tasks to its
 * mainHandler, so the work runs on that handler's thread and not on the connectivity callback
 * thread. A capability change posts a UiTask carrying the new capabilities, and a loss posts a
 * MainActivityTask.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import dev.welrirel.launcher.MainActivity;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    @Override
    public final void onCapabilitiesChanged(Network net, NetworkCapabilities caps) {
        net.getClass();
        caps.getClass();
        activity.mainHandler.post(new UiTask(activity, caps, 6));
    }

    @Override
    public final void onLost(Network net) {
        net.getClass();
        activity.mainHandler.post(new MainActivityTask(20, activity));
    }

    public NetworkChangeCallback(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }
}
