/*
 * The failed outcome of a background step (Kotlin's Result.Failure): it carries the Throwable
 * that was caught, so a task can post either a value or an ErrorResult and the receiver tests
 * with instanceof.
 */
package unnamed;

import java.io.Serializable;

public final class ErrorResult implements Serializable {
    public final Throwable cause;

    public ErrorResult(Throwable cause) {
        this.cause = cause;
    }
}
