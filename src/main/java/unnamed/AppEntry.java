/*
 * Describes one launchable app with its label, package, launch intent, hidden state and icon. When
 * an icon loader is given, the icon is held only weakly and reloaded on demand, so unused
 * drawables can be freed.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public final class AppEntry {
    public final String label;
    public final String packageName;
    public final Intent launchIntent;
    public final boolean hidden;
    public final Loadable iconLoader;
    public final Drawable icon;
    public WeakReference iconRef;

    /**
     * Passing null for packageName throws NullPointerException through the getClass call.
     */
    public AppEntry(String label, String packageName, Intent launchIntent, Drawable icon, boolean hidden, ResultTask iconLoader, int defaults) {
        // Bits 16 and 32 of defaults select the default values for hidden and iconLoader.
        hidden = (defaults & 16) != 0 ? false : hidden;
        iconLoader = (defaults & 32) != 0 ? null : iconLoader;
        packageName.getClass();
        this.label = label;
        this.packageName = packageName;
        this.launchIntent = launchIntent;
        this.hidden = hidden;
        this.iconLoader = iconLoader;
        // The icon is held strongly only when there is no loader. With a loader, it is held only
        // through iconRef and may be reclaimed.
        this.icon = iconLoader == null ? icon : null;
        this.iconRef = new WeakReference(icon);
    }

    /**
     * Tries the strong icon first, then the weak cache, and calls the loader only if both are
     * empty.
     */
    public final Drawable getIcon() {
        Drawable icon = this.icon;
        if (icon != null) {
            return icon;
        }
        Drawable cached = (Drawable) this.iconRef.get();
        if (cached != null) {
            return cached;
        }
        // Reload the icon through the loader once the weak reference was cleared.
        Loadable iconLoader2 = this.iconLoader;
        // If both the icon and the loader are null, this throws NullPointerException.
        iconLoader2.getClass();
        Drawable loaded = (Drawable) iconLoader2.execute();
        // The loaded drawable is cached weakly again, so the next call reuses it until it is
        // garbage-collected.
        this.iconRef = new WeakReference(loaded);
        return loaded;
    }
}
