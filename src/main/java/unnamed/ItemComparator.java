/*
 * Compares two items by a rule chosen with kind, so one class serves many sort orders. Each kind
 * casts both items to its own type, and an item of another type fails the cast. Kinds 6, 7 and 8
 * pass their arguments in swapped order, which sorts the Long values largest first.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class ItemComparator implements Comparator {
    public final int kind;
    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj0, Object obj1) {
        switch (this.kind) {
            case 0:
                AppEntry a1 = (AppEntry) obj0;
                List<String> list = MainActivity.defaultSources;
                int index = list.indexOf(a1.label);
                // Labels missing from defaultSources get Integer.MAX_VALUE, so they sort after
                // every listed label and tie with each other.
                Integer posA = index < 0 ? Integer.MAX_VALUE : Integer.valueOf(index);
                AppEntry a2 = (AppEntry) obj1;
                int index2 = list.indexOf(a2.label);
                return ActivityUtils.compareNullable(posA, index2 >= 0 ? Integer.valueOf(index2) : Integer.MAX_VALUE);
            case 1:
                File f1 = (File) obj0;
                // Oldest file first.
                return ActivityUtils.compareNullable(f1.lastModified(), ((File)obj1).lastModified());
            case 2:
                String name0 = (String) ((KeyValuePair)obj0).first;
                // Locale.ROOT keeps the lower-casing the same whatever the device language is.
                Locale l1 = Locale.ROOT;
                return ActivityUtils.compareNullable(name0.toLowerCase(l1), ((String) ((KeyValuePair)obj1).first).toLowerCase(l1));
            case 3:
                String p1 = ((AppEntry) obj0).packageName;
                Locale l3 = Locale.ROOT;
                return ActivityUtils.compareNullable(p1.toLowerCase(l3), ((AppEntry)obj1).packageName.toLowerCase(l3));
            case 4:
                // Case-sensitive, unlike kinds 2, 3 and 5.
                return ActivityUtils.compareNullable(((File)obj0).getName(), ((File)obj1).getName());
            case 5:
                String p2 = ((AppEntry) obj0).packageName;
                Locale l5 = Locale.ROOT;
                return ActivityUtils.compareNullable(p2.toLowerCase(l5), ((AppEntry)obj1).packageName.toLowerCase(l5));
            case 6:
                return ActivityUtils.compareNullable((Long) ((MenuItem)obj1).first, (Long) ((MenuItem)obj0).first);
            case 7:
                return ActivityUtils.compareNullable((Long) ((KeyValuePair)obj1).first, (Long) ((KeyValuePair)obj0).first);
            case 8:
                return ActivityUtils.compareNullable((Long) ((KeyValuePair)obj1).second, (Long) ((KeyValuePair)obj0).second);
            case 9:
                // Follows the declaration order of the enum constants.
                return ActivityUtils.compareNullable(Integer.valueOf(((MenuTarget)obj0).kind.ordinal()),
                        Integer.valueOf(((MenuTarget)obj1).kind.ordinal()));
            case 10:
                JSONObject o1 = (JSONObject) obj0;
                List<Integer> priority = TmdbClient.defaultProviderIds;
                int index3 = priority.indexOf(o1.optInt("provider_id"));
                // An id absent from the list ranks at priority.size(), just after the last listed
                // provider; optInt yields 0 for a missing key, which is then looked up like any
                // other id.
                Integer pos1 = index3 < 0 ? Integer.valueOf(priority.size()) : Integer.valueOf(index3);
                JSONObject o2 = (JSONObject) obj1;
                int index4 = priority.indexOf(o2.optInt("provider_id"));
                return ActivityUtils.compareNullable(pos1, index4 < 0 ? Integer.valueOf(priority.size()) : Integer.valueOf(index4));
            default:
                return ActivityUtils.compareNullable((String) ((KeyValuePair)obj0).second, (String) ((KeyValuePair)obj1).second);

        }
    }
}
