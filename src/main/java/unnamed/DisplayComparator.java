/*
 * Compares items by a rule chosen with kind, with context holding that rule's data: a priority
 * list, a nested ItemComparator, a KeyExtractor or a JSON key. Each kind casts both context and
 * items to the types it expects.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class DisplayComparator implements Comparator {
    public final int kind;
    public final Object context;

    public DisplayComparator(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final int compare(Object obj0, Object obj1) {
        switch (this.kind) {
            case 0: { // Position in the given list; unlisted HDMI inputs first, other unlisted ones last
                AppEntry app0 = (AppEntry) obj0;
                List<String> priorities = (List<String>) this.context;
                // Example: with priorities ["tv", "hdmi:2"], "hdmi:1" ranks -1, "tv" 0, "hdmi:2" 1
                // and "foo" Integer.MAX_VALUE.
                int index0 = priorities.indexOf(app0.label);
                int index1 = Integer.MAX_VALUE;
                if (index0 < 0) {
                    index0 = app0.label.startsWith("hdmi:") ? -1 : Integer.MAX_VALUE;
                }
                AppEntry app1 = (AppEntry) obj1;
                int found = priorities.indexOf(app1.label);
                if (found >= 0) {
                    index1 = found;
                } else if (app1.label.startsWith("hdmi:")) {
                    index1 = -1;
                }
                return ActivityUtils.compareNullable(Integer.valueOf(index0), Integer.valueOf(index1));
            }

            case 1: // Nested comparator, then lower-cased name
                ItemComparator displayNameCmp = (ItemComparator) this.context;
                int nameResult = displayNameCmp.compare(obj0, obj1);
                // Only a tie in the nested comparator falls through to the package names.
                if (nameResult == 0) {
                    String p0 = ((AppEntry) obj0).packageName;
                    Locale locale = Locale.ROOT;
                    String pkgName0 = p0.toLowerCase(locale);
                    pkgName0.getClass();
                    String pkgName1 = ((AppEntry) obj1).packageName.toLowerCase(locale);
                    pkgName1.getClass();
                    return ActivityUtils.compareNullable(pkgName0, pkgName1);
                }
                return nameResult;

            case 2: { // Reverse comparator with KeyExtractor
                KeyExtractor extractor = (KeyExtractor) this.context;
                // The arguments are passed in swapped order, which gives descending order of the
                // extracted keys; the keys must be Comparable.
                return ActivityUtils.compareNullable((Comparable) extractor.apply(obj1), (Comparable) extractor.apply(obj0));
            }

            default: { // Display priorities via JSON
                String displayKey = (String) this.context;
                JSONObject display0 = ((JSONObject) obj0).optJSONObject("display_priorities");
                // A missing display_priorities object or key ranks 999, after any smaller
                // priority.
                Integer priority0 = display0 != null ? display0.optInt(displayKey, 999) : 999;
                JSONObject display1 = ((JSONObject) obj1).optJSONObject("display_priorities");
                return ActivityUtils.compareNullable(priority0, display1 != null ? display1.optInt(displayKey, 999) : 999);
            }
        }
    }
}
