/*
 * A job bound to the activity, picked by kind. Kind 8 starts capturing remote keys for the
 * "add key" dialog (MenuAction2 kind 16 runs it through TaskRunner before the dialog shows): it
 * waits for the key that HomeOverride captures. Kind 27 (the default) is queued through
 * MainActivity.runAction by SettingsAction kind 1: the silent update check, once a day.
 */
package unnamed;

import dev.welrirel.launcher.HomeOverride;
import dev.welrirel.launcher.MainActivity;

import java.util.concurrent.TimeUnit;

public final class ActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityTask(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                // Waits (up to a minute) for the next remote key that the home-override service
                // captures, and hands its key code to the add-key dialog's handler.
                HomeOverride service = HomeOverride.instance;
                if (service == null) {
                    return;
                }
                service.capturedKeys.clear();
                service.capturing = true;
                Integer key;
                try {
                    key = service.capturedKeys.poll(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    key = null;
                } finally {
                    service.capturing = false;
                }
                if (key != null) {
                    Integer code = key;
                    activity.mainHandler.post(() -> {
                        KeyHandler handler = activity.keyHandler;
                        if (handler != null && !activity.isDestroyed()) {
                            handler.apply(code);
                        }
                    });
                }
                return;
            }
            default: {
                // Kind 27, the automatic update check: at most once a day (upd_time holds the time
                // of the last successful check) and silent, so only a newer version is told, once
                // (upd_told, SettingsTransferTask 0).
                long last = activity.getPrefs().getLong("upd_time", 0L);
                if (System.currentTimeMillis() - last >= 24 * 60 * 60 * 1000L) {
                    activity.checkForUpdates(false);
                }
                return;
            }
        }
    }
}
