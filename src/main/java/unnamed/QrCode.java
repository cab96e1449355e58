/*
 * Encodes text as a QR code for MainActivity.makeQrBitmap: byte mode, error correction level M,
 * the smallest of versions 1 to 6 that holds it (QrTables has their sizes), and of the eight mask
 * patterns the one with the lowest penalty, as the QR standard chooses it. Returns the modules,
 * true for dark, row by row.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Only encode is callable; the constructor is private, and the helpers below share no state beyond
 * the module and function grids passed to them.
 */
public final class QrCode {
    private QrCode() {
    }

    public static boolean[][] encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int version = 0;
        // Two codewords of each version's capacity go to the 4-bit mode, the 8-bit length and the
        // terminator, so with a capacity of 16 codewords up to 14 bytes fit.
        while (version < QrTables.CAPACITIES.length && bytes.length > QrTables.CAPACITIES[version] - 2) {
            version++;
        }
        if (version == QrTables.CAPACITIES.length) {
            throw new IllegalArgumentException("too long for a QR code: " + bytes.length + " bytes");
        }
        int capacity = QrTables.CAPACITIES[version];
        ArrayList bits = new ArrayList();
        // Mode indicator 0100 selects byte mode, followed by an 8-bit byte count.
        QrTables.appendBits(bits, 4, 4);
        QrTables.appendBits(bits, bytes.length, 8);
        for (byte b : bytes) {
            QrTables.appendBits(bits, b & 0xff, 8);
        }
        // Terminator of up to four zero bits, shortened when the data already ends near capacity.
        QrTables.appendBits(bits, 0, Math.min(4, capacity * 8 - bits.size()));
        QrTables.appendBits(bits, 0, (8 - bits.size() % 8) % 8);
        // XOR with 0xec ^ 0x11 flips pad between 0xec and 0x11, so the pad bytes alternate until
        // capacity is reached.
        for (int pad = 0xec; bits.size() < capacity * 8; pad ^= 0xec ^ 0x11) {
            QrTables.appendBits(bits, pad, 8);
        }
        byte[] data = new byte[capacity];
        for (int i = 0; i < bits.size(); i++) {
            if ((Boolean) bits.get(i)) {
                // Packs bits most significant first: bit 9 sets 0x40 in data[1].
                data[i >> 3] |= 0x80 >> (i & 7);
            }
        }
        // Equal-sized blocks, each with its Reed-Solomon codewords, interleaved.
        int blocks = QrTables.BLOCK_COUNTS[version];
        int ecLength = QrTables.EC_CODEWORDS[version];
        int blockLength = capacity / blocks;
        int[] divisor = divisor(ecLength);
        byte[] all = new byte[capacity + blocks * ecLength];
        for (int block = 0; block < blocks; block++) {
            int[] rest = new int[ecLength];
            for (int i = 0; i < blockLength; i++) {
                int value = data[block * blockLength + i] & 0xff;
                // Data codeword i of block k lands at i * blocks + k, so with two blocks the
                // output runs block 0, block 1, block 0, and so on.
                all[i * blocks + block] = (byte) value;
                // Polynomial long division by the generator, one codeword per step; rest ends as
                // the Reed-Solomon remainder.
                int factor = value ^ rest[0];
                System.arraycopy(rest, 1, rest, 0, ecLength - 1);
                rest[ecLength - 1] = 0;
                for (int j = 0; j < ecLength; j++) {
                    rest[j] ^= multiply(divisor[j], factor);
                }
            }
            for (int j = 0; j < ecLength; j++) {
                // Error-correction codewords follow all data codewords, interleaved the same way.
                all[capacity + j * blocks + block] = (byte) rest[j];
            }
        }
        // version is an index from 0, so index 0 gives a 21-module symbol and index 5 gives 41.
        int size = 21 + 4 * version;
        boolean[][] modules = new boolean[size][size];
        boolean[][] function = new boolean[size][size];
        for (int i = 0; i < size; i++) {
            // Timing patterns on row 6 and column 6, dark on even positions; setModule also marks
            // them in function so data skips them.
            QrTables.setModule(modules, function, 6, i, i % 2 == 0);
            QrTables.setModule(modules, function, i, 6, i % 2 == 0);
        }
        finder(modules, function, 3, 3);
        finder(modules, function, 3, size - 4);
        finder(modules, function, size - 4, 3);
        // Symbols past the smallest get one alignment pattern centred 7 modules from the
        // bottom-right: a dark centre and a dark ring at distance 2.
        if (version > 0) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    QrTables.setModule(modules, function, size - 7 + dy, size - 7 + dx, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }
        // Reserves the format modules now so the data placement skips them; each mask draws its
        // own format at 417.
        drawFormat(modules, function, 0);
        QrTables.setModule(modules, function, size - 8, 8, true);
        int index = 0;
        // Column pairs are filled right to left, and column 6 (timing) is stepped over by moving
        // to 5.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            // Direction alternates per pair: the first pair (right = size - 1) goes upward, the
            // next downward.
            boolean upward = ((right + 1) & 2) == 0;
            for (int vert = 0; vert < size; vert++) {
                int row = upward ? size - 1 - vert : vert;
                for (int j = 0; j < 2; j++) {
                    int col = right - j;
                    if (function[row][col]) {
                        continue;
                    }
                    // Positions past the codewords are remainder bits and stay light.
                    modules[row][col] = index < all.length * 8 && ((all[index >> 3] >> (7 - (index & 7))) & 1) == 1;
                    index++;
                }
            }
        }
        boolean[][] best = null;
        int bestPenalty = Integer.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            boolean[][] masked = new boolean[size][];
            for (int row = 0; row < size; row++) {
                masked[row] = modules[row].clone();
                for (int col = 0; col < size; col++) {
                    // Only data modules are inverted; function modules keep their pattern.
                    masked[row][col] ^= !function[row][col] && isMasked(mask, row, col);
                }
            }
            drawFormat(masked, function, mask);
            int penalty = penalty(masked);
            // Strict less-than keeps the lower mask on a tie.
            if (penalty < bestPenalty) {
                best = masked;
                bestPenalty = penalty;
            }
        }
        return best;
    }

    /** Format information: level M (00) with the mask, BCH-coded and masked with QrTables' bits. */
    private static void drawFormat(boolean[][] modules, boolean[][] function, int mask) {
        int size = modules.length;
        int rest = mask;
        // Ten shift-and-reduce steps give the 10-bit BCH remainder of mask times x^10 by the
        // generator 0x537; level M contributes zero bits, so the data is the mask alone.
        for (int i = 0; i < 10; i++) {
            rest = (rest << 1) ^ ((rest >> 9) * 0x537);
        }
        int bits = mask << 10 | rest;
        for (int i = 0; i < 15; i++) {
            boolean bit = (((bits >> i) & 1) == 1) ^ QrTables.isFormatMaskBit(i);
            // Maps bit i to a module along row or column 8, skipping index 6 where the timing
            // pattern lies.
            int a = i < 6 ? i : i < 8 ? i + 1 : 14 - i;
            if (i < 8) {
                QrTables.setModule(modules, function, a, 8, bit);
                QrTables.setModule(modules, function, 8, size - 1 - i, bit);
            } else {
                // Bit 8 goes to column 7 for the same reason.
                QrTables.setModule(modules, function, 8, i == 8 ? 7 : a, bit);
                QrTables.setModule(modules, function, size - 15 + i, 8, bit);
            }
        }
    }

    /** Whether the mask pattern inverts the module at row, col. */
    private static boolean isMasked(int mask, int row, int col) {
        switch (mask) {
            case 0: return (row + col) % 2 == 0;
            case 1: return row % 2 == 0;
            case 2: return col % 3 == 0;
            case 3: return (row + col) % 3 == 0;
            case 4: return (row / 2 + col / 3) % 2 == 0;
            case 5: return row * col % 2 + row * col % 3 == 0;
            case 6: return (row * col % 2 + row * col % 3) % 2 == 0;
            default: return ((row + col) % 2 + row * col % 3) % 2 == 0;
        }
    }

    /**
     * The standard's penalty of a symbol: runs of five or more alike in a row or column, 2x2
     * blocks alike, finder-like 1:1:3:1:1 runs with four light modules of the symbol before or
     * after them, and dark modules away from half.
     */
    private static int penalty(boolean[][] modules) {
        int size = modules.length;
        int result = 0;
        int dark = 0;
        for (int a = 0; a < size; a++) {
            for (int column = 0; column < 2; column++) {
                long line = 0;
                int run = 0;
                for (int b = 0; b < size; b++) {
                    boolean here = column == 0 ? modules[a][b] : modules[b][a];
                    // line holds the previous modules as bits, low bit first, so run counts equal
                    // neighbours; a long keeps up to 64 modules.
                    run = b > 0 && here == ((line >> (b - 1) & 1) == 1) ? run + 1 : 1;
                    // A run of five scores 3 and each longer module 1 more, so a run of seven
                    // scores 5.
                    result += run == 5 ? 3 : run > 5 ? 1 : 0;
                    line |= here ? 1L << b : 0;
                }
                for (int b = 0; b + 7 <= size; b++) {
                    // 0x5d is the dark-light-dark-dark-dark-light-dark pattern; it scores 40 when
                    // four light modules inside the symbol lie before or after it.
                    if ((line >> b & 0x7f) == 0x5d && (b >= 4 && (line >> (b - 4) & 0xf) == 0 || b + 11 <= size && (line >> (b + 7) & 0xf) == 0)) {
                        result += 40;
                    }
                }
            }
            for (int b = 0; b < size; b++) {
                dark += modules[a][b] ? 1 : 0;
                if (a > 0 && b > 0 && modules[a][b] == modules[a - 1][b] && modules[a][b] == modules[a][b - 1]
                        && modules[a][b] == modules[a - 1][b - 1]) {
                    result += 3;
                }
            }
        }
        // Deviation of the dark share from half in 5% steps, 10 points each: 60% dark gives 20.
        return result + Math.abs(dark * 20 - size * size * 10) / (size * size) * 10;
    }

    /**
     * Draws a 9x9 square around the centre, clipped at the edges: dark at distances 0, 1 and 3,
     * light at 2 and at 4, the separator.
     */
    private static void finder(boolean[][] modules, boolean[][] function, int row, int col) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int r = row + dy;
                int c = col + dx;
                int distance = Math.max(Math.abs(dx), Math.abs(dy));
                if (r >= 0 && r < modules.length && c >= 0 && c < modules.length) {
                    QrTables.setModule(modules, function, r, c, distance != 2 && distance != 4);
                }
            }
        }
    }

    /**
     * Multiplies out (x - 2^i) for i from 0 to degree - 1; result holds the coefficients highest
     * first without the leading 1.
     */
    private static int[] divisor(int degree) {
        int[] result = new int[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = multiply(result[j], root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 2);
        }
        return result;
    }

    private static int multiply(int a, int b) {
        // Adds the logs and indexes GF_EXP by the sum with no modulo, so GF_EXP has to span twice
        // the field's log range.
        return a == 0 || b == 0 ? 0 : QrTables.GF_EXP[QrTables.GF_LOG[a] + QrTables.GF_LOG[b]];
    }
}
