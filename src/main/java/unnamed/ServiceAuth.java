/*
 * Signs the launcher in to four watch-list services through device-code or request-token flows and
 * keeps each service's credentials in one JSON file, watchnext.json, in the no-backup files
 * directory, with one object per provider id. startSignIn asks the service for codes and returns a
 * DeviceCodeInfo. pollToken takes that info and makes one token request, answering WAIT, DONE or
 * FAIL, where WAIT asks for another call later. Every read goes through loadConfig and every write
 * rewrites the whole file through AtomicFile, so getStoredValue, putStoredValue, isSignedIn and
 * storeSession share that file as their only state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AtomicFile;

import dev.welrirel.launcher.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceAuth {
    /**
     * Single shared instance. The synchronized methods lock on it, so file reads and writes made
     * through INSTANCE happen one at a time.
     */
    public static final ServiceAuth INSTANCE = new ServiceAuth();

    /**
     * Keys are the provider ids that readProvider accepts, that storeSession keeps and that the
     * JSON file uses as section names. Values are capitalized labels.
     */
    public static final LinkedHashMap PROVIDERS = MapFactory.mapOf(
            new KeyValuePair("trakt", "Trakt"),
            new KeyValuePair("simkl", "Simkl"),
            new KeyValuePair("mdblist", "MDBList"),
            new KeyValuePair("tmdb", "TMDB"));

    // Bits in mask pick defaults: 2 = GET instead of POST, 4 = empty map, 8 = no JSON body, 16 = no form body.
    public static StringIntPair request$default(ServiceAuth serviceAuth, String url, Map map, String json, String form, int mask) throws IOException {
        // Worked masks: 20 is 16 + 4, giving a POST with the empty map and the JSON body. 30 sets
        // 2, 4, 8 and 16, giving a GET with no body. 12 is 4 + 8, giving a POST with only the form
        // body. Every call in this class sets bit 4, so the map argument it passes is always
        // replaced by the empty map.
        return HttpClient.requestJson(url, (mask & 2) != 0 ? "GET" : "POST", (mask & 4) != 0 ? EmptyMapHolder.INSTANCE : map,
                (mask & 8) != 0 ? null : json, (mask & 16) != 0 ? null : form, 0, 0, 96);
    }

    public static LinkedHashMap getProviders() {
        return PROVIDERS;
    }

    public static String readProvider(SharedPreferences prefs) {
        // Falls back to trakt both when nothing is stored and when the stored id is not a
        // PROVIDERS key. For example, a stored "foo" yields "trakt".
        String string = prefs.getString("wn_provider", "trakt");
        if (!PROVIDERS.containsKey(string)) {
            string = null;
        }
        return string == null ? "trakt" : string;
    }

    /**
     * Rereads and parses the file on every call. It returns null when the provider section or the
     * key is missing, because optString then gives an empty string, and also when the stored value
     * itself is empty.
     */
    public final String getStoredValue(Context context, String provider, String key) {
        JSONObject optJSONObject = loadConfig(context).optJSONObject(provider);
        if (optJSONObject != null) {
            String strOptString = optJSONObject.optString(key);
            if (strOptString != null && strOptString.length() > 0) {
                return strOptString;
            }
        }
        return null;
    }

    /**
     * Replaces the whole file with the known-provider sections found in json. For example, input
     * with trakt and an unknown "x" section stores only trakt, and any provider absent from json
     * loses everything stored for it.
     */
    public final synchronized void storeSession(Context context, String json) throws IOException, JSONException {
        // Malformed input throws JSONException here, before the file is touched.
        JSONObject jSONObject = new JSONObject(json);
        JSONObject jSONObject2 = new JSONObject();
        // Keep only the sections of known providers
        for (Object key : PROVIDERS.keySet()) {
            String providerId = (String) key;
            JSONObject optJSONObject = jSONObject.optJSONObject(providerId);
            if (optJSONObject != null) {
                jSONObject2.put(providerId, optJSONObject);
            }
        }
        AtomicFile atomicFile = new AtomicFile(new File(context.getNoBackupFilesDir(), "watchnext.json"));
        FileOutputStream fileOutputStreamStartWrite = atomicFile.startWrite();
        try {
            String string = jSONObject2.toString();
            fileOutputStreamStartWrite.write(StringUtils.toUtf8Bytes(string));
            atomicFile.finishWrite(fileOutputStreamStartWrite);
        } catch (IOException e) {
            // failWrite discards the partial new file, so the previous contents stay readable, and
            // the IOException still reaches the caller.
            atomicFile.failWrite(fileOutputStreamStartWrite);
            throw e;
        }
    }

    /**
     * Missing stored client ids or secrets are sent as empty strings rather than stopping the
     * request. Credentials are stored only on DONE.
     */
    public final TaskState pollToken(Context context, String provider, DeviceCodeInfo info) throws IOException, JSONException {
        String deviceCode = info.deviceCode;
        int iHashCode = provider.hashCode();
        TaskState wait = TaskState.WAIT;
        TaskState done = TaskState.DONE;
        TaskState fail = TaskState.FAIL;
        // The switch is on the string hash, so each case re-checks equals, because different
        // strings can share a hash. A mismatch returns FAIL.
        switch (iHashCode) {
            case 3563703: {
                if (!provider.equals("tmdb")) {
                    return fail;
                }
                String apiKey = TmdbClient.loadApiKey(context);
                if (apiKey == null) {
                    apiKey = "";
                }
                // Sends deviceCode as request_token in a JSON POST body (mask 20) to exchange it
                // for a session. A 401 counts as not yet approved and returns WAIT.
                StringIntPair response = request$default(
                        this,
                        "https://api.themoviedb.org/3/authentication/session/new?api_key=".concat(apiKey),
                        null,
                        new JSONObject().put("request_token", deviceCode).toString(),
                        null,
                        20);
                int num = response.number;
                if (num != 200) {
                    return num == 401 ? wait : fail;
                }
                String sessionId = new JSONObject(response.text).getString("session_id");
                // Mask 30 makes this a plain GET. optInt yields 0 when id is absent or not a
                // number, so a missing account fails, and no session is stored in that case.
                int accountId = new JSONObject(request$default(
                        this,
                        "https://api.themoviedb.org/3/account?api_key=" + apiKey + "&session_id=" + sessionId,
                        null,
                        null,
                        null,
                        30).text).optInt("id");
                if (accountId <= 0) {
                    return fail;
                }
                // Session is written before account, each as a separate file rewrite. isSignedIn
                // needs both plus the API key, so a failure between the two writes leaves the
                // provider signed out.
                putStoredValue(context, provider, "session", sessionId);
                putStoredValue(context, provider, "account", String.valueOf(accountId));
                return done;
            }
            case 109441144: {
                if (!provider.equals("simkl")) {
                    return fail;
                }
                String storedValue = getStoredValue(context, provider, "id");
                if (storedValue == null) {
                    storedValue = "";
                }
                StringBuilder sb = new StringBuilder();
                sb.append("https://api.simkl.com/oauth/pin/");
                sb.append(deviceCode);
                sb.append("?client_id=");
                sb.append(storedValue);
                StringIntPair response = request$default(
                        this,
                        sb.toString(),
                        null,
                        null,
                        null,
                        30);
                int num = response.number;
                JSONObject jSONObject;
                try {
                    // A body that is not JSON becomes an empty object. A 200 without access_token
                    // therefore keeps waiting, as does any 429, and every other status breaks out
                    // to the final FAIL.
                    jSONObject = new JSONObject(response.text);
                } catch (Exception e) {
                    jSONObject = new JSONObject();
                }
                if (num == 200 && jSONObject.optString("access_token").length() > 0) {
                    putStoredValue(context, provider, "token", jSONObject.getString("access_token"));
                    return done;
                }
                if (num != 200 && num != 429) {
                    break;
                }
                return wait;
            }
            case 110621260: {
                if (!provider.equals("trakt")) {
                    return fail;
                }
                String clientId = getStoredValue(context, provider, "id");
                if (clientId == null) {
                    clientId = "";
                }
                String clientSecret = getStoredValue(context, provider, "secret");
                if (clientSecret == null) {
                    clientSecret = "";
                }
                JSONObject jSONObjectPut = new JSONObject().put("code", deviceCode);
                // Sends code, client_id and client_secret together as one JSON POST (mask 20).
                StringIntPair response = request$default(
                        this,
                        "https://api.trakt.tv/oauth/device/token",
                        null,
                        jSONObjectPut.put(
                                "client_id",
                                clientId).put(
                                        "client_secret",
                                        clientSecret).toString(),
                        null,
                        20);
                int num2 = response.number;
                if (num2 != 200) {
                    // Here both 400 and 429 mean keep polling. Any other non-200 status fails.
                    return (num2 == 400 || num2 == 429) ? wait : fail;
                }
                JSONObject jSONObject3 = new JSONObject(response.text);
                // getString throws JSONException when access_token is absent, so a 200 without a
                // token leaves as an exception, not as FAIL.
                putStoredValue(context, provider, "token", jSONObject3.getString("access_token"));
                String strOptString = jSONObject3.optString("refresh_token");
                // An empty refresh_token becomes null, which makes putStoredValue remove any older
                // refresh value instead of storing an empty one.
                String refresh = strOptString.length() == 0 ? null : strOptString;
                putStoredValue(context, provider, "refresh", refresh);
                return done;
            }
            case 910395593: {
                if (!provider.equals("mdblist")) {
                    return fail;
                }
                String storedValue4 = getStoredValue(context, provider, "id");
                if (storedValue4 == null) {
                    storedValue4 = "";
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append("grant_type=urn:ietf:params:oauth:grant-type:device_code&device_code=");
                sb2.append(deviceCode);
                sb2.append("&client_id=");
                sb2.append(storedValue4);
                // Mask 12 posts the device-code grant as a form body with no JSON.
                StringIntPair response = request$default(
                        this,
                        "https://api.mdblist.com/oauth/token/",
                        null,
                        null,
                        sb2.toString(),
                        12);
                int num3 = response.number;
                JSONObject jSONObject5;
                try {
                    jSONObject5 = new JSONObject(response.text);
                } catch (Exception e) {
                    jSONObject5 = new JSONObject();
                }
                if (num3 == 200 && jSONObject5.optString("access_token").length() > 0) {
                    putStoredValue(context, provider, "token", jSONObject5.getString("access_token"));
                    String strOptString2 = jSONObject5.optString("refresh_token");
                    String refresh2 = strOptString2.length() == 0 ? null : strOptString2;
                    putStoredValue(context, provider, "refresh", refresh2);
                    return done;
                }
                // Status alone does not decide waiting here. Any response whose error field
                // matches authorization_pending or slow_down still waits, as does a 429, and
                // anything else breaks to FAIL.
                if (!WallpaperUtils.objectsEqual(jSONObject5.optString("error"), "authorization_pending")
                        && !WallpaperUtils.objectsEqual(jSONObject5.optString("error"), "slow_down")
                        && num3 != 429) {
                    break;
                }
                return wait;
            }
            default:
                return fail;
        }
        // Reached only through the break statements in the simkl and mdblist cases.
        return fail;
    }

    /**
     * Read-modify-write of the whole file under this instance's lock, so two puts on INSTANCE
     * cannot drop each other's keys. The section is created on first use, and a null value removes
     * the key. IOException or JSONException leave through sneakyThrow without being declared.
     */
    public final synchronized void putStoredValue(Context context, String provider, String key, String value) {
        try {
            JSONObject root = loadConfig(context);
            JSONObject jSONObject = root.optJSONObject(provider);
            JSONObject section;
            if (jSONObject == null) {
                section = new JSONObject();
                root.put(provider, section);
            } else {
                section = jSONObject;
            }
            if (value == null) {
                section.remove(key);
            } else {
                section.put(key, value);
            }
            AtomicFile atomicFile = new AtomicFile(new File(context.getNoBackupFilesDir(), "watchnext.json"));
            FileOutputStream fileOutputStreamStartWrite = atomicFile.startWrite();
            try {
                String string = root.toString();
                fileOutputStreamStartWrite.write(StringUtils.toUtf8Bytes(string));
                atomicFile.finishWrite(fileOutputStreamStartWrite);
            } catch (IOException e) {
                atomicFile.failWrite(fileOutputStreamStartWrite);
                throw e;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Any failure, including a missing file or unparseable content, yields a new empty object. A
     * corrupt file therefore reads as no credentials, and the next putStoredValue overwrites it
     * with only the new section. The result is freshly parsed, so changing it does not touch the
     * file.
     */
    public final synchronized JSONObject loadConfig(Context context) {
        JSONObject jSONObject;
        try {
            File file = new File(context.getNoBackupFilesDir(), "watchnext.json");
            AtomicFile atomicFile = new AtomicFile(file);
            byte[] bArrReadFully = atomicFile.readFully();
            Charset charset = StandardCharsets.UTF_8;
            jSONObject = new JSONObject(new String(bArrReadFully, charset));
        } catch (Exception e) {
            jSONObject = new JSONObject();
        }
        return jSONObject;
    }

    /**
     * What counts as signed in differs per service. MDBList accepts either an OAuth token or a
     * stored key. TMDB needs session, account and a loadable API key together. Every other
     * provider needs only a token.
     */
    public final boolean isSignedIn(MainActivity activity, String provider) {
        boolean signedIn;
        if (provider.equals("mdblist")) {
            signedIn = getStoredValue(activity, provider, "token") != null
                    || getStoredValue(activity, provider, "key") != null;
        } else if (provider.equals("tmdb")) {
            signedIn = getStoredValue(activity, provider, "session") != null
                    && getStoredValue(activity, provider, "account") != null
                    && TmdbClient.loadApiKey(activity) != null;
        } else {
            signedIn = getStoredValue(activity, provider, "token") != null;
        }
        return signedIn;
    }

    /**
     * Returns null after ResponseErrors.report when the service answers with a non-200 status. A
     * missing API key or client id, or a provider without a case, throws IOException with a
     * message instead.
     */
    public final DeviceCodeInfo startSignIn(Context context, String providerId) throws IOException, JSONException {
        String requestToken;
        int num;
        switch (providerId) {
            case "tmdb": {
                String apiKey = TmdbClient.loadApiKey(context);
                if (apiKey == null) {
                    throw new IOException("Add a TMDB key first");
                }
                StringIntPair response = request$default(this, "https://api.themoviedb.org/3/authentication/token/new?api_key=".concat(apiKey), null, null, null, 30);
                num = response.number;
                if (num != 200) {
                    ResponseErrors.report("TMDB answered ", num);
                    return null;
                }
                requestToken = new JSONObject(response.text).getString("request_token");
                String authUrl = "https://www.themoviedb.org/authenticate/" + requestToken;
                // Approval happens at the authenticate page for this request token, so that URL is
                // passed in both link positions and no user code is given.
                return new DeviceCodeInfo("", authUrl, Objects.requireNonNull(requestToken), 4, 600, authUrl);
            }
            case "trakt": {
                String storedValue = getStoredValue(context, providerId, "id");
                if (storedValue == null) {
                    throw new IOException("Enter the client ID first");
                }
                StringIntPair response = request$default(this, "https://api.trakt.tv/oauth/device/code", null, new JSONObject().put("client_id", storedValue).toString(), null, 20);
                num = response.number;
                if (num != 200) {
                    ResponseErrors.report("Trakt answered ", num);
                    return null;
                }
                JSONObject jSONObject = new JSONObject(response.text);
                requestToken = Objects.requireNonNull(jSONObject.getString("user_code"));
                String string = Objects.requireNonNull(jSONObject.getString("device_code"));
                // interval and expires_in default to 5 and 600 when the response omits them.
                return new DeviceCodeInfo(requestToken, "https://auth.trakt.tv/activate", string, jSONObject.optInt("interval", 5), jSONObject.optInt("expires_in", 600), "https://auth.trakt.tv/activate");
            }
            case "simkl": {
                String storedValue2 = getStoredValue(context, providerId, "id");
                if (storedValue2 == null) {
                    throw new IOException("Enter the client ID first");
                }
                StringIntPair response = request$default(this, "https://api.simkl.com/oauth/pin?client_id=".concat(storedValue2), null, null, null, 30);
                num = response.number;
                if (num != 200) {
                    ResponseErrors.report("Simkl answered ", num);
                    return null;
                }
                JSONObject jSONObject2 = new JSONObject(response.text);
                requestToken = Objects.requireNonNull(jSONObject2.getString("user_code"));
                // Falls back to the fixed pin page when the response has no verification_url.
                String strOptString = Objects.requireNonNull(jSONObject2.optString("verification_url", "https://simkl.com/pin/"));
                // No device_code is read from Simkl's response, so user_code is passed for both
                // code arguments. Expiry defaults to 900 here.
                return new DeviceCodeInfo(requestToken, strOptString, Objects.requireNonNull(jSONObject2.getString("user_code")), jSONObject2.optInt("interval", 5), jSONObject2.optInt("expires_in", 900), strOptString);
            }
            case "mdblist": {
                String storedValue3 = getStoredValue(context, providerId, "id");
                if (storedValue3 == null) {
                    throw new IOException("Enter the client ID first");
                }
                // Form-encoded POST (mask 12) that asks for write scope.
                StringIntPair response = request$default(this, "https://api.mdblist.com/oauth/device-authorization/", null, null, "client_id=" + storedValue3 + "&scope=write", 12);
                num = response.number;
                if (num != 200) {
                    ResponseErrors.report("MDBList answered ", num);
                    return null;
                }
                JSONObject jSONObject3 = new JSONObject(response.text);
                String strOptString2 = jSONObject3.optString("verification_uri", "https://mdblist.com/oauth/device/");
                String string2 = jSONObject3.getString("user_code");
                String string3 = jSONObject3.getString("device_code");
                int iOptInt = jSONObject3.optInt("interval", 5);
                int iOptInt2 = jSONObject3.optInt("expires_in", 300);
                String strOptString3 = jSONObject3.optString("verification_uri_complete");
                // verification_uri_complete is preferred as the last argument and replaced by the
                // plain verification URI when it is empty. expires_in defaults to 300 here.
                return new DeviceCodeInfo(string2, strOptString2, string3, iOptInt, iOptInt2, strOptString3.length() == 0 ? strOptString2 : strOptString3);
            }
            default:
                throw new IOException("This service has no sign-in");
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(th) so the compiler
        // sees the method end there.
        throw (T) thrown;
    }
}
