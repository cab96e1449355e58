/*
 * Returns the Random held by this instance's own RandomHolder. getClass() throws
 * NullPointerException if the holder gives back null.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends RandomBase {
    public final RandomHolder holder = new RandomHolder();

    @Override
    public final Random random() {
        Object random = this.holder.get();
        random.getClass();
        return (Random) random;
    }
}
