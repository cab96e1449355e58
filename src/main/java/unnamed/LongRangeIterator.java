/*
 * Read-only iterator over a LongRange: yields first, first + step, ... up to last, and throws
 * NoSuchElementException past the end.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LongRangeIterator implements Iterator, MappedMarker {
    public final long step;
    public final long finalElement;
    public boolean hasNext;
    public long next;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.finalElement = last;
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = this.hasNext ? first : last;
    }

    @Override
    public final boolean hasNext() {
        return hasNext;
    }

    @Override
    public final Object next() {
        return Long.valueOf(nextLong());
    }

    public final long nextLong() {
        long value = next;
        // The last value clears hasNext instead of stepping, so a step past the end cannot
        // overflow.
        if (value == finalElement) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
