/*
 * One row of a settings list built by WallpaperUtils.buildSettingsList: title, key, optional
 * subtitle, hint text id, help text, checked state, icon drawable id, value text shown at the end
 * and the action a click runs.
 */
package unnamed;

public final class DisplayConfig {
    public final String title;
    public final String key;
    public final String subtitle;
    public final Integer hint;
    public final String help;
    public final boolean checked;
    public final Integer icon;
    public final String value;
    public final Loadable action;

    /**
     * The last argument is the Kotlin default-argument mask; the values arrive already filled in,
     * so it is not applied.
     */
    public DisplayConfig(String title, String key, String subtitle, Integer hint, String help, boolean checked, Integer icon, String value, Loadable action, int mask) {
        this.title = title;
        this.key = key;
        this.subtitle = subtitle;
        this.hint = hint;
        this.help = help;
        this.checked = checked;
        this.icon = icon;
        this.value = value;
        this.action = action;
    }
}
