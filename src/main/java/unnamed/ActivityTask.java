/*
 * A job bound to the activity, picked by kind. Kind 8 starts capturing remote keys for the
 * "add key" dialog (MenuAction2 kind 16 runs it through TaskRunner before the dialog shows). Kind
 * 27 is queued through MainActivity.runAction by SettingsAction kind 1. Both belong to the later
 * settings work (keys and setup), so their bodies are gaps for now.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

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
            case 8:
                throw new UnsupportedOperationException("gap");
            default:
                throw new UnsupportedOperationException("gap");
        }
    }
}
