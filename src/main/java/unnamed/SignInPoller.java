/*
 * Body of the daemon thread that signs in to a watch-list service (LauncherAction kind 16): it
 * asks the service for a device code (ServiceAuth.startSignIn), has it drawn in the card container
 * and polls the service (ServiceAuth.pollToken) until the user approves, the code expires or
 * running is cleared (leaving the page clears it). UI changes are posted to the activity's main
 * handler. done (MenuAction2 kind 27, account settings) is where the sign-in page returns to.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SignInPoller implements Runnable {
    public final MainActivity activity;
    public final String serviceName;
    /**
     * Starts true; cleared when the user leaves the page.
     */
    public final AtomicBoolean running;
    public final TextView status;
    public final LinearLayout container;
    public final MenuAction2 done;

    public SignInPoller(MainActivity activity, String serviceName, AtomicBoolean running, TextView status, LinearLayout container, MenuAction2 done) {
        this.activity = activity;
        this.serviceName = serviceName;
        this.running = running;
        this.status = status;
        this.container = container;
        this.done = done;
    }

    @Override
    public final void run() {
        throw new UnsupportedOperationException("gap");
    }
}
