/*
 * Holds the shared read-only empty set (Kotlin's emptySet()), used as the default for missing
 * string sets and by SetUtils.setOf for no elements.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmptyCollections {
    public static final Set INSTANCE = Collections.emptySet();
}
