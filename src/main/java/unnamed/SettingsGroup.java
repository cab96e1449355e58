/*
 * Immutable bundle of settings items with their TypeIndex, subtitles and extras lists; the
 * three-argument constructor passes EmptyList.INSTANCE as extras.
 */
package unnamed;

import java.util.List;

public final class SettingsGroup {

    public final List items;

    public final TypeIndex typeIndex;

    public final List subtitles;

    public final List extras;

    public SettingsGroup(List list, TypeIndex typeIndex, List list2, List list3) {
        this.items = list;
        this.typeIndex = typeIndex;
        this.subtitles = list2;
        this.extras = list3;
    }

    public SettingsGroup(List list, TypeIndex typeIndex, List list2) {
        this(list, typeIndex, list2, EmptyList.INSTANCE);
    }
}
