/*
 * Array helpers: contains tests membership with equals, and filterNotNull copies the non-null
 * elements into a new list in order.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayUtil {
    public static boolean contains(Object[] array, Object element) {
        for (Object item : array) {
            if (WallpaperUtils.objectsEqual(item, element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, {a, null, b} gives [a, b].
     */
    public static ArrayList filterNotNull(Object[] array) {
        ArrayList result = new ArrayList();
        for (Object item : array) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
