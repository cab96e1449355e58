/*
 * Adds every element of an Iterable to a collection, in iteration order.
 */
package unnamed;

import java.util.Collection;

public final class CollectionUtils {
    /**
     * Returns true when destination changed, so adding elements a set already holds gives false.
     */
    public static boolean addAllTo(Iterable elements, Collection destination) {
        if (elements instanceof Collection) {
            return destination.addAll((Collection) elements);
        }
        boolean changed = false;
        for (Object element : elements) {
            if (destination.add(element)) {
                changed = true;
            }
        }
        return changed;
    }
}
