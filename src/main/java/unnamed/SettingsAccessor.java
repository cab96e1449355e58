/*
 * Reads or writes string-keyed values, chosen by mode. Mode 0 writes obj1 as the value of key and
 * returns the boxed success flag from Settings. Any other mode reads a value and uses obj1 as the
 * fallback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;

import dev.welrirel.launcher.MainActivity;

import java.util.Locale;
import java.util.Map;

public final class SettingsAccessor implements BinaryFunction {
    public final int mode;
    public final MainActivity activity;

    public SettingsAccessor(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object apply(Object obj0, Object obj1) {
        String key = (String) obj0;
        String defaultValue = (String) obj1;
        Context context = this.activity;
        switch (this.mode) {
            case 0:
                key.getClass();
                // screen_off_timeout is written to the System table, every other key to Secure.
                if (key.equals("screen_off_timeout")) {
                    return Settings.System.putString(context.getContentResolver(), key, defaultValue);
                } else {
                    return Settings.Secure.putString(context.getContentResolver(), key, defaultValue);
                }
            default:
                key.getClass();
                // In read mode a null fallback fails here, even for keys that would not use it.
                defaultValue.getClass();
                if (key.equals("lang")) {
                    Configuration config = context.getResources().getConfiguration();
                    // Only the first configured locale counts; the language code is returned as
                    // Locale.getLanguage gives it.
                    Locale curLocale = config.getLocales().get(0);
                    String language = curLocale.getLanguage();
                    language.getClass();
                    return language;
                } else if (key.equals("dir")) {
                    Configuration config2 = context.getResources().getConfiguration();
                    return config2.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr";
                } else {
                    // Other keys map to string resource ids; a key not in the map returns the
                    // fallback unchanged.
                    Map<String, Integer> m = DeviceUtils.resourceByKey;
                    final Integer id = m.get(key);
                    if (id != null) {
                        String text = context.getString(id);
                        if (text != null) {
                            defaultValue = text;
                        }
                    }
                    return defaultValue;
                }
        }
    }
}
