/*
 * Builds a static lookup table at class load, indexed by MediaKind ordinal. Ordinal 1 maps to
 * case 1 and every other ordinal stays 0, which selects no case. Each store sits in its own try,
 * so one failure leaves the other slots as they are.
 */
package unnamed;

/** Holder for the per-enum-constant switch maps generated from {@code switch (enum)}. */
public abstract class SwitchMapHolder {
    public static final int[] mediaKindCases;

    static {
        int[] modeMap = new int[AdbResult.values().length];
        try {
            modeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        int[] typeMap = new int[MediaKind.values().length];
        try {
            typeMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        mediaKindCases = typeMap;
    }
}
