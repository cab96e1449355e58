/*
 * Reports a web service answer that was not a success: report logs the given text followed by the
 * HTTP status, for example "Trakt answered 401". ServiceAuth calls it before it gives up and
 * returns null.
 */
package unnamed;

import android.util.Log;

public abstract class ResponseErrors {

    public static final void report(String message, int status) {
        Log.w("Welrirel Launcher", message + status);
    }
}
