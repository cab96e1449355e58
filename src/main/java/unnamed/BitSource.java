/*
 * A source of random numbers (Kotlin's Random). Subclasses give next(bits); the rest is built on
 * it. impl is the shared default source (a DelegatingCounter), which forwards to delegate, a
 * RandomProvider with one java.util.Random per thread.
 */
package unnamed;

public abstract class BitSource {
    public static final BitSource delegate = new RandomProvider();
    public static final BitSource impl = new DelegatingCounter();

    /** Subclasses pass 0; the value carries no state. */
    public BitSource(int unused) {
    }

    /** Returns numBits random bits (0 to 32) in the low bits of the result. */
    public abstract int next(int numBits);

    /** Returns a random int over the whole int range. */
    public int bits() {
        return next(32);
    }

    /** Returns a random int from 0 up to, not including, until. */
    public int nextInt(int until) {
        return range(0, until);
    }

    /**
     * Returns a random int from origin up to, not including, bound; an empty range throws
     * IllegalArgumentException. A power-of-two span takes bits directly, other spans reject the
     * values that would make the result uneven.
     */
    public int range(int origin, int bound) {
        if (bound <= origin) {
            throw new IllegalArgumentException("Random range is empty: [" + origin + ", " + bound + ").");
        }
        int n = bound - origin;
        if (n > 0 || n == Integer.MIN_VALUE) {
            int rnd;
            if ((n & -n) == n) {
                rnd = next(31 - Integer.numberOfLeadingZeros(n));
            } else {
                int value;
                int random;
                do {
                    random = bits() >>> 1;
                    value = random % n;
                } while (random - value + (n - 1) < 0);
                rnd = value;
            }
            return origin + rnd;
        }
        while (true) {
            int rnd = bits();
            if (origin <= rnd && rnd < bound) {
                return rnd;
            }
        }
    }
}
