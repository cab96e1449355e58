/*
 * Holds the home-override service for LauncherActivityFilter, which reads the home activities
 * recorded there.
 */
package unnamed;

import dev.welrirel.launcher.HomeOverride;

public final class HomeOverrideHolder {
    public final HomeOverride homeOverride;

    public HomeOverrideHolder(HomeOverride homeOverride) {
        this.homeOverride = homeOverride;
    }
}
