/*
 * The app row's show modes that MainActivity.getRowShowMode may return; in "down" the app row makes
 * way while a card or the watch title has focus, and in "never" it is hidden.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class LayoutModes {
    public static final Set VALID_MODES = Collections.unmodifiableSet(new LinkedHashSet(Arrays.asList("always", "down", "never")));
}
