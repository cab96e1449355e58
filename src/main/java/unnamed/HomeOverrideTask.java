/*
 * Runnable that performs one of two HomeOverride actions, chosen by an integer code.
 */
package unnamed;

import dev.welrirel.launcher.HomeOverride;

public final class HomeOverrideTask implements Runnable {
    public final int action;
    public final HomeOverride override;

    public HomeOverrideTask(HomeOverride homeOverride, int action) {
        this.action = action;
        this.override = homeOverride;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Action 0 forwards the pending message only if one is present, so a null message
            // makes the run a no-op.
            case 0:
                OverrideMessage message = this.override.pendingMessage;
                if (message != null) {
                    this.override.processMessage(message);
                }
                return;
            // Any other code clears the launcher filter's label and then calls refresh with false.
            default:
                ((LauncherActivityFilter) this.override.launcherFilter.getValue()).label = null;
                this.override.refresh(false);
                return;
        }
    }
}
