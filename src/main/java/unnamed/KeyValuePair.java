/*
 * Immutable pair of two nullable values that is compared by value and prints as a tuple.
 */
package unnamed;

import java.io.Serializable;

public final class KeyValuePair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyValuePair)) {
            return false;
        }
        KeyValuePair keyValuePair = (KeyValuePair) other;
        if (!WallpaperUtils.objectsEqual(this.first, keyValuePair.first)) {
            return false;
        }
        return WallpaperUtils.objectsEqual(this.second, keyValuePair.second);
    }

    @Override
    public final int hashCode() {
        A a = this.first;
        // The hash is 31 times the first value's hash plus the second's, with 0 for null. For
        // example, hashes 2 and 3 give 65, so equal pairs always share a hash.
        int iHashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.second;
        return iHashCode + (b != null ? b.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints as (first, second), for example (1, x); a null part prints as null.
        return "(" + this.first + ", " + this.second + ")";
    }

    public KeyValuePair(A a, B b) {
        this.first = a;
        this.second = b;
    }
}
