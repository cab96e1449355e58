/*
 * Base for read-only lists (Kotlin's AbstractList): subclasses supply size and get, and the
 * list's iterator is a SequenceIterator that walks the indices and refuses remove.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;

public abstract class BaseList extends AbstractList implements MappedMarker {
    /**
     * The argument is unused; subclasses pass 0.
     */
    public BaseList(int unused) {
    }

    @Override
    public Iterator iterator() {
        return new SequenceIterator(0, this);
    }
}
