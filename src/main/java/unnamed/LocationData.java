/*
 * A place picked for the weather: its name and coordinates in degrees, stored as geo_city,
 * geo_lat and geo_lon.
 */
package unnamed;

public final class LocationData {
    public final String city;
    public final float latitude;
    public final float longitude;

    public LocationData(String city, float latitude, float longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
