/*
 * Body of the daemon thread that signs in to a watch-list service (LauncherAction kind 16): it
 * asks the service for a device code (ServiceAuth.startSignIn), has it drawn in the card container
 * and polls the service (ServiceAuth.pollToken) until the user approves, the code expires or
 * running is cleared (leaving the page clears it). UI changes are posted to the activity's main
 * handler. done (MenuAction2 kind 27, account settings) is where the sign-in page returns to.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.IOException;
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
        ServiceAuth auth = ServiceAuth.INSTANCE;
        try {
            DeviceCodeInfo info = auth.startSignIn(activity, serviceName);
            if (info == null) {
                throw new IOException(activity.getString(R.string.wn_refused));
            }
            activity.mainHandler.post(new DeferredUiTask(running, activity, container, info, status));
            long deadline = SystemClock.elapsedRealtime() + info.expiresIn * 1000L;
            while (running.get()) {
                if (SystemClock.elapsedRealtime() >= deadline) {
                    activity.mainHandler.post(new WallpaperStatusUpdater(running, activity, status, 2));
                    return;
                }
                Thread.sleep(Math.max(1, info.interval) * 1000L);
                if (!running.get()) {
                    return;
                }
                TaskState state = auth.pollToken(activity, serviceName, info);
                if (state == TaskState.DONE) {
                    // Signed in: the state is reset and the account page shows the new account.
                    activity.mainHandler.post(() -> {
                        if (running.get() && !activity.isDestroyed()) {
                            activity.resetState();
                            done.execute();
                        }
                    });
                    return;
                }
                if (state == TaskState.FAIL) {
                    activity.mainHandler.post(new WallpaperStatusUpdater(running, status, activity));
                    return;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            activity.mainHandler.post(new MainTask(activity, running, status, e, 5));
        }
    }
}
