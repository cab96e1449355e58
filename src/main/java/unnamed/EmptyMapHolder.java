/*
 * Holds the shared read-only empty map (Kotlin's emptyMap()), used where a request has no headers
 * or a settings transfer has no values.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapHolder {
    public static final Map INSTANCE = Collections.emptyMap();
}
