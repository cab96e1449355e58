/*
 * Map helpers: mapCapacity gives a hash map capacity that holds an expected number of entries
 * without rehashing, and mapOf builds an insertion-ordered map from key-value pairs.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class MapFactory {
    /**
     * Sizes for the default load factor of 0.75: 0 to 2 entries add one, larger counts divide by
     * 0.75 and add one, so 12 gives 17; a negative count is passed through unchanged.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Entries keep the order of the pairs; a later pair with the same key replaces the value but
     * keeps the first position.
     */
    public static LinkedHashMap mapOf(KeyValuePair... pairs) {
        LinkedHashMap result = new LinkedHashMap(mapCapacity(pairs.length));
        for (KeyValuePair pair : pairs) {
            result.put(pair.first, pair.second);
        }
        return result;
    }
}
