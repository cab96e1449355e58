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
    public final boolean isAllowedActivity(String str, String str2) {
        HomeOverride cast = this.state.homeOverride;
        if (str2 == null) {
            return false;
        }
        int hashCode = str.hashCode();
        Set emptySet = EmptyCollections.INSTANCE;
        // The switch is on the hash, and equals is still checked, so a package with a colliding
        // hash never matches.
        switch (hashCode) {
            case -1794698172:
                if (str.equals("com.mitv.tvhome")) {
                    return str2.equals("com.mitv.tvhome.MainActivityUserMode");
                }
                return false;
            case -1612614655:
                if (!str.equals("com.google.android.apps.tv.launcherx")) {
                    return false;
                }
                // For launcherx, the home activities recorded in homeOverride decide when there
                // are any. With none recorded, any name that doesn't contain dashboard, ignoring
                // case, is accepted.
                Set set = (Set) cast.homeActivities.get(str);
                if (set != null) {
                    emptySet = set;
                }
                if (emptySet.isEmpty()) {
                    return !StringUtils.contains(str2, "dashboard", true);
                }
                return emptySet.contains(str2);
            case -1504725101:
                if (str.equals("com.amazon.firelauncher")) {
                    return str2.equals("com.amazon.firelauncher.Launcher");
                }
                return false;
            case 130885801:
                if (!str.equals("com.google.android.tvlauncher")) {
                    return false;
                }
                // tvlauncher has no fallback: without recorded home activities, nothing is
                // allowed.
                Set set2 = (Set) cast.homeActivities.get(str);
                return (set2 != null ? set2 : emptySet).contains(str2);
            case 1581806127:
                if (!str.equals("com.amazon.tv.launcher")) {
                    return false;
                }
                // This is a prefix match, so any activity name starting with this string is
                // accepted, including longer names.
                return str2.startsWith("com.amazon.tv.launcher.ui.HomeActivity");
            default:
                return false;
        }
    }

    public LauncherActivityFilter(boolean z, HomeOverrideHolder holder) {
        this.isTv = z;
        this.state = holder;
    }
}
