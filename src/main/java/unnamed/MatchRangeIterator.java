/*
 * Lazy iterator that splits the text in a ValueHolder with the matcher function held in its extra
 * field. It yields an IntRange for the text before each match and a final range for the tail.
 * state -1 means the next range is not computed yet, 1 means current holds one, and 0 means the
 * iterator is exhausted. hasNext and next both compute on demand, so next works without a prior
 * hasNext. nextStart drops to -1 once the tail has been built, which makes the following call
 * report the end.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MatchRangeIterator implements Iterator, MappedMarker {
    public IntRange current;
    public final ValueHolder input;
    public int state;
    public int position;
    public int nextStart;

    public MatchRangeIterator(ValueHolder valueHolder) {
        input = valueHolder;
        state = -1;
        nextStart = position = ActivityUtils.clampToRange(0, 0, ((CharSequence) valueHolder.value).length());
    }

    public final void advance() {
        CharSequence chars = (CharSequence) input.value;
        if (nextStart < 0) {
            state = 0;
            current = null;
            return;
        }
        // When a zero-length match sits at the very end, nextStart passes the text length and the
        // tail is built without calling the matcher again.
        if (nextStart > chars.length()) {
            current = new IntRange(position, chars.length() - 1, 1);
            nextStart = -1;
        } else {
            // The function gets the text and the search start and returns a (match index, match
            // length) pair, or null when nothing more matches.
            KeyValuePair found = (KeyValuePair) ((BinaryFunction) input.extra).apply(chars, nextStart);
            if (found != null) {
                int pos = ((Number) found.first).intValue();
                int len = ((Number) found.second).intValue();
                // Example: "a,b" split on ",". The first call finds (1, 1), yields the range from
                // 0 until 1 and moves position and nextStart to 2. The second call finds nothing
                // and yields an IntRange with bounds 2 and 2. The third call sets state 0.
                current = IntRange.until(position, pos);
                // An empty match must still move forward by one character
                nextStart = (position = pos + len) + (len == 0 ? 1 : 0);
            } else {
                current = new IntRange(position, chars.length() - 1, 1);
                nextStart = -1;
            }
        }
        state = 1;
    }

    @Override
    public final boolean hasNext() {
        if (state == -1) {
            advance();
        }
        return state == 1;
    }

    @Override
    public final Object next() {
        if (state == -1) {
            advance();
        }
        if (state == 0) {
            throw new NoSuchElementException();
        }
        // current is cleared and state reset to -1, so the next call computes a fresh range
        // instead of returning this one again.
        IntRange range = current;
        range.getClass();
        current = null;
        state = -1;
        return range;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
