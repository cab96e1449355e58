/*
 * Kotlin-style list helpers over any Iterable: element access (first, last, getOrNull, indexOf),
 * copies (toList, toMutableList, toSet, sortedWith, take, drop, plus, minus) and joinToString.
 * None of them changes its input; every list they build is a new ArrayList except that toList
 * gives EmptyList.INSTANCE or a singleton for zero or one element.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public final class ListUtils {

    public static Object first(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (list.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            return list.get(0);
        }
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        return iterator.next();
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    /**
     * The element at index, or null when index lies outside the list, so (a, b) gives null for -1
     * and 2.
     */
    public static Object getOrNull(List list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * Position of the first element equal to element in iteration order, or -1.
     */
    public static int indexOf(Iterable iterable, Object element) {
        if (iterable instanceof List) {
            return ((List) iterable).indexOf(element);
        }
        int index = 0;
        for (Object item : iterable) {
            if (WallpaperUtils.objectsEqual(item, element)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Joins the elements with separator, each turned into text by transform when one is given and
     * otherwise by String.valueOf. mask is the default-argument mask of the call: bit 32 means no
     * transform, so mask 62 joins plain texts.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, ColorBinder transform, int mask) {
        if ((mask & 32) != 0) {
            transform = null;
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Object element : iterable) {
            if (++count > 1) {
                sb.append(separator);
            }
            sb.append(transform != null ? transform.apply(element) : element);
        }
        return sb.toString();
    }

    /**
     * A copy without the first element equal to element; the rest keep their order.
     */
    public static ArrayList minus(Iterable iterable, Object element) {
        ArrayList result = new ArrayList(IterableUtils.collectionSizeOrDefault(iterable, 10));
        boolean removed = false;
        for (Object item : iterable) {
            if (!removed && WallpaperUtils.objectsEqual(item, element)) {
                removed = true;
                continue;
            }
            result.add(item);
        }
        return result;
    }

    /**
     * The elements of first followed by those of second, so [x] plus [a, b] gives [x, a, b].
     */
    public static ArrayList plus(Iterable first, Iterable second) {
        ArrayList result = new ArrayList(IterableUtils.collectionSizeOrDefault(first, 10) + IterableUtils.collectionSizeOrDefault(second, 10));
        CollectionUtils.addAllTo(first, result);
        CollectionUtils.addAllTo(second, result);
        return result;
    }

    /**
     * A copy sorted by comparator; the sort is stable, so equal elements keep their order.
     */
    public static List sortedWith(Iterable iterable, Comparator comparator) {
        ArrayList result = toMutableList(iterable);
        Collections.sort(result, comparator);
        return result;
    }

    /**
     * The first n elements, or all of them when there are fewer.
     */
    public static List take(Iterable iterable, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList result = new ArrayList(Math.min(n, IterableUtils.collectionSizeOrDefault(iterable, n)));
        if (n == 0) {
            return result;
        }
        for (Object item : iterable) {
            result.add(item);
            if (result.size() == n) {
                break;
            }
        }
        return result;
    }

    /**
     * All elements after the first n, so dropping 5 from 7 elements leaves the last 2.
     */
    public static List drop(Iterable iterable, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList result = new ArrayList();
        int index = 0;
        for (Object item : iterable) {
            if (index++ >= n) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * A read-only copy: EmptyList.INSTANCE for no elements, a singleton for one, and a new list
     * otherwise.
     */
    public static List toList(Iterable iterable) {
        return CollectionUtilsKt.optimizeReadOnlyList(toMutableList(iterable));
    }

    public static ArrayList toMutableList(Iterable iterable) {
        if (iterable instanceof Collection) {
            return new ArrayList((Collection) iterable);
        }
        ArrayList result = new ArrayList();
        CollectionUtils.addAllTo(iterable, result);
        return result;
    }

    /**
     * A new insertion-ordered set of the elements; repeats collapse, so [a, b, a] gives {a, b}.
     */
    public static Set toSet(Iterable iterable) {
        LinkedHashSet result = new LinkedHashSet();
        CollectionUtils.addAllTo(iterable, result);
        return result;
    }
}
