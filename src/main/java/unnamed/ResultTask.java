/*
 * Runs one of several small jobs through the Loadable method execute, picking the job by action
 * and casting receiver and argument to the types that job needs. Jobs run only for their effects
 * return HttpClient.UNIT, case 3 returns a loaded icon, and the default job returns an open input
 * stream. Every Throwable, checked ones included, leaves execute unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultTask implements Loadable {
    /**
     * Decides both the job and how receiver and argument are cast; a mismatched pair fails with
     * ClassCastException.
     */
    public final int action;
    public final Object argument;
    public final Object receiver;

    public ResultTask(Object receiver, Object argument, int action) {
        this.action = action;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object execute() {
        try {
            Object argument = this.argument;
            Object receiver = this.receiver;
            switch (this.action) {
                case 0: {
                    MainActivity mainActivity = (MainActivity) receiver;
                    TextView textView = (TextView) argument;
                    mainActivity.mainHandler.post(new DispatchRunnable(2, textView));
                    return HttpClient.UNIT;
                }
                case 1: {
                    MainActivity mainActivity = (MainActivity) receiver;
                    MenuTarget cardModel = (MenuTarget) argument;
                    // The key is packageName/title, so hiding one card hides every card with the
                    // same app and title; the stored set is what SetUtils.plusElement builds from
                    // the current set and this key.
                    Set stringSet = mainActivity.getPrefs().getStringSet("hidden_watch", EmptyCollections.INSTANCE);
                    stringSet.getClass();
                    LinkedHashSet hidden = SetUtils.plusElement(stringSet, cardModel.packageName + "/" + cardModel.title);
                    mainActivity.getPrefs().edit().putStringSet("hidden_watch", hidden).apply();
                    String string = mainActivity.getString(R.string.hidden_from_cw);
                    string.getClass();
                    MainActivity.showMessage(mainActivity, string, 6);
                    mainActivity.reloadContinueWatching();
                    return HttpClient.UNIT;
                }
                case 2: {
                    MainActivity mainActivity = (MainActivity) receiver;
                    LocationData locationData = (LocationData) argument;
                    // geo_manual stops the automatic IP lookup in MainActivityTask case 2, and
                    // removing wx_time drops the stored weather time.
                    mainActivity.getPrefs().edit().putBoolean("geo_manual", true).putString("geo_city", locationData.city).putFloat("geo_lat", locationData.latitude).putFloat("geo_lon", locationData.longitude).remove("wx_time").apply();
                    mainActivity.refreshLocation();
                    ActivityUtils.openSettingsPage(R.string.weather_location, mainActivity);
                    return HttpClient.UNIT;
                }
                case 3: {
                    // The ActivityInfo is typed as PackageItemInfo only to call loadIcon; a null
                    // icon fails the getClass check.
                    PackageItemInfo activityInfo = (ActivityInfo) receiver;
                    PackageManager packageManager = (PackageManager) argument;
                    Drawable icon = activityInfo.loadIcon(packageManager);
                    icon.getClass();
                    return icon;
                }
                case 4: {
                    TextView textView = (TextView) argument;
                    MenuTarget cardModel = (MenuTarget) receiver;
                    textView.setText(cardModel.title);
                    return HttpClient.UNIT;
                }
                case 5: {
                    MainActivity mainActivity = (MainActivity) receiver;
                    // The MenuItem's first value must be a Number holding the settings page id.
                    ActivityUtils.openSettingsPage(((Number) ((MenuItem) argument).first).intValue(), mainActivity);
                    return HttpClient.UNIT;
                }
                case 6: {
                    MainActivity mainActivity = (MainActivity) receiver;
                    // Only the first element is used; an empty list throws
                    // IndexOutOfBoundsException.
                    Object first = ((List) argument).get(0);
                    first.getClass();
                    ActivityUtils.openSettingsPage(((Number) first).intValue(), mainActivity);
                    return HttpClient.UNIT;
                }
                case 7: {
                    AtomicBoolean running = (AtomicBoolean) receiver;
                    KeyTransferServer server = (KeyTransferServer) argument;
                    // The running flag is cleared before the socket is closed.
                    running.set(false);
                    server.socket.close();
                    return HttpClient.UNIT;
                }
                default: {
                    Context context = (MainActivity) receiver;
                    Uri uri = (Uri) argument;
                    InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                    if (openInputStream != null) {
                        return openInputStream;
                    }
                    // A null stream from the resolver becomes an IOException naming the uri; a
                    // returned stream belongs to the caller, who must close it.
                    throw new IOException("gone: " + uri);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the general constructor, this one takes the TextView first but stores it as argument,
     * with the card as receiver, for action 4.
     */
    public ResultTask(TextView textView, MenuTarget cardModel) {
        this.action = 4;
        this.argument = textView;
        this.receiver = cardModel;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged; the method never returns,
        // and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
