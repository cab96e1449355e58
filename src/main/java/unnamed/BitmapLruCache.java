/*
 * Sizes each entry of an Android LruCache of String keys to Bitmap values by the bitmap's byte
 * count, so maxSize is a byte budget rather than an entry count. Every variant takes the same
 * path, so variant never changes the size reported.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    public final int variant;

    public BitmapLruCache(int maxSize, int variant) {
        super(maxSize);
        this.variant = variant;
    }

    @Override // android.util.LruCache
    public final int sizeOf(Object obj, Object obj2) {
        // The getClass calls throw NullPointerException on a null key or value before the size is
        // read. Example: a 100x100 ARGB_8888 bitmap reports 40000 bytes, four per pixel, and
        // counts that much against maxSize.
        switch (this.variant) {
            case 0:
                String key = (String) obj;
                Bitmap value = (Bitmap) obj2;
                key.getClass();
                value.getClass();
                return value.getByteCount();
            case 1:
                String key2 = (String) obj;
                Bitmap value2 = (Bitmap) obj2;
                key2.getClass();
                value2.getClass();
                return value2.getByteCount();
            case 2:
                String key3 = (String) obj;
                Bitmap value3 = (Bitmap) obj2;
                key3.getClass();
                value3.getClass();
                return value3.getByteCount();
            case 3:
                String key4 = (String) obj;
                Bitmap value4 = (Bitmap) obj2;
                key4.getClass();
                value4.getClass();
                return value4.getByteCount();
            default:
                String key5 = (String) obj;
                Bitmap value5 = (Bitmap) obj2;
                key5.getClass();
                value5.getClass();
                return value5.getByteCount();
        }
    }
}
