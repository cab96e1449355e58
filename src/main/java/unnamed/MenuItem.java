/*
 * Immutable triple of three nullable values that is compared by value and prints as a tuple. It
 * holds a settings option (label, value text, action) as made by MainActivity.createOption and
 * buildMenuRow, a settings section (title id, key, children), a TV channel (package, channel name,
 * ...), a glass region (icon, rect, bitmap) or a photo folder (path, name, count).
 */
package unnamed;

import java.io.Serializable;

public final class MenuItem<A, B, C> implements Serializable {
    public final A first;
    public final B second;
    public final C third;

    public MenuItem(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuItem)) {
            return false;
        }
        MenuItem item = (MenuItem) other;
        return WallpaperUtils.objectsEqual(this.first, item.first)
                && WallpaperUtils.objectsEqual(this.second, item.second)
                && WallpaperUtils.objectsEqual(this.third, item.third);
    }

    @Override
    public final int hashCode() {
        // Like KeyValuePair: 31 times the running hash plus the next value's hash, 0 for null.
        int hash = this.first == null ? 0 : this.first.hashCode();
        hash = hash * 31 + (this.second == null ? 0 : this.second.hashCode());
        return hash * 31 + (this.third == null ? 0 : this.third.hashCode());
    }

    @Override
    public final String toString() {
        // Prints as (first, second, third); a null part prints as null.
        return "(" + this.first + ", " + this.second + ", " + this.third + ")";
    }
}
