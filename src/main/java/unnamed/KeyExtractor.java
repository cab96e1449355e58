/*
 * One function object serving several small mappings, chosen by mode. Modes 0 and 1 test for a
 * cleared weak reference, and 2 and 3 read a MenuTarget's selected flag. Mode 4 renames a string,
 * 5 reads a file's modification time, 6 and 7 format entries as text, and any other mode maps a
 * Boolean to HttpClient.UNIT. Booleans come back boxed because apply returns Object. Each branch
 * casts its input, so a mode given the wrong kind of input throws ClassCastException.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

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
                IconDrawState fVar = (IconDrawState) obj;
                fVar.getClass();
                // Mode 0 returns true once the IconDrawState's iconRef no longer holds its object,
                // and false while it does.
                if (fVar.iconRef.get() == null) {
                    z = true;
                }
                return z;
            case 1:
                Reference reference = (WeakReference) obj;
                String str = MainActivity.cachedVariant;
                reference.getClass();
                if (reference.get() == null) {
                    z = true;
                }
                return z;
            case 2:
                MenuTarget zVar = (MenuTarget) obj;
                String str2 = MainActivity.cachedVariant;
                zVar.getClass();
                return zVar.selected;
            case 3:
                MenuTarget zVar2 = (MenuTarget) obj;
                String str3 = MainActivity.cachedVariant;
                zVar2.getClass();
                return zVar2.selected;
            case 4:
                String str4 = (String) obj;
                String str5 = MainActivity.cachedVariant;
                str4.getClass();
                // Only the exact string "timer" becomes "heart"; every other value passes through
                // unchanged.
                if (str4.equals("timer")) {
                    str4 = "heart";
                }
                return str4;
            case 5:
                // File.lastModified returns 0 for a missing file or on an I/O error, so such files
                // sort as the oldest.
                return Long.valueOf(((File) obj).lastModified());
            case 6:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                Object key = entry.getKey();
                NamePair dVar = (NamePair) entry.getValue();
                String str6 = dVar.first;
                NamePair dVar2 = (NamePair) entry.getValue();
                String str7 = dVar2.second;
                // Example: key 5 with names "A" and "B" gives "5\tA\tB", three tab-separated
                // fields.
                return key + "\t" + str6 + "\t" + str7;
            case 7:
                KeyValuePair pair = (KeyValuePair) obj;
                pair.getClass();
                Object obj2 = pair.first;
                Object obj3 = pair.second;
                // Example: the pair ("x", 3) gives "x=3"; a null part appears as "null" through
                // string concatenation.
                return obj2 + "=" + obj3;
            // The cast and getClass throw on a non-Boolean or null input; otherwise the value is
            // ignored and UNIT returned.
            default:
                ((Boolean) obj).getClass();
                return HttpClient.UNIT;
        }
    }
}
