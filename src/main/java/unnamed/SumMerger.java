/*
 * Merge function for Map.merge that adds the old and the new count as ints through
 * IntSumOperation, so merging 1 into 2 gives 3.
 */
package unnamed;

import java.util.function.BiFunction;

public final class SumMerger implements BiFunction {
    @Override
    public final Object apply(Object oldValue, Object value) {
        return IntSumOperation.INSTANCE.apply(oldValue, value);
    }
}
