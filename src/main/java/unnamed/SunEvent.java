/*
 * The two results of a sunrise/sunset computation that are not a TimeSpan: on that day the sun
 * stays up (SUNRISE, no sunset) or stays down (SUNSET, no sunrise). Like TimeSpan it is one of
 * the results WallpaperUtils.computeSunriseSunset returns as ActivityUtils.
 */
package unnamed;

public final class SunEvent extends ActivityUtils {
    public static final SunEvent SUNRISE = new SunEvent("SUNRISE");
    public static final SunEvent SUNSET = new SunEvent("SUNSET");

    public final String name;

    private SunEvent(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
