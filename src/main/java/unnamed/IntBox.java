/*
 * Mutable serializable int holder whose toString prints the bare number, so 7 gives "7".
 */
package unnamed;

import java.io.Serializable;

public final class IntBox implements Serializable {
    public int value;

    public final String toString() {
        return String.valueOf(this.value);
    }
}
