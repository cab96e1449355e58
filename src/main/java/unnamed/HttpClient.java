/*
 * Holds tagged singleton instances and static HTTP helpers. openConnection checks the scheme and
 * applies timeouts, redirects and headers, and openConnectionWithDefaults fills in defaults
 * through flag bits before delegating to it. openCachedStream serves pictures from a size-capped
 * folder in the app cache and downloads through openConnectionWithDefaults on a miss. requestJson
 * sends an optional body and returns the reply text with its status. In the flag-bit parameters,
 * each set bit replaces the matching argument with a fixed default.
 */
package unnamed;

import android.content.ContextWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public final class HttpClient {

    /**
     * Its tag is 2, so toString falls back to the default object form.
     */
    public static final HttpClient UNINITIALIZED = new HttpClient(2);

    /**
     * Only tag 3 renders as "kotlin.Unit"; the Loadables here return this instance when they have
     * no real result.
     */
    public static final HttpClient UNIT = new HttpClient(3);

    public final int tag;

    public HttpClient(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return this.tag == 3 ? "kotlin.Unit" : super.toString();
    }

    /**
     * Prefix tests are case-sensitive and checked in order, so anything not starting with "plain:"
     * or "video:" becomes PICTURE, while a null raw throws NullPointerException.
     */
    public static MediaKind parseKind(String raw) {
        if (raw.startsWith("plain:")) {
            return MediaKind.PLAIN;
        }
        if (raw.startsWith("video:")) {
            return MediaKind.VIDEO;
        }
        return MediaKind.PICTURE;
    }

    /**
     * With the system property launcher.stubs set (for example http://127.0.0.1:8089), an address
     * https://HOST/PATH is sent to launcher.stubs/HOST/PATH instead; unset, it stays as it is.
     */
    public static String route(String addr) {
        String stubs = System.getProperty("launcher.stubs");
        return stubs == null ? addr : addr.replaceFirst("^https://", stubs + "/");
    }

    public static HttpURLConnection openConnection(String addr, Map headers, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        if (!addr.startsWith("https://") && !addr.startsWith("http://")) {
            throw new IOException("not a web address: " + addr);
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(route(addr)).openConnection();
        connection.setConnectTimeout(connectTimeoutMs);
        connection.setReadTimeout(readTimeoutMs);
        // The agent header is set before the caller's headers, so a "User-Agent" entry in the map
        // replaces it.
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("User-Agent", "Sample-App");
        // The map must be non-null and hold String keys and values, or this loop throws
        // NullPointerException or ClassCastException.
        for (Object item : headers.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            connection.setRequestProperty(key, value);
        }

        return connection;
    }

    // Returns the picture at url from the "img" cache folder, downloading it first when missing.
    public static FileInputStream openCachedStream(ContextWrapper wrapper, String url, int flags) throws IOException, NoSuchAlgorithmException {
        // This value becomes the read timeout; the flags 2 passed below give empty headers and a
        // 5000 ms connect timeout.
        int readTimeoutMs = 12000;
        if ((flags & 8) != 0) {
            readTimeoutMs = 8000;
        }

        File dir = new File(wrapper.getCacheDir(), "img");
        dir.mkdirs();
        byte[] bytes = MessageDigest.getInstance("SHA-1").digest(StringUtils.toUtf8Bytes(url));

        // cache file name: the hex form of the address's SHA-1
        StringBuilder hexName = new StringBuilder();
        for (byte item : bytes) {
            // Each byte becomes two lowercase hex digits, for example -1 as "ff", so the 20-byte
            // SHA-1 yields a 40-character file name.
            hexName.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(item)}, 1)));
        }

        File cached = new File(dir, hexName.toString());
        // A zero-length file counts as a miss; a hit refreshes its modification time and skips the
        // network.
        if (cached.isFile() && cached.length() > 0L) {
            cached.setLastModified(System.currentTimeMillis());
            return new FileInputStream(cached);
        }

        // The thread id in the temporary name keeps concurrent downloads of the same address
        // apart, and a partial download never carries the final name.
        File tmp = new File(dir, cached.getName() + '.' + Thread.currentThread().getId() + ".part");
        HttpURLConnection conn = openConnectionWithDefaults(url, null, readTimeoutMs, 2);

        try {
            InputStream input = conn.getInputStream();
            try {
                FileOutputStream output = new FileOutputStream(tmp);
                try {
                    ActivityUtils.copyStream(input, output);
                } catch (Throwable copyError) {
                    ActivityUtils.closeWithSuppressed(output, copyError);
                    throw copyError;
                }
                output.close();
            } catch (Throwable writeError) {
                ActivityUtils.closeWithSuppressed(input, writeError);
                throw writeError;
            }
            input.close();
        } catch (IOException source) {
            tmp.delete();
            throw source;
        } finally {
            conn.disconnect();
        }

        // A failed rename discards the download and fails the call, even though the transfer
        // succeeded.
        if (!tmp.renameTo(cached)) {
            tmp.delete();
            throw new IOException("could not keep " + url);
        }

        // listFiles returns null on an I/O error; the empty array then skips trimming.
        File[] files = dir.listFiles(new TypedFileFilter(0));
        if (files == null) {
            files = new File[0];
        }

        long total = 0L;
        for (File file : files) {
            total += file.length();
        }

        // once the cache passes 48 MiB, delete files in comparator order until it is at most 36 MiB
        if (total > 50331648L) {
            File[] sorted = Arrays.copyOf(files, files.length);
            Arrays.sort(sorted, new ItemComparator(1));
            for (File file : sorted) {
                // The limit is checked before each deletion. For example, with 52 MiB in total and
                // sorted files of 10 MiB each, two deletions bring the total to 32 MiB and the
                // loop stops.
                if (total <= 37748736L) {
                    break;
                }

                total -= file.length();
                file.delete();
            }
        }

        return new FileInputStream(cached);
    }

    // Bit 2 of flags swaps headers for an empty map, bit 4 and bit 8 pick the default timeouts.
    public static HttpURLConnection openConnectionWithDefaults(String url, Map headers, int readTimeoutMs, int flags) throws IOException {
        // The connect timeout never comes from a parameter: 8000 ms with bit 4, otherwise 5000 ms.
        // Bit 8 forces a 20000 ms read timeout.
        headers = (flags & 2) != 0 ? EmptyMapHolder.INSTANCE : headers;
        return openConnection(url, headers, (flags & 4) != 0 ? 8000 : 5000, (flags & 8) != 0 ? 20000 : readTimeoutMs);
    }

    // Sends a request that expects JSON back; a form body wins over a JSON body when both are given.
    public static StringIntPair requestJson(String url, String method, Map headers, String jsonBody, String formBody, int connectTimeoutMs, int readTimeoutMs, int flags) throws IOException {
        // Bit 2 forces GET, bit 4 empty headers, bits 8 and 16 drop the JSON and form bodies, bit
        // 32 an 8000 ms connect and bit 64 a 12000 ms read. For example, flags 26 make a bodiless
        // GET.
        method = (flags & 2) != 0 ? "GET" : method;
        headers = (flags & 4) != 0 ? EmptyMapHolder.INSTANCE : headers;
        jsonBody = (flags & 8) != 0 ? null : jsonBody;
        formBody = (flags & 16) != 0 ? null : formBody;
        connectTimeoutMs = (flags & 32) != 0 ? 8000 : connectTimeoutMs;
        readTimeoutMs = (flags & 64) != 0 ? 12000 : readTimeoutMs;
        HttpURLConnection conn = openConnection(url, headers, connectTimeoutMs, readTimeoutMs);

        try {
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "application/json");
            // Output is enabled before getOutputStream is requested, and the Content-Type follows
            // the same form-first choice as the body written.
            if (jsonBody != null || formBody != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", formBody != null ? "application/x-www-form-urlencoded" : "application/json");
                OutputStream output = conn.getOutputStream();
                try {
                    output.write(StringUtils.toUtf8Bytes(formBody != null ? formBody : jsonBody));
                } catch (Throwable writeError) {
                    ActivityUtils.closeWithSuppressed(output, writeError);
                    throw writeError;
                }
                output.close();
            }

            int responseCode = conn.getResponseCode();
            InputStream input;
            // A non-2xx status is read from the error stream instead of throwing, so callers must
            // inspect the returned code.
            if (200 <= responseCode && responseCode < 300) {
                input = conn.getInputStream();
            } else {
                input = conn.getErrorStream();
            }

            String text = null;
            // A null stream, possible for error replies, leaves text null; otherwise the whole
            // body is read in 8192-character chunks.
            if (input != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8), 8192);
                try {
                    StringWriter writer = new StringWriter();
                    char[] buffer = new char[8192];
                    for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                        writer.write(buffer, 0, read);
                    }
                    text = writer.toString();
                } catch (Throwable readError) {
                    ActivityUtils.closeWithSuppressed(reader, readError);
                    throw readError;
                }
                reader.close();
            }

            // The text is never null, and an empty body or missing stream gives "".
            return new StringIntPair(text == null ? "" : text, responseCode);
        } finally {
            conn.disconnect();
        }
    }
}
