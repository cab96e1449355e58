/*
 * Holds a start and end long, and nothing checks their order.
 */
package unnamed;

public final class TimeSpan extends ActivityUtils {

    public final long start;
    public final long end;

    public TimeSpan(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
