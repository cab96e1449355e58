/*
 * Adapts a ValueHolder to Iterable; each iterator() call starts a new MatchRangeIterator over the
 * same source.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements java.lang.Iterable, MappedMarker {

    public final ValueHolder source;

    @Override
    final public Iterator iterator() {
        return new MatchRangeIterator(source);
    }

    public IterableWrapper(ValueHolder valueHolder) {
        this.source = valueHolder;
    }
}
