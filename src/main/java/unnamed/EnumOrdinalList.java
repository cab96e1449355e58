/*
 * Presents a fixed array of enum constants as a read-only list whose lookups use each constant's
 * ordinal as its index instead of scanning. Membership and position checks assume values[i] has
 * ordinal i. A constant is found only if the slot at its ordinal holds that very instance,
 * compared by identity.
 */
package unnamed;

import java.io.Serializable;

public final class EnumOrdinalList extends BaseList implements Serializable {
    public final Enum[] values;

    /**
     * The array is stored as given, not copied, so later writes to it show through the list.
     */
    public EnumOrdinalList(Enum[] values) {
        super(0);
        this.values = values;
    }

    @Override
    public final int size() {
        return this.values.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum value = (Enum) obj;
        int ordinal = value.ordinal();
        Enum[] enumArr = this.values;
        // An out-of-range ordinal maps to null, which never matches a real constant. A constant of
        // another enum type whose ordinal happens to fit still fails, because the slot holds a
        // different instance.
        if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == value) {
            return true;
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        Enum[] enumArr = this.values;
        if (i < 0 || i >= enumArr.length) {
            throw new IndexOutOfBoundsException(ViewHelpers.joinMixed("index: ", i, ", size: ", enumArr.length));
        }
        return enumArr[i];
    }

    @Override
    public final int indexOf(Object obj) {
        Enum found;
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum value = (Enum) obj;
        int ordinal = value.ordinal();
        Enum[] enumArr = this.values;

        if (ordinal >= 0 && ordinal < enumArr.length) {
            found = enumArr[ordinal];
        } else {
            found = null;
        }
        if (found == value) {
            return ordinal;
        }
        return -1;
    }

    /**
     * Checks only the slot at the ordinal, exactly as indexOf does, so both methods always return
     * the same position.
     */
    @Override
    public final int lastIndexOf(Object obj) {
        Enum found;
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum value = (Enum) obj;
        int ordinal = value.ordinal();
        Enum[] enumArr = this.values;

        if (ordinal >= 0 && ordinal < enumArr.length) {
            found = enumArr[ordinal];
        } else {
            found = null;
        }
        if (found == value) {
            return ordinal;
        }
        return -1;
    }
}
