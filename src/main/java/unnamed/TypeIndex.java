/*
 * Stands in as a KClassifier for int when Kotlin reflection is unavailable. A static block pairs
 * 23 interfaces with their list positions. Equality, hash code and text are all based on this
 * class's wrapper class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TypeIndex implements KClassifier {

    static {
        // Each class is paired with its position in this array, from 0 for Callback to 22 for
        // ExtendedListener, so reordering the array changes every pairing.
        Iterable listOf = CollectionUtilsKt.listOf(new Class[]{Callback.class, ColorBinder.class, BinaryFunction.class, Refreshable.class, ExtendedCallback.class, ResultSource.class, BaseTask.class, SevenArgFunction.class, Tagged.class, NineArgFunction.class, ConfigurableTarget.class, ItemMarker.class, ImageSource.class, Job.class, LayoutHook.class, ReadyListener.class, ReadyCallback.class, DisplayListener.class, SettingsCallback.class, ThemeCallback.class, TwentyArgFunction.class, EnumList.class, ExtendedListener.class});
        ArrayList arrayList = new ArrayList(IterableUtils.collectionSizeOrDefault(listOf, 10));
        int i = 0;
        for (Object obj : listOf) {
            int i2 = i + 1;
            // The counter can only go negative through int overflow, which throws instead of
            // adding a pair.
            if (i >= 0) {
                Class cls = (Class) obj;
                Integer valueOf = Integer.valueOf(i);
                arrayList.add(new KeyValuePair(cls, valueOf));
                i = i2;
            } else {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
        }
        int size = arrayList.size();
        // No map is built for an empty list. One pair uses a singleton map, and more pairs use an
        // insertion-ordered LinkedHashMap sized for the count.
        if (size != 0) {
            if (size != 1) {
                Map linkedHashMap = new LinkedHashMap(MapFactory.mapCapacity(arrayList.size()));
                int size2 = arrayList.size();
                int i3 = 0;
                while (i3 < size2) {
                    Object obj2 = arrayList.get(i3);
                    i3++;
                    KeyValuePair keyValuePair = (KeyValuePair) obj2;
                    linkedHashMap.put(keyValuePair.first, keyValuePair.second);
                }
            } else {
                KeyValuePair keyValuePair2 = (KeyValuePair) arrayList.get(0);
                Collections.singletonMap(keyValuePair2.first, keyValuePair2.second);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Any two TypeIndex instances with the same wrapper class are equal, and hashCode uses the
        // same value, so the two stay consistent.
        return (obj instanceof TypeIndex) && ActivityUtils.wrapperClassOf(this).equals(ActivityUtils.wrapperClassOf((TypeIndex) obj));
    }

    @Override
    public final int hashCode() {
        return ActivityUtils.wrapperClassOf(this).hashCode();
    }

    @Override
    public final String toString() {
        return int.class + " (Kotlin reflection is not available)";
    }
}
