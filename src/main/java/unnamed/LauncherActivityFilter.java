/*
 * Holds a TV flag, the shared home-override state and some timing fields. It decides whether a
 * package and activity pair is the home screen of a recognised stock launcher.
 */
package unnamed;

import dev.welrirel.launcher.HomeOverride;

import java.util.Set;

public final class LauncherActivityFilter {
    public final boolean isTv;
    public final HomeOverrideHolder state;
    public boolean flag;
    public long timeA = -4000;
    public long timeB = -600;
    public long timeC = -3000;
    public String label;

    // Returns true when the activity is the home screen of one of the known stock launcher packages.
    public final boolean isAllowedActivity(String packageName, String activityName) {
        HomeOverride homeOverride = this.state.homeOverride;
        if (activityName == null) {
            return false;
        }
        int hashCode = packageName.hashCode();
        Set emptySet = EmptyCollections.INSTANCE;
        // The switch is on the hash, and equals is still checked, so a package with a colliding
        // hash never matches.
        switch (hashCode) {
            case -1794698172:
                if (packageName.equals("com.mitv.tvhome")) {
                    return activityName.equals("com.mitv.tvhome.MainActivityUserMode");
                }
                return false;
            case -1612614655:
                if (!packageName.equals("com.google.android.apps.tv.launcherx")) {
                    return false;
                }
                // For launcherx, the home activities recorded in homeOverride decide when there
                // are any. With none recorded, any name that doesn't contain dashboard, ignoring
                // case, is accepted.
                Set set = (Set) homeOverride.homeActivities.get(packageName);
                if (set != null) {
                    emptySet = set;
                }
                if (emptySet.isEmpty()) {
                    return !StringUtils.contains(activityName, "dashboard", true);
                }
                return emptySet.contains(activityName);
            case -1504725101:
                if (packageName.equals("com.amazon.firelauncher")) {
                    return activityName.equals("com.amazon.firelauncher.Launcher");
                }
                return false;
            case 130885801:
                if (!packageName.equals("com.google.android.tvlauncher")) {
                    return false;
                }
                // tvlauncher has no fallback: without recorded home activities, nothing is
                // allowed.
                Set set2 = (Set) homeOverride.homeActivities.get(packageName);
                return (set2 != null ? set2 : emptySet).contains(activityName);
            case 1581806127:
                if (!packageName.equals("com.amazon.tv.launcher")) {
                    return false;
                }
                // This is a prefix match, so any activity name starting with this string is
                // accepted, including longer names.
                return activityName.startsWith("com.amazon.tv.launcher.ui.HomeActivity");
            default:
                return false;
        }
    }

    public LauncherActivityFilter(boolean isTv, HomeOverrideHolder holder) {
        this.isTv = isTv;
        this.state = holder;
    }
}
