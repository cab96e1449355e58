/*
 * Handles the results of several settings dialogs, with mode choosing the branch: 0 checks a
 * second PIN entry against value, 1 stores a theme choice, 2 returns the help text for a setting
 * key, and any other mode stores an app-name display choice. value holds the earlier PIN, the
 * current theme or the current names setting, depending on mode. Every branch works on the
 * activity's shared preferences or strings and then reopens or redraws the matching screen through
 * ActivityUtils or activity.recreate.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * One instance serves one mode, and apply casts its argument to match it: String in mode 0 and
 * Integer in every other mode, so a wrong argument type throws ClassCastException.
 */
public final class SettingChoiceHandler implements ColorBinder {
    public final int mode;
    public final MainActivity activity;
    public final String value;

    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0:
                String input = (String) obj;
                input.getClass();
                // On a mismatch the pins_mismatch message is shown and the choose_pin dialog opens
                // again, so entry starts over from the first PIN.
                if (!input.equals(value)) {
                    String string = activity.getString(R.string.pins_mismatch);
                    string.getClass();
                    MainActivity.showMessage(activity, string, 4);
                    String string2 = activity.getString(R.string.choose_pin);
                    string2.getClass();
                    ActivityUtils.showPinDialog(activity, string2, new RowAction(19, activity),
                            new ActionCallbackC(2, activity));
                } else {
                    SharedPreferences.Editor putString = activity.getPrefs().edit();
                    // Eight random bytes become a 16-character lowercase hex salt, because each
                    // byte is formatted with %02x; for example, byte -1 gives "ff" and byte 10
                    // gives "0a".
                    byte[] bytes = new byte[8];
                    new SecureRandom().nextBytes(bytes);
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    int i = 0;
                    int length = bytes.length;
                    int i2 = 0;
                    while (i < length) {
                        byte b = bytes[i];
                        i2++;
                        if (i2 > 1) {
                            sb.append("");
                        }
                        sb.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
                        i++;
                    }
                    sb.append("");
                    // Only the value that buildHashedKey derives from the PIN and the salt is
                    // stored under lock_pin.
                    putString.putString("lock_pin", DeviceUtils.buildHashedKey(value, sb.toString())).apply();
                    // Sets unlockedUntil to 300000 ms (five minutes) past the elapsedRealtime
                    // clock, which keeps counting during deep sleep and ignores wall-clock
                    // changes.
                    activity.unlockedUntil = SystemClock.elapsedRealtime() + 300000;
                    ActivityUtils.openSettingsPage(R.string.lock_layout, activity);
                    String string = activity.getString(R.string.layout_locked);
                    string.getClass();
                    MainActivity.showMessage(activity, string, 4);
                }
                return null;
            case 1:
                int which2 = (Integer) obj;
                // The new theme comes from cycleItem over themeValues, using the current value and
                // the picked index. reopen_settings is saved before recreate, so the new activity
                // instance can already read it.
                activity.getPrefs().edit().putString("theme", (String) MainActivity.cycleItem(MainActivity.themeValues, value, which2)).putBoolean("reopen_settings", true).apply();
                activity.recreate();
                return HttpClient.UNIT;
            case 2:
                int key = (Integer) obj;
                String string2 = null;
                // The result stays null unless a branch below sets it, so callers must expect null
                // for keys that have no help text.
                if (key == R.string.theme && value.equals("auto")) {
                    activity.getClass();
                    java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
                    SharedPreferences sp = activity.getPrefs();
                    sp.getClass();
                    KeyValuePair coords = DeviceUtils.readGeoLocation(sp);
                    if (coords == null) {
                        Object[] objArr = new Object[2];
                        Calendar calendar = Calendar.getInstance();
                        // With no saved location the note quotes today's 07:00 and 19:00 in the
                        // device's time format.
                        calendar.set(Calendar.HOUR_OF_DAY, 7);
                        calendar.set(Calendar.MINUTE, 0);
                        objArr[0] = timeFormat.format(calendar.getTime());
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.set(Calendar.HOUR_OF_DAY, 19);
                        calendar2.set(Calendar.MINUTE, 0);
                        objArr[1] = timeFormat.format(calendar2.getTime());
                        string2 = activity.getString(R.string.auto_note_clock, objArr);
                        string2.getClass();
                    } else {
                        String cityName = activity.getPrefs().getString("geo_city", null);
                        if (cityName == null) cityName = "";
                        if (cityName.length() == 0) {
                            cityName = activity.getString(R.string.your_area);
                            cityName.getClass();
                        }
                        Calendar calendar3 = Calendar.getInstance();
                        // Sun times are computed for noon today from the two saved coordinate
                        // values.
                        calendar3.set(Calendar.HOUR_OF_DAY, 12);
                        calendar3.set(Calendar.MINUTE, 0);
                        ActivityUtils result = WallpaperUtils.computeSunriseSunset(
                                ((Number) coords.first).doubleValue(),
                                ((Number) coords.second).doubleValue(),
                                calendar3.getTimeInMillis());
                        // SUNRISE and SUNSET each pick a fixed note that names the area. A
                        // TimeSpan supplies start and end times in milliseconds for the note, and
                        // any other result throws LauncherException.
                        if (result.equals(SunEvent.SUNRISE)) {
                            string2 = activity.getString(R.string.auto_note_up, cityName);
                            string2.getClass();
                        } else if (result.equals(SunEvent.SUNSET)) {
                            string2 = activity.getString(R.string.auto_note_down, cityName);
                            string2.getClass();
                        } else if (result instanceof TimeSpan) {
                            TimeSpan timeSpan = (TimeSpan) result;
                            string2 = activity.getString(R.string.auto_note_sun, cityName, timeFormat.format(new Date(timeSpan.start)), timeFormat.format(new Date(timeSpan.end)));
                            string2.getClass();
                        } else {
                            throw new LauncherException();
                        }
                    }
                } else if (key == R.string.theme && value.equals("wallpaper")) {
                    string2 = activity.getString(R.string.help_theme_wallpaper);
                } else {
                    // On Fire TV the home_button key gets its own text before the helpTexts map is
                    // checked; a key that is missing from the map leaves the result null.
                    if (key == R.string.home_button && activity.isFireTv()) {
                        string2 = activity.getString(R.string.help_home_button_fire);
                    } else {
                        Number helpTextId = (Integer) MainActivity.helpTexts.get(key);
                        if (helpTextId != null) {
                            int i3 = helpTextId.intValue();
                            string2 = activity.getString(i3);
                        }
                    }
                }
                return string2;
            default:
                int which3 = (Integer) obj;
                // The options cycle over focus, always and never. Home rows are rebuilt after
                // saving, so the new setting shows before the app_names page reopens.
                activity.getPrefs().edit().putString("names", (String) MainActivity.cycleItem(CollectionUtilsKt.listOf(new String[]{"focus", "always", "never"}), value, which3)).apply();
                ActivityUtils.refreshHomeRows(activity);
                ActivityUtils.openSettingsPage(R.string.app_names, activity);
                return HttpClient.UNIT;
        }
    }

    /**
     * Both constructors set the same three fields and differ only in parameter order.
     */
    public SettingChoiceHandler(MainActivity mainActivity, String value, int mode) {
        this.mode = mode;
        activity = mainActivity;
        this.value = value;
    }

    public SettingChoiceHandler(String value, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.value = value;
        activity = mainActivity;
    }
}
