/*
 * Asks the HomeOverride accessibility service for a screenshot of the default display and delivers
 * the result to callback on executor.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService.TakeScreenshotCallback;
import android.view.Display;

import dev.welrirel.launcher.HomeOverride;

import java.util.concurrent.Executor;

public abstract class ScreenshotHelper {
    public static void takeScreenshot(HomeOverride service, Executor executor, TakeScreenshotCallback callback) {
        service.takeScreenshot(Display.DEFAULT_DISPLAY, executor, callback);
    }
}
