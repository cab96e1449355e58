/*
 * Wraps one int, fixed at construction, so it can be passed where an object is needed.
 */
package unnamed;

public final class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
