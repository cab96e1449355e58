/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, at class load, and stores it in
 * addSuppressed. If no public method of that name takes exactly one Throwable, the field stays
 * null, so callers must check for null before invoking it.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableSupport {
    public static final Method addSuppressed;

    static {
        Method[] methods = Throwable.class.getMethods();
        Method method = null;
        for (Method candidate : methods) {
            if (WallpaperUtils.objectsEqual(candidate.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = candidate.getParameterTypes();
                // A candidate with any other parameter count compares null against Throwable.class
                // and is skipped.
                if (WallpaperUtils.objectsEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                    method = candidate;
                    break;
                }
            }
        }
        addSuppressed = method;
        for (int i = 0; i < methods.length && !WallpaperUtils.objectsEqual(methods[i].getName(), "getSuppressed"); i++) {
        }
    }
}
