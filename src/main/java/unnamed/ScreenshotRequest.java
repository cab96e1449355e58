/*
 * One screenshot the home-override service takes for a recent-app preview: the package that was
 * in front when it was asked for. RecentsScreenshotCallback keeps the result only while this
 * request is still the service's current one.
 */
package unnamed;

public final class ScreenshotRequest {
    public final String packageName;

    public ScreenshotRequest(String packageName) {
        this.packageName = packageName;
    }
}
