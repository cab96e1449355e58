/*
 * Splits a string into lines on demand, treating \n, \r and \r\n each as one break and leaving the
 * break out of the returned text. hasNext finds the next break from position and caches the line
 * end in lineEnd; next returns that line and moves position past the break.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator, MappedMarker {
    public int lineEnd;
    public final String text;
    // Length of the line break after the current line, -1 once the text is exhausted
    public int nextStart;
    /**
     * 0 means the next line has not been located yet, 1 means it is cached in lineEnd, and 2 means
     * iteration has ended.
     */
    public int state;
    public int position;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        if (state == 0) {
            int newlineEnd = 2;
            if (nextStart < 0) {
                state = 2;
                return false;
            }
            int newlineStart = text.length();
            int offset = position;
            int len = text.length();
            while (true) {
                // With no break left, the line runs to the end of the text. For a, CR, LF, b the
                // first line ends at 1 with a 2-character break, giving "a", then "b". A trailing
                // break, as in a followed by LF, yields a final empty line.
                if (offset >= len) {
                    newlineEnd = -1;
                    break;
                }
                char ch = text.charAt(offset);
                if (ch != '\n' && ch != '\r') {
                    offset++;
                    continue;
                }
                int next;
                if (ch != '\r' || (next = offset + 1) >= text.length() || text.charAt(next) != '\n') {
                    newlineEnd = 1;
                }
                newlineStart = offset;
                break;
            }
            state = 1;
            nextStart = newlineEnd;
            lineEnd = newlineStart;
            return true;
        }
        return state == 1;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = 0;
        int end = lineEnd;
        int start = position;
        position = end + nextStart;
        String result = text;
        return result.subSequence(start, end).toString();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
