/*
 * Static helpers that build an exception message from their arguments and always throw, so callers
 * can raise an error in one call. None of them returns normally.
 */
package unnamed;

import java.io.IOException;

public final class ThrowHelper {

    public static void throwIllegalArgument(Object obj)
    {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwIoException(String str, int number) throws IOException
    {
        throw new IOException(new StringBuilder(str).append(number).toString());
    }

    public static void throwIllegalArgumentDetailed(String str, int number, Object obj)
    {
        StringBuilder sb = new StringBuilder(str).append(number).append(obj);
        throw new IllegalArgumentException(sb.toString());
    }
}
