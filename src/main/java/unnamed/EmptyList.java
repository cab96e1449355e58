/*
 * Holds the shared read-only empty list (Kotlin's emptyList()) that list helpers and callers use
 * when there are no elements.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyList {
    public static final List INSTANCE = Collections.emptyList();
}
