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

    public SettingsGroup(List items, TypeIndex typeIndex, List subtitles, List extras) {
        this.items = items;
        this.typeIndex = typeIndex;
        this.subtitles = subtitles;
        this.extras = extras;
    }

    public SettingsGroup(List items, TypeIndex typeIndex, List subtitles) {
        this(items, typeIndex, subtitles, EmptyList.INSTANCE);
    }
}
