/*
 * One function object serving several small mappings, chosen by mode. Modes 0 and 1 test for a
 * cleared weak reference, and 2 and 3 read a MenuTarget's selected flag. Mode 4 renames a string,
 * 5 reads a file's modification time, 6 and 7 format entries as text, and any other mode maps a
 * Boolean to HttpClient.UNIT. Booleans come back boxed because apply returns Object. Each branch
 * casts its input, so a mode given the wrong kind of input throws ClassCastException.
 */
package unnamed;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

public final class KeyExtractor implements ColorBinder {
    public final int mode;

    public KeyExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        boolean z = false;
        switch (i) {
            case 0:
                IconDrawState drawState = (IconDrawState) obj;
                drawState.getClass();
                // Mode 0 returns true once the IconDrawState's iconRef no longer holds its object,
                // and false while it does.
                if (drawState.iconRef.get() == null) {
                    z = true;
                }
                return z;
            case 1:
                Reference reference = (WeakReference) obj;
                reference.getClass();
                if (reference.get() == null) {
                    z = true;
                }
                return z;
            case 2:
                MenuTarget target = (MenuTarget) obj;
                target.getClass();
                return target.selected;
            case 3:
                MenuTarget menuTarget = (MenuTarget) obj;
                menuTarget.getClass();
                return menuTarget.selected;
            case 4:
                String name = (String) obj;
                name.getClass();
                // Only the exact string "timer" becomes "heart"; every other value passes through
                // unchanged.
                if (name.equals("timer")) {
                    name = "heart";
                }
                return name;
            case 5:
                // File.lastModified returns 0 for a missing file or on an I/O error, so such files
                // sort as the oldest.
                return Long.valueOf(((File) obj).lastModified());
            case 6:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                Object key = entry.getKey();
                NamePair names = (NamePair) entry.getValue();
                String firstName = names.first;
                String secondName = names.second;
                // Example: key 5 with names "A" and "B" gives "5\tA\tB", three tab-separated
                // fields.
                return key + "\t" + firstName + "\t" + secondName;
            case 7:
                KeyValuePair pair = (KeyValuePair) obj;
                pair.getClass();
                Object first = pair.first;
                Object second = pair.second;
                // Example: the pair ("x", 3) gives "x=3"; a null part appears as "null" through
                // string concatenation.
                return first + "=" + second;
            // The cast and getClass throw on a non-Boolean or null input; otherwise the value is
            // ignored and UNIT returned.
            default:
                ((Boolean) obj).getClass();
                return HttpClient.UNIT;
        }
    }
}
