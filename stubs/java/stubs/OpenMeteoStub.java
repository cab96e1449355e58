/*
 * Stand-in for Open-Meteo: the forecast API (api.open-meteo.com: /v1/forecast?latitude&longitude&
 * current=temperature_2m,weather_code,is_day[&temperature_unit=fahrenheit]) and the place search
 * (geocoding-api.open-meteo.com: /v1/search?name&count). The places and their current readings are
 * the lines of stubs/data/api.open-meteo.com/places.tsv; a forecast answers with the reading of
 * the nearest place, and is_day comes from the sun's height there now.
 */
package stubs;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class OpenMeteoStub implements StubServer.Service {
    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        List<String[]> places = StubServer.rows("api.open-meteo.com/places.tsv");
        if (path.equals("/v1/search")) {
            String name = query.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
            int count = Integer.parseInt(query.getOrDefault("count", "10"));
            StringBuilder out = new StringBuilder();
            for (String[] p : places) {
                if (name.length() >= 2 && p[0].toLowerCase(Locale.ROOT).startsWith(name) && count-- > 0) {
                    out.append(out.length() > 0 ? "," : "").append(String.format(Locale.ROOT,
                            "{\"name\":\"%s\",\"country\":\"%s\",\"latitude\":%s,\"longitude\":%s}", p[0], p[1], p[2], p[3]));
                }
            }
            // Like the real service, no match leaves "results" out.
            return StubServer.Reply.json(200, out.length() == 0 ? "{\"generationtime_ms\":0.1}" : "{\"results\":[" + out + "]}");
        }
        if (!path.equals("/v1/forecast") || !query.containsKey("latitude") || !query.containsKey("longitude")) {
            return StubServer.Reply.json(400, "{\"error\":true,\"reason\":\"latitude and longitude are required\"}");
        }
        // A non-numeric latitude or longitude throws here and becomes a 500, where Open-Meteo
        // answers 400 with a reason.
        double lat = Double.parseDouble(query.get("latitude"));
        double lon = Double.parseDouble(query.get("longitude"));
        String[] near = null;
        double best = Double.MAX_VALUE;
        for (String[] p : places) {
            double d = Math.pow(Double.parseDouble(p[2]) - lat, 2) + Math.pow(Double.parseDouble(p[3]) - lon, 2);
            if (d < best) {
                best = d;
                near = p;
            }
        }
        double temp = Double.parseDouble(near[4]);
        if ("fahrenheit".equals(query.get("temperature_unit"))) temp = temp * 9 / 5 + 32;
        // time is Unix seconds here, while Open-Meteo sends an ISO 8601 string unless
        // timeformat=unixtime is asked.
        StringBuilder current = new StringBuilder("\"time\":" + System.currentTimeMillis() / 1000);
        for (String field : query.getOrDefault("current", "").split(",")) {
            if (field.equals("temperature_2m")) current.append(String.format(Locale.ROOT, ",\"temperature_2m\":%.1f", temp));
            if (field.equals("weather_code")) current.append(",\"weather_code\":").append(near[5]);
            if (field.equals("is_day")) current.append(",\"is_day\":").append(sunUp(lat, lon, System.currentTimeMillis()) ? 1 : 0);
        }
        // Coordinates are echoed as sent, not moved to a grid cell as Open-Meteo does, and units,
        // timezone and elevation are left out.
        return StubServer.Reply.json(200, String.format(Locale.ROOT, "{\"latitude\":%s,\"longitude\":%s,\"current\":{%s}}",
                query.get("latitude"), query.get("longitude"), current));
    }

    /** Whether the sun's centre is above the horizon (with refraction) at the place and time. */
    static boolean sunUp(double lat, double lon, long millis) {
        double days = millis / 86400000.0;
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * ((days % 365.25) + 10) / 365.25));
        double hourAngle = Math.toRadians(((days % 1.0) * 24 + lon / 15 - 12) * 15);
        double phi = Math.toRadians(lat);
        double height = Math.asin(Math.sin(phi) * Math.sin(declination) + Math.cos(phi) * Math.cos(declination) * Math.cos(hourAngle));
        return Math.toDegrees(height) > -0.833;
    }
}
