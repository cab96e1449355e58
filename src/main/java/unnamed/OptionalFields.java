/*
 * An immutable set of optional item properties, where a bit mask selects which constructor
 * arguments are replaced by defaults.
 */
package unnamed;

import java.util.List;

public final class OptionalFields {
    public final Integer index;
    public final String title;
    public final List items;
    public final KeyValuePair source;
    public final String label;
    public final Integer count;
    public final String subtitle;
    public final boolean selected;
    public final boolean visible;
    public final boolean clickable;

    // Each bit set in mask replaces the matching argument by its default.
    public OptionalFields(Integer index, String title, List items, KeyValuePair source, String label, Integer count, String subtitle, boolean selected, int mask) {
        Integer index2 = (mask & 1) != 0 ? null : index;
        String title2 = (mask & 2) != 0 ? null : title;
        List items2 = (mask & 4) != 0 ? null : items;
        KeyValuePair pair = (mask & 8) != 0 ? null : source;
        String label2 = (mask & 16) != 0 ? null : label;
        Integer count2 = (mask & 32) != 0 ? null : count;
        String subtitle2 = (mask & 64) != 0 ? null : subtitle;
        boolean selected2 = (mask & 128) == 0 && selected;
        boolean visible = (mask & 256) == 0;
        boolean clickable = (mask & 512) == 0;
        this.index = index2;
        this.title = title2;
        this.items = items2;
        this.source = pair;
        this.label = label2;
        this.count = count2;
        this.subtitle = subtitle2;
        this.selected = selected2;
        this.visible = visible;
        this.clickable = clickable;
    }
}
