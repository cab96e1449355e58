/*
 * Builds new insertion-ordered sets rather than changing its inputs: setOf from varargs, plus with
 * an iterable, and plusElement and minusElement with one element. Each copy is presized through
 * MapFactory.mapCapacity from the expected element count.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetUtils extends WallpaperUtils {

    /**
     * Zero elements return the shared EmptyCollections instance and one returns an immutable
     * singleton. More return a LinkedHashSet in which repeats collapse, so (a, b, a) gives [a, b].
     */
    public static Set setOf(Object... elements) {
        int size = elements.length;
        if (size != 0) {
            int i = 0;
            if (size != 1) {
                LinkedHashSet result = new LinkedHashSet(MapFactory.mapCapacity(elements.length));
                int count = elements.length;
                for (; i < count; i++) {
                    result.add(elements[i]);
                }
                return result;
            }
            Set single = Collections.singleton(elements[0]);
            single.getClass();
            return single;
        }
        return EmptyCollections.INSTANCE;
    }

    public static LinkedHashSet plus(Set set, java.lang.Iterable elements) {
        set.getClass();
        elements.getClass();
        Number count = null;
        if ((elements instanceof Collection) ) {
            count = Integer.valueOf(((Collection)elements).size());
        }
        // Capacity uses the exact size when elements is a Collection and otherwise guesses twice
        // the set size. For example, a 4-element set plus a plain iterable is sized for 8.
        int size = count != null ? count.intValue() + set.size() : set.size() * 2;
        LinkedHashSet result = new LinkedHashSet(MapFactory.mapCapacity(size));
        result.addAll((Collection<Object>)set);
        CollectionUtils.addAllTo((java.lang.Iterable<Object>)elements, result);

        return result;
    }

    public static LinkedHashSet plusElement(Set set, Object element) {
        LinkedHashSet result = new LinkedHashSet(MapFactory.mapCapacity(set.size() + 1));
        result.addAll((Collection<Object>)set);
        // An element that is already present leaves the copy the same size as the input.
        result.add(element);
        return result;
    }

    /**
     * Copies set in order without the element; if the element is absent, the result equals a plain
     * copy.
     */
    public static  LinkedHashSet minusElement(Set set, Object element) {
        LinkedHashSet result = new LinkedHashSet(MapFactory.mapCapacity(set.size()));
        boolean removed = false;

        Iterator iterator = set.iterator();

        while(iterator.hasNext()) {
            Object current = iterator.next();
            boolean keep = true;
            // Only the first matching element is left out
            if (!removed && WallpaperUtils.objectsEqual(current, element)) {
                removed = true;
                keep = false;
            }

            if (keep) {
                result.add(current);
            }
        }

        return result;
    }

}
