/*
 * A ColorBinder whose apply behaviour is chosen by kind, using target as context. Kind 0 formats a
 * collection element, kind 1 tests whether a weak reference points to the target's glass, kind 2
 * tests that an id is missing from a set, and any other kind reads a name from a JSON array.
 * Checked exceptions are rethrown unchanged.
 */
package unnamed;

import dev.welrirel.launcher.GlassBox;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import org.json.JSONArray;

public final class Mapper implements ColorBinder {

    public final int kind;
    public final Object target;

    public Mapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        try {
            int kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 0:
                    // An element that is the collection itself prints as a placeholder, which
                    // prevents endless recursion when a collection contains itself.
                    return obj == ((BaseList) target) ? "(this Collection)" : String.valueOf(obj);
                case 1:
                    WeakReference weak = (WeakReference) obj;
                    return weak.get() == ((GlassBox) target).getGlass();
                case 2:
                    // Returns true when the Long is not in the set; a null obj is looked up as
                    // null.
                    return !((HashSet) target).contains((Long) obj);
                default:
                    // Treats obj as an index. A missing index or a non-object entry raises a
                    // JSONException, which sneakyThrow passes up unchanged. A missing "name" gives
                    // an empty string.
                    return ((JSONArray) target).getJSONObject((Integer) obj).optString("name");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
