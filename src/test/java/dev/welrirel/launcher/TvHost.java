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

    /**
     * The stand-in web services (stubs.StubServer) for each test, with launcher.stubs pointing the
     * launcher at them. stop() ends the server early, as a network failure would; the setting stays
     * until the test ends.
     */
    static final class StandIns extends org.junit.rules.ExternalResource {
        private stubs.StubServer server;

        @Override
        protected void before() throws Throwable {
            server = stubs.StubServer.start(0);
            System.setProperty("launcher.stubs", server.address());
        }

        @Override
        protected void after() {
            System.clearProperty("launcher.stubs");
            server.stop();
        }

        String address() {
            return server.address();
        }

        void stop() {
            server.stop();
        }
    }

    /**
     * The TV's input service (Context.TV_INPUT_SERVICE) with no inputs yet, as the host provides
     * it: the TvInputManager of every context made after this call talks to it. Call it before
     * the launcher starts; add inputs with {@link TvInputs#addHdmi}.
     */
    static TvInputs installTvInputService() {
        TvInputs service = new TvInputs();
        org.robolectric.shadows.ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, android.media.tv.ITvInputManager.class,
                (android.media.tv.ITvInputManager) java.lang.reflect.Proxy.newProxyInstance(TvHost.class.getClassLoader(),
                        new Class<?>[]{android.media.tv.ITvInputManager.class}, service));
        return service;
    }

    /** The inputs and their states that the stand-in input service reports, and its listeners. */
    static final class TvInputs implements java.lang.reflect.InvocationHandler {
        final java.util.List<android.media.tv.TvInputInfo> inputs = new java.util.concurrent.CopyOnWriteArrayList<>();
        final java.util.Map<String, Integer> states = new java.util.concurrent.ConcurrentHashMap<>();
        final java.util.List<android.media.tv.ITvInputManagerCallback> callbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
        private final android.os.Binder binder = new android.os.Binder();

        /**
         * Adds an HDMI input (a port when parentId is null, else a device on that port) in the
         * given state (TvInputManager.INPUT_STATE_*) and tells the listeners; returns its id.
         */
        String addHdmi(String id, String label, String parentId, int state) throws Exception {
            android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
            resolve.serviceInfo = new android.content.pm.ServiceInfo();
            resolve.serviceInfo.packageName = "com.example.tvinput";
            resolve.serviceInfo.name = "com.example.tvinput.HdmiService";
            resolve.serviceInfo.applicationInfo = new ApplicationInfo();
            resolve.serviceInfo.applicationInfo.packageName = "com.example.tvinput";
            java.lang.reflect.Constructor<android.media.tv.TvInputInfo> make = android.media.tv.TvInputInfo.class.getDeclaredConstructor(
                    android.content.pm.ResolveInfo.class, String.class, int.class, boolean.class, CharSequence.class, int.class,
                    android.graphics.drawable.Icon.class, android.graphics.drawable.Icon.class, android.graphics.drawable.Icon.class,
                    String.class, boolean.class, boolean.class, int.class, android.hardware.hdmi.HdmiDeviceInfo.class, boolean.class,
                    int.class, String.class, android.os.Bundle.class);
            make.setAccessible(true);
            inputs.add(make.newInstance(resolve, id, android.media.tv.TvInputInfo.TYPE_HDMI, true, label, 0, null, null, null,
                    null, false, false, 0, null, parentId != null, 0, parentId, null));
            states.put(id, state);
            for (android.media.tv.ITvInputManagerCallback callback : callbacks) {
                callback.onInputAdded(id);
            }
            return id;
        }

        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
            switch (method.getName()) {
                case "getTvInputList":
                    return new java.util.ArrayList<>(inputs);
                case "getTvInputState":
                    return states.getOrDefault((String) args[0], android.media.tv.TvInputManager.INPUT_STATE_DISCONNECTED);
                case "registerCallback":
                    callbacks.add((android.media.tv.ITvInputManagerCallback) args[0]);
                    return null;
                case "unregisterCallback":
                    callbacks.remove(args[0]);
                    return null;
                case "asBinder":
                    return binder;
                default:
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    return type == long.class ? (Object) 0L : null;
            }
        }
    }
}
