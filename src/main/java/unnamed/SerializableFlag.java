/*
 * Mutable, serializable boolean holder that prints as its value.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableFlag implements Serializable {
    public boolean value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
