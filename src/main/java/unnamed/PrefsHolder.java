/*
 * Holds one SharedPreferences reference, fixed at construction, so it can be passed as a single
 * object.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefsHolder {
    public final SharedPreferences prefs;

    public PrefsHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
