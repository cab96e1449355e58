/*
 * A read-only iterator over either a BaseList (kind 0) or an Object array (any other kind), with
 * position tracking the next index.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class SequenceIterator implements Iterator, MappedMarker {

    public int position;
    public final int kind;
    public final Object source;

    public SequenceIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                return this.position < ((BaseList)source).size();
            default:
                return this.position < ((Object[])source).length;
        }
    }

    @Override
    public final Object next() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                // The list branch checks bounds first and throws before position changes.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int i = this.position;
                this.position = i + 1;
                return ((BaseList)source).get(i);
            default:
                try {
                    // The array branch relies on the array bounds check. After a failure, position
                    // is moved back so it stays at the array length and every later call throws
                    // again.
                    return ((Object[])source)[this.position++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.position--;
                    String message = e.getMessage();
                    throw new NoSuchElementException(message);
                }
        }
    }

    @Override
    public final void remove() {
        // Both kinds reject removal, because the sequences are read-only.
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
