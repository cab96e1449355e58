/*
 * Subclasses supply computeSize and getItem. size() forwards to computeSize, and remove(int)
 * returns getItem(i).
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class BaseIndexedList extends AbstractList implements List, MappedMarker {

    public BaseIndexedList() {}

    @Override
    public final Object remove(int i) {
        return getItem(i);
    }

    @Override
    public final int size() {
        return computeSize();
    }

    public abstract int computeSize();

    public abstract Object getItem(int i);

    public BaseIndexedList(int i) {}
}
