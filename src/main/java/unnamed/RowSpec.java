/*
 * Plain description of a settings menu row beside the row view itself: its icon, help text and
 * badge. MultiResultAction kind 2 builds one for each section row and returns it as the third part
 * of a Trio. The constructor also takes the row's key, subtitle, value, tag and selected state,
 * which nothing reads, so they are not kept. The last constructor argument is the bit mask of the
 * arguments the caller left at their defaults (for section rows 4044: subtitle, value, tag,
 * selected and the unlisted later ones); it is not kept either, because the defaults are the
 * values passed.
 */
package unnamed;

public final class RowSpec {
    /** Icon of the row, from MainActivity.sectionIcons for section rows, or null. */
    public final Integer icon;
    /** Help text shown while the row has focus, or null. */
    public final String help;
    /** Badge of the row, from MainActivity.sectionBadges for section rows, or null. */
    public final Integer badge;

    public RowSpec(Integer icon, String key, String subtitle, String value, String help, Integer badge, Object tag, boolean selected, int defaults) {
        this.icon = icon;
        this.help = help;
        this.badge = badge;
    }
}
