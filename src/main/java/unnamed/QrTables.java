/*
 * Static tables and bit helpers for building QR codes. These cover Galois-field arithmetic tables,
 * bit appending and module marking.
 */
package unnamed;

import java.util.ArrayList;

public abstract class QrTables {
    public static final int[] CAPACITIES = {16, 28, 44, 64, 86, 108};
    public static final int[] EC_CODEWORDS = {10, 16, 26, 18, 24, 16};
    public static final int[] BLOCK_COUNTS = {1, 1, 1, 2, 2, 4};
    public static final int[] GF_EXP = new int[512];
    public static final int[] GF_LOG = new int[256];

    public static final boolean isFormatMaskBit(int i) {
        return ((21522 >> i) & 1) == 1;
    }

    public static final void appendBits(ArrayList list, int value, int nBits) {
        // Appends the lowest nBits of value, most significant first; for example value 5 with
        // nBits 3 adds true, false, true.
        for (int i = nBits - 1; -1 < i; i--) {
            list.add(Boolean.valueOf(((value >> i) & 1) == 1));
        }
    }

    /**
     * Marks the module as a function module as well as setting its colour, so later steps can tell
     * it apart from data modules.
     */
    public static final void setModule(boolean[][] modules, boolean[][] isFunction, int row, int col, boolean dark) {
        modules[row][col] = dark;
        isFunction[row][col] = true;
    }

    // Exponent and log tables over GF(256) with the reducing polynomial 0x11d.
    static {
        int x = 1;
        for (int exp = 0; exp < 255; exp++) {
            GF_EXP[exp] = x;
            GF_LOG[x] = exp;
            // Doubling followed by the reduction walks all 255 nonzero field elements once each;
            // GF_LOG[0] is never written and stays 0, so zero operands need separate handling.
            x <<= 1;
            if ((x & 256) != 0) {
                x ^= 285;
            }
        }
        // Repeating the exponents up to index 511 lets a product be read as GF_EXP[GF_LOG[a] +
        // GF_LOG[b]] without reducing the sum modulo 255.
        for (int exp2 = 255; exp2 < 512; exp2++) {
            GF_EXP[exp2] = GF_EXP[exp2 - 255];
        }
    }
}
