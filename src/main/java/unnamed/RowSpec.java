/*
 * Plain description of a settings menu row beside the row view itself: its icon, key, help text
 * and badge, plus four parts that section rows leave unset (null or false). MultiResultAction
 * kind 2 builds one for each section row and returns it as the third part of a Trio. The last
 * constructor argument is the bit mask of the arguments the caller left at their defaults (for
 * section rows 4044: subtitle, value, tag, selected and the unlisted later ones); it is not kept,
 * because the defaults are the values passed.
 */
package unnamed;

public final class RowSpec {
    /** Icon of the row, from MainActivity.sectionIcons for section rows, or null. */
    public final Integer icon;
    /** Key the row stands for, or null. */
    public final String key;
    /** Second line under the title; null on section rows. */
    public final String subtitle;
    /** Value text shown at the end of the row; null on section rows. */
    public final String value;
    /** Help text shown while the row has focus, or null. */
    public final String help;
    /** Badge of the row, from MainActivity.sectionBadges for section rows, or null. */
    public final Integer badge;
    /** Any object the row carries for its owner; null on section rows. */
    public final Object tag;
    /** Whether the row is the chosen entry of its list; false on section rows. */
    public final boolean selected;

    public RowSpec(Integer icon, String key, String subtitle, String value, String help, Integer badge, Object tag, boolean selected, int defaults) {
        this.icon = icon;
        this.key = key;
        this.subtitle = subtitle;
        this.value = value;
        this.help = help;
        this.badge = badge;
        this.tag = tag;
        this.selected = selected;
    }
}
