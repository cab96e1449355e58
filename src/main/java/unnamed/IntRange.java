/*
 * Inclusive range of ints (Kotlin's IntRange), an IntProgression from first to last. until builds
 * the half-open range from..to-1 that index loops walk, so until(0, 3) yields 0, 1 and 2 and
 * until(0, 0) yields nothing. EMPTY is the shared empty range 1..0.
 */
package unnamed;

public final class IntRange extends IntProgression {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }

    public static IntRange until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            return EMPTY;
        }
        return new IntRange(from, to - 1, 1);
    }
}
