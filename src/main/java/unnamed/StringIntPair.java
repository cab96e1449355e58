/*
 * Immutable pair of a string and an int; the constructor takes the string first.
 */
package unnamed;

public final class StringIntPair {

    public final int number;

    public final String text;

    public StringIntPair(String text, int number) {
        this.number = number;
        this.text = text;
    }
}
