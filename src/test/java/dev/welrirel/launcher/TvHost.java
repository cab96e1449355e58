package dev.welrirel.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import org.robolectric.shadows.ShadowPackageManager;

/** The host's part shared by the start example and the tests: apps as a TV has them, and waiting. */
final class TvHost {
    private TvHost() {}

    /**
     * Installs a package with one launchable activity; leanback ones as TV apps, the rest as phone
     * apps. With launchable false the package has no launch intent.
     */
    static ComponentName installApp(Context context, String pkg, String label, boolean leanback) {
        return installApp(context, pkg, label, leanback, true);
    }

    static ComponentName installApp(Context context, String pkg, String label, boolean leanback, boolean launchable) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.name = label;
        app.nonLocalizedLabel = label;
        app.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        if (launchable) {
            ActivityInfo activity = pm.addActivityIfNotPresent(component);
            activity.nonLocalizedLabel = label;
            activity.applicationInfo = app;
            activity.exported = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(leanback ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(component, filter);
        }
        return component;
    }

    /** Lets the main looper and the launcher's background work run until both are quiet. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
