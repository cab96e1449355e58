/*
 * Encodes text as a QR code for MainActivity.makeQrBitmap: byte mode, error correction level M,
 * the smallest of versions 1 to 6 that holds it (QrTables has their sizes), mask pattern 0.
 * Returns the modules, true for dark, row by row.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class QrCode {
    private QrCode() {
    }

    public static boolean[][] encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int version = 0;
        while (version < QrTables.CAPACITIES.length && bytes.length > QrTables.CAPACITIES[version] - 2) {
            version++;
        }
        if (version == QrTables.CAPACITIES.length) {
            throw new IllegalArgumentException("too long for a QR code: " + bytes.length + " bytes");
        }
        int capacity = QrTables.CAPACITIES[version];
        ArrayList bits = new ArrayList();
        QrTables.appendBits(bits, 4, 4);
        QrTables.appendBits(bits, bytes.length, 8);
        for (byte b : bytes) {
            QrTables.appendBits(bits, b & 0xff, 8);
        }
        QrTables.appendBits(bits, 0, Math.min(4, capacity * 8 - bits.size()));
        QrTables.appendBits(bits, 0, (8 - bits.size() % 8) % 8);
        for (int pad = 0xec; bits.size() < capacity * 8; pad ^= 0xec ^ 0x11) {
            QrTables.appendBits(bits, pad, 8);
        }
        byte[] data = new byte[capacity];
        for (int i = 0; i < bits.size(); i++) {
            if ((Boolean) bits.get(i)) {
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
                all[i * blocks + block] = (byte) value;
                int factor = value ^ rest[0];
                System.arraycopy(rest, 1, rest, 0, ecLength - 1);
                rest[ecLength - 1] = 0;
                for (int j = 0; j < ecLength; j++) {
                    rest[j] ^= multiply(divisor[j], factor);
                }
            }
            for (int j = 0; j < ecLength; j++) {
                all[capacity + j * blocks + block] = (byte) rest[j];
            }
        }
        int size = 21 + 4 * version;
        boolean[][] modules = new boolean[size][size];
        boolean[][] function = new boolean[size][size];
        for (int i = 0; i < size; i++) {
            QrTables.setModule(modules, function, 6, i, i % 2 == 0);
            QrTables.setModule(modules, function, i, 6, i % 2 == 0);
        }
        finder(modules, function, 3, 3);
        finder(modules, function, 3, size - 4);
        finder(modules, function, size - 4, 3);
        if (version > 0) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    QrTables.setModule(modules, function, size - 7 + dy, size - 7 + dx, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }
        // Format information: level M (00) with mask 0, BCH-coded and masked.
        for (int i = 0; i < 15; i++) {
            boolean bit = QrTables.isFormatMaskBit(i);
            int a = i < 6 ? i : i < 8 ? i + 1 : 14 - i;
            if (i < 8) {
                QrTables.setModule(modules, function, a, 8, bit);
                QrTables.setModule(modules, function, 8, size - 1 - i, bit);
            } else {
                QrTables.setModule(modules, function, 8, i == 8 ? 7 : a, bit);
                QrTables.setModule(modules, function, size - 15 + i, 8, bit);
            }
        }
        QrTables.setModule(modules, function, size - 8, 8, true);
        int index = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            boolean upward = ((right + 1) & 2) == 0;
            for (int vert = 0; vert < size; vert++) {
                int row = upward ? size - 1 - vert : vert;
                for (int j = 0; j < 2; j++) {
                    int col = right - j;
                    if (function[row][col]) {
                        continue;
                    }
                    boolean dark = index < all.length * 8 && ((all[index >> 3] >> (7 - (index & 7))) & 1) == 1;
                    index++;
                    modules[row][col] = dark ^ ((row + col) % 2 == 0);
                }
            }
        }
        return modules;
    }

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
        return a == 0 || b == 0 ? 0 : QrTables.GF_EXP[QrTables.GF_LOG[a] + QrTables.GF_LOG[b]];
    }
}
