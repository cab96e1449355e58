/*
 * Small static helpers: string concatenation, closing a resource or shutting down an executor and
 * waiting for it, and showing a string resource as a message through MainActivity.showMessage.
 */
package unnamed;

import android.hardware.HardwareBuffer;

import dev.welrirel.launcher.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ViewHelpers {
    /**
     * Appends the parts in order, so ("w", 3, "h", 4) gives "w3h4".
     */
    public static String joinMixed(String str, int theInt, String str2, int theInt2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(theInt);
        sb.append(str2);
        sb.append(theInt2);
        return sb.toString();
    }

    public static String concat(String str, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        return sb.toString();
    }

    public static void closeResource(HardwareBuffer buffer) throws Exception {
        // AutoCloseable values are closed directly, and the executor path below handles values
        // that are not.
        if (buffer instanceof AutoCloseable) {
            buffer.close();
            return;
        }
        if (!((Object) buffer instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        ExecutorService executorService = (ExecutorService) (Object) buffer;
        // The common pool is never shut down, and an executor that has already terminated needs no
        // waiting.
        if (executorService == ForkJoinPool.commonPool()) {
            return;
        }
        boolean terminated = executorService.isTerminated();
        if (terminated) {
            return;
        }
        executorService.shutdown();
        boolean interrupted = false;
        // Waits in one-day slices until termination. The first interrupt switches to shutdownNow
        // and later ones are absorbed. The interrupt flag is set again at the end so callers still
        // see it.
        while (!terminated) {
            try {
                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    executorService.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The first activity resolves the string resource, and the second receives the text through
     * showMessage together with code.
     */
    public static void showMessage(MainActivity mainActivity, int resId, MainActivity target, int code) {
        String text = mainActivity.getString(resId);
        text.getClass();
        MainActivity.showMessage(target, text, code);
    }
}
