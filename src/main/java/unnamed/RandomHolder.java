/*
 * Gives each thread its own Random, created on first use.
 */
package unnamed;

import java.util.Random;

public final class RandomHolder extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new Random();
    }
}
