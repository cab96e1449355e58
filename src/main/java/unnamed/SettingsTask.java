/*
 * A Loadable that runs one of several settings actions for MainActivity, chosen by action, on a
 * key and a title or value pair. Actions 0, 1 and 2 require the PIN first and then run actions 5,
 * 3 and 4 through a nested task. Actions 3 to 7 open upload dialogs, reset app pictures or reopen
 * the picture menu. Action 8 and the default change the weather preferences and reopen their
 * settings page. Every action returns HttpClient.UNIT.
 */
package unnamed;

import android.os.Handler;
import android.util.AtomicFile;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.List;

public final class SettingsTask implements Loadable {

    public final int action;
    public final MainActivity activity;
    public final String value;
    public final String extra;

    /**
     * Both constructors fill the same fields; only the parameter order differs.
     */
    public SettingsTask(MainActivity activity, String key, String title, int action) {
        this.action = action;
        this.activity = activity;
        this.value = key;
        this.extra = title;
    }

    public SettingsTask(String value, MainActivity activity, String extra, int action) {
        this.action = action;
        this.value = value;
        this.activity = activity;
        this.extra = extra;
    }

    @Override
    public final Object execute() {
        int action = this.action;
        String extra = this.extra;
        MainActivity activity = this.activity;
        String value = this.value;
        switch (action) {
            case 0:
                // The nested task is built with the first constructor, so value and extra keep
                // their roles after the PIN check.
                ActivityUtils.checkPin(activity, null, new SettingsTask(activity, value, extra, 5));
                return HttpClient.UNIT;
            case 1:
                ActivityUtils.checkPin(activity, null, new SettingsTask(activity, value, extra, 3));
                return HttpClient.UNIT;
            case 2:
                ActivityUtils.checkPin(activity, null, new SettingsTask(activity, value, extra, 4));
                return HttpClient.UNIT;
            case 3:
                activity.showUploadDialog(value, extra, true);
                return HttpClient.UNIT;
            case 4:
                // Deletes both variants of the app's picture, for false and true. Pictures are
                // then refreshed before the menu is reopened, so the menu shows the reset state.
                for (Boolean variant : (List<Boolean>) CollectionUtilsKt.listOf(new Boolean[]{Boolean.FALSE, Boolean.TRUE})) {
                    boolean variantValue = variant;
                    new AtomicFile(AppPictureFiles.pictureFile(activity, value, variantValue)).delete();
                }
                ActivityUtils.refreshAppPictures(activity);
                activity.showAppPictureMenu(value, extra);
                return HttpClient.UNIT;
            case 5:
                activity.showUploadDialog(value, extra, false);
                return HttpClient.UNIT;
            case 6:
                activity.showAppPictureMenu(value, extra);
                return HttpClient.UNIT;
            case 7:
                activity.showAppPictureMenu(value, extra);
                return HttpClient.UNIT;
            case 8:
                // When value is "off", extra is stored as the weather setting. Any other value is
                // stored as the unit and weather is set to "off".
                if (value.equals("off")) {
                    activity.getPrefs().edit().putString("weather", extra).apply();
                } else {
                    activity.getPrefs().edit().putString("wx_unit", value).putString("weather", "off").apply();
                }
                activity.updateWeather();
                ScheduledTask scheduledTask = activity.billboardRunnable;
                Handler mainHandler = activity.mainHandler;
                // Removing the callback before posting leaves exactly one pending run of the
                // billboard task and makes it run promptly.
                mainHandler.removeCallbacks(scheduledTask);
                mainHandler.post(scheduledTask);
                ActivityUtils.openSettingsPage(R.string.weather, activity);
                return HttpClient.UNIT;
            default:
                // Toggles the unit: "f" becomes "c" and anything else becomes "f". Weather follows
                // the new unit unless extra is "off". For example, value "f" with extra "f" stores
                // unit "c" and weather "c".
                String newUnit = value.equals("f") ? "c" : "f";
                activity.getPrefs().edit().putString("wx_unit", newUnit).putString("weather", !extra.equals("off") ? newUnit : "off").apply();
                activity.updateWeather();
                ActivityUtils.openSettingsPage(R.string.weather_units, activity);
                return HttpClient.UNIT;
        }
    }
}
