/*
 * Arithmetic progression of ints from first to last by step (Kotlin's IntProgression). The
 * constructor moves last down (or up, for a negative step) to the last value that first reaches
 * by whole steps, so 1, 10 step 4 runs 1, 5, 9. A progression whose first is already past last is
 * empty. iterator yields the values in order through an IntProgressionIterator.
 */
package unnamed;

import java.util.Iterator;

public class IntProgression implements java.lang.Iterable, MappedMarker {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = first;
        this.last = lastElement(first, endInclusive, step);
        this.step = step;
    }

    @Override
    public Iterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }

    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        }
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    // Remainder that is never negative, so mod(-1, 4) is 3.
    private static int mod(int a, int b) {
        int r = a % b;
        return r >= 0 ? r : r + b;
    }
}
