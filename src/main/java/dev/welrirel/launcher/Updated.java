/*
 * Handles a broadcast by deleting the cached launcher package file in the app cache. It then
 * starts MainActivity as a home activity and abandons any pending sessions through DeviceUtils, in
 * that order.
 */
package dev.welrirel.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import unnamed.DeviceUtils;

public final class Updated extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        new File(context.getCacheDir(), "Welrirel-Launcher.apk").delete();
        Intent home = new Intent(context, MainActivity.class)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
        DeviceUtils.abandonPendingSessions(context);
    }
}
