/*
 * Stand-in for the sign-in side of the watch-list services (Trakt, Simkl, MDBList): a plain book of
 * device codes that TraktStub, SimklStub and MdblistStub share the logic of. A code is handed out
 * with a short user code, stays pending until the user answers at the service's verification page
 * (the stand-in of that page is a POST with the user code, or for TMDB the request token, and
 * allow=yes or no), and once approved
 * the next poll hands out a token and uses the code up. A code older than its lifetime has
 * expired. Interval and lifetime come from stubs/data/<host>/device.json.
 */
package stubs;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeviceFlow {
    enum State { PENDING, APPROVED, DENIED, EXPIRED, UNKNOWN }

    private static final class Code {
        final String device;
        final String user;
        final long expires;
        volatile Boolean answer;

        Code(String device, String user, long expires) {
            this.device = device;
            this.user = user;
            this.expires = expires;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<String, Code> byDevice = new ConcurrentHashMap<>();
    private final Map<String, Code> byUser = new ConcurrentHashMap<>();
    final int interval;
    final int lifetime;

    DeviceFlow(String host) throws IOException {
        String config = StubServer.data(host + "/device.json");
        interval = number(config, "interval", 5);
        lifetime = number(config, "expires_in", 600);
    }

    /** A whole-number field of a small JSON text. */
    static int number(String json, String name, int fallback) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\\d+)").matcher(json);
        return m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }

    /** A string field of a small JSON text, or null. */
    static String string(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : null;
    }

    /** Hands out a new code; returns {device code, user code}. */
    String[] issue() {
        String user = Long.toString(100000000L + RANDOM.nextInt(900000000), 36).toUpperCase().substring(0, 6);
        Code code = new Code(token(), user, System.currentTimeMillis() + lifetime * 1000L);
        byDevice.put(code.device, code);
        byUser.put(code.user, code);
        return new String[]{code.device, code.user};
    }

    /** The user's answer at the verification page (user code or device code); false when none is pending. */
    boolean answer(String userCode, boolean allow) {
        Code code = userCode == null ? null : byUser.getOrDefault(userCode.trim().toUpperCase(), byDevice.get(userCode.trim()));
        if (code == null || code.answer != null) return false;
        code.answer = allow;
        return true;
    }

    /** One poll with a device code (or, for Simkl, the user code); an approved code is used up. */
    State poll(String deviceCode, boolean byUserCode) {
        Code code = deviceCode == null ? null : (byUserCode ? byUser : byDevice).get(deviceCode);
        if (code == null) return State.UNKNOWN;
        if (System.currentTimeMillis() > code.expires) return State.EXPIRED;
        if (code.answer == null) return State.PENDING;
        byDevice.remove(code.device);
        byUser.remove(code.user);
        return code.answer ? State.APPROVED : State.DENIED;
    }

    /** A fresh random token. */
    static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    /** Answers the verification page's POST (form user_code=...&allow=yes|no). */
    StubServer.Reply verify(String body) {
        Map<String, String> form = StubServer.query(body);
        boolean ok = answer(form.get("user_code"), "yes".equals(form.get("allow")));
        return StubServer.Reply.json(ok ? 200 : 404, ok ? "{\"ok\":true}" : "{\"error\":\"unknown code\"}");
    }
}
