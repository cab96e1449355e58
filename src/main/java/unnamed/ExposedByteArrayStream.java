/*
 * Byte output stream whose getBuffer hands out the internal array itself, including capacity
 * beyond size().
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ExposedByteArrayStream extends ByteArrayOutputStream {
    final public byte[] getBuffer() {
        byte[] bytes = buf;
        bytes.getClass();
        return bytes;
    }

    public ExposedByteArrayStream(int size) {
        super(size);
    }
}
