/*
 * Describes the int type without reflection: all instances equal each other, hash like int.class,
 * and print as int with a note that Kotlin reflection is unavailable.
 */
package unnamed;

public final class NoReflectionClassifier implements KClassifier {
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof NoReflectionClassifier) {
            Class<Integer> type = int.class;
            if (WallpaperUtils.objectsEqual(type, type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return int.class.hashCode();
    }

    @Override
    public final String toString() {
        return int.class + " (Kotlin reflection is not available)";
    }
}
