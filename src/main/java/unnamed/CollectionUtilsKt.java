/*
 * Static list helpers that return the shared EmptyList.INSTANCE when there are no elements and a
 * singleton list for one, plus throwers that raise ArithmeticException on count or index overflow.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class CollectionUtilsKt extends WallpaperUtils {
    public static final List optimizeReadOnlyList(List list) {
        int size = list.size();
        // Example: size 0 gives EmptyList, size 1 a new singleton of that element, and size 2 or
        // more returns the same list unchanged.
        return size != 0 ? (size != 1 ? list : WallpaperUtils.singletonListOf(list.get(0))) : EmptyList.INSTANCE;
    }

    public static IntRange collectionIndices(Collection collection) {
        // Fails with NullPointerException on a null collection.
        collection.getClass();
        // For an empty collection the range runs from 0 to -1.
        return new IntRange(0, collection.size() - 1, 1);
    }

    public static List listOf(Object ... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : EmptyList.INSTANCE;
    }

    public static List listOfNotNull(Object object) {
        if (object != null) {
            return WallpaperUtils.singletonListOf(object);
        }
        return EmptyList.INSTANCE;
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
