/*
 * Function object that adds two numbers as ints, shared through INSTANCE. Its equals, hashCode and
 * toString are built around makeDelegate and a lazily set cachedSelf.
 */
package unnamed;

import java.io.Serializable;

public final class IntSumOperation implements BinaryFunction, Base, Serializable {
    public static final IntSumOperation INSTANCE = new IntSumOperation();
    public transient IntSumOperation cachedSelf;
    public final boolean useAltImpl;
    public final int arity;

    public IntSumOperation() {
        useAltImpl = false;
        arity = 0;
    }

    @Override // unnamed.BinaryFunction
    public final Object apply(Object obj, Object obj2) {
        // Both arguments are narrowed with intValue and added with int arithmetic, so overflow
        // wraps. For example, 2147483647 plus 1 gives -2147483648, and 2.9 plus 1 gives 3.
        int first = ((Number) obj).intValue();
        return Integer.valueOf(((Number) obj2).intValue() + first);
    }

    /**
     * The constructor always sets useAltImpl to false, so this returns a new
     * NoReflectionClassifier on every call.
     */
    public final KClassifier makeDelegate() {
        Class<Integer> type = int.class;
        if (type == null) {
            return null;
        }
        if (this.useAltImpl) {
            return new NoReflectionClassifier();
        }
        return new NoReflectionClassifier();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj != this) {
            boolean z = obj instanceof IntSumOperation;
            if (z) {
                IntSumOperation intSumOperation = (IntSumOperation) obj;
                // Two instances are equal when their arity matches and their makeDelegate results
                // compare equal through WallpaperUtils.objectsEqual.
                return this.arity == intSumOperation.arity && WallpaperUtils.objectsEqual(makeDelegate(), intSumOperation.makeDelegate());
            }
            if (z) {
                IntSumOperation intSumOperation2 = this.cachedSelf;
                if (intSumOperation2 == null) {
                    this.cachedSelf = this;
                    intSumOperation2 = this;
                }
                return obj.equals(intSumOperation2);
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return ((makeDelegate() == null ? 0 : makeDelegate().hashCode() * 31) + 3444122) * 31 - 1850509637;
    }

    @Override // java.lang.Object
    public final String toString() {
        // cachedSelf is set to this on first use, so the check below never delegates and the fixed
        // text is returned.
        IntSumOperation intSumOperation = this.cachedSelf;
        if (intSumOperation == null) {
            this.cachedSelf = this;
            intSumOperation = this;
        }
        if (intSumOperation != this) {
            return intSumOperation.toString();
        }
        return "function plus (Kotlin reflection is not available)";
    }
}
