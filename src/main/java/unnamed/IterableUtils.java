/*
 * Sizing helper for building a list from an Iterable: a Collection reports its size, anything
 * else gets the given default, so callers can presize an ArrayList.
 */
package unnamed;

import java.util.Collection;

public final class IterableUtils {
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
