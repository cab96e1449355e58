/*
 * Pairs a map of ColorBinder listeners, keyed by string resource ids, with an action number. When
 * execute runs, it picks a key from that number, calls the listener stored under it with 1, and
 * returns Unit.
 */
package unnamed;

import dev.welrirel.launcher.R;

import java.util.LinkedHashMap;

// Invokes the listener stored under the setting's string resource id with the argument 1.
public final class SettingNotifier implements Callback {
    /**
     * Selects the setting: 0 row_position, 1 app_names, 2 icon_style, 3 row_size, 4 show_icons, 5
     * show_row, 6 apps_when_hidden, 7 clock_size, 8 clock_style, 9 theme; every other value falls
     * to glass.
     */
    public final int actionId;
    /**
     * Must hold a ColorBinder under the key that actionId selects. A missing key yields null, so
     * the call throws NullPointerException, and a value of another type throws ClassCastException.
     */
    public final LinkedHashMap settings;

    @Override
    public final Object execute() {
        int i = this.actionId;
        LinkedHashMap linkedHashMap = this.settings;
        HttpClient unit = HttpClient.UNIT;
        switch (i) {
            case 0:
                Object obj = linkedHashMap.get(Integer.valueOf(R.string.row_position));
                ((ColorBinder) obj).apply(1);
                return unit;
            case 1:
                Object obj2 = linkedHashMap.get(Integer.valueOf(R.string.app_names));
                ((ColorBinder) obj2).apply(1);
                return unit;
            case 2:
                Object obj3 = linkedHashMap.get(Integer.valueOf(R.string.icon_style));
                ((ColorBinder) obj3).apply(1);
                return unit;
            case 3:
                Object obj4 = linkedHashMap.get(Integer.valueOf(R.string.row_size));
                ((ColorBinder) obj4).apply(1);
                return unit;
            case 4:
                Object obj5 = linkedHashMap.get(Integer.valueOf(R.string.show_icons));
                ((ColorBinder) obj5).apply(1);
                return unit;
            case 5:
                Object obj6 = linkedHashMap.get(Integer.valueOf(R.string.show_row));
                ((ColorBinder) obj6).apply(1);
                return unit;
            case 6:
                Object obj7 = linkedHashMap.get(Integer.valueOf(R.string.apps_when_hidden));
                ((ColorBinder) obj7).apply(1);
                return unit;
            case 7:
                Object obj8 = linkedHashMap.get(Integer.valueOf(R.string.clock_size));
                ((ColorBinder) obj8).apply(1);
                return unit;
            case 8:
                Object obj9 = linkedHashMap.get(Integer.valueOf(R.string.clock_style));
                ((ColorBinder) obj9).apply(1);
                return unit;
            case 9:
                Object obj10 = linkedHashMap.get(Integer.valueOf(R.string.theme));
                ((ColorBinder) obj10).apply(1);
                return unit;
            // Catch-all branch, so any number outside 0 to 9, such as 10 or -1, targets the glass
            // listener instead of failing.
            default:
                Object obj11 = linkedHashMap.get(Integer.valueOf(R.string.glass));
                ((ColorBinder) obj11).apply(1);
                return unit;
        }
    }

    public SettingNotifier(LinkedHashMap settings, int actionId) {
        this.actionId = actionId;
        this.settings = settings;
    }
}
