/*
 * A one-argument callback (ColorBinder) bound to the activity, picked by kind; apply receives the
 * value the caller produced. Kind 0 saves the entered continue-watching row name (an empty name
 * goes back to the automatic one), redraws the row title and reopens the row_name page. Kind 2
 * takes the first entry of a new PIN. Kind 3 reads a system setting by key for the screensaver
 * timing, from Settings.System for screen_off_timeout and from Settings.Secure for every other
 * key, the same tables SettingsAccessor mode 0 writes. Kind 5 stores the folder picked in the
 * folder chooser as the screensaver source. Any other kind (7) handles the item picked in the
 * sources dropdown.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.provider.Settings;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

public final class ActionCallbackC implements ColorBinder {
    public final int kind;
    public final MainActivity activity;

    public ActionCallbackC(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object apply(Object value) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                String name = ((String) value).trim();
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                if (name.length() == 0) {
                    editor.remove("row_name");
                } else {
                    editor.putString("row_name", name);
                }
                editor.apply();
                activity.updateWatchTitle(false);
                ActivityUtils.openSettingsPage(R.string.row_name, activity);
                return HttpClient.UNIT;
            }
            case 2:
                // The first entry of a new PIN: ask for it again; SettingChoiceHandler mode 0
                // compares the two.
                ActivityUtils.showPinDialog(activity, activity.getString(R.string.confirm_pin), new RowAction(19, activity),
                        new SettingChoiceHandler(activity, (String) value, 0));
                return HttpClient.UNIT;
            case 3: {
                String key = (String) value;
                ContentResolver resolver = activity.getContentResolver();
                // A key that is not set reads as null.
                if (key.equals("screen_off_timeout")) {
                    return Settings.System.getString(resolver, key);
                }
                return Settings.Secure.getString(resolver, key);
            }
            case 5:
                activity.setScreensaverFolder((String) value);
                return HttpClient.UNIT;
            default:
                // The sources dropdown hands an input (AppEntry) or the TV's input menu (Intent).
                if (value instanceof AppEntry) {
                    activity.launchApp((AppEntry) value);
                } else {
                    activity.launchSafely((android.content.Intent) value);
                }
                return HttpClient.UNIT;
        }
    }
}
