/*
 * Adapts a java.util.Random, supplied by subclasses, to BitSource.
 */
package unnamed;

import java.util.Random;

public abstract class RandomBase extends BitSource {

    @Override
    public final int next(int bitCount) {
        // Keeps the top bitCount bits; the mask is all ones for positive bitCount and 0 for 0,
        // where a shift by 32 would otherwise return the whole int.
        return (random().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public final int bits() {
        return random().nextInt();
    }

    public abstract Random random();

    public RandomBase() {
        super(0);
    }
}
