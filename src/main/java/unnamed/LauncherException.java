/*
 * Thrown when a choice over a fixed set of cases meets a value outside that set (Kotlin's
 * NoWhenBranchMatchedException), for example an unknown result ordinal.
 */
package unnamed;

public final class LauncherException extends RuntimeException {
    public LauncherException() {
        super();
    }
}
