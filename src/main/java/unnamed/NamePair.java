/*
 * Immutable pair of two strings, both null-checked in the constructor.
 */
package unnamed;

public final class NamePair {
    public final String first;
    public final String second;

    public NamePair(String first, String second) {
        first.getClass();
        second.getClass();
        this.first = first;
        this.second = second;
    }
}
