/*
 * Receives broadcasts for either a MainActivity or a HomeOverride, choosing the reaction by mode
 * and casting the stored ContextWrapper to match. Mode 0 does cache upkeep and may reschedule a
 * pending task, and the other modes simply call refreshFromBroadcast on their target. The mode
 * given to the constructor must match the real type of the wrapper, or the cast fails.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import dev.welrirel.launcher.HomeOverride;
import dev.welrirel.launcher.MainActivity;

public final class LauncherBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    public final ContextWrapper target;

    public LauncherBroadcastReceiver(ContextWrapper target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            // Mode 0 sets packagesChanged and evicts the package named in the intent's data from the icon
            // and label caches, so data "package:com.example.app" removes the entries for
            // com.example.app.
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                context.getClass();
                intent.getClass();
                MainActivityTask action = mainActivity.packageRefresh;
                Handler handler = mainActivity.mainHandler;
                mainActivity.packagesChanged = true;
                Uri data = intent.getData();
                if (data != null) {
                    String pkg = data.getSchemeSpecificPart();
                    if (pkg != null) {
                        MainActivity.iconCache.remove(pkg);
                        MainActivity.labelCache.remove(pkg);
                    }
                }
                // While the activity is resumed, any queued packageRefresh task is removed and posted again
                // 300 ms later, so repeated broadcasts collapse into one pending run. Otherwise
                // nothing is posted here.
                if (mainActivity.resumed) {
                    handler.removeCallbacks(action);
                    handler.postDelayed(action, 300L);
                    break;
                }
                break;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.target;
                context.getClass();
                intent.getClass();
                mainActivity2.refreshFromBroadcast();
                break;
            default:
                HomeOverride homeOverride = (HomeOverride) this.target;
                context.getClass();
                intent.getClass();
                homeOverride.refreshFromBroadcast();
                break;
        }
    }
}
