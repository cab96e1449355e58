/*
 * Stand-in for image.tmdb.org: GET /t/p/SIZE/NAME answers a plain one-colour picture. SIZE is
 * wN (N pixels wide), hN (N pixels high) or original; logos (.png, .svg) are square, other pictures
 * 16:9. The colour comes from the file name, so each title and logo keeps its own colour.
 */
package stubs;

import java.io.IOException;
import java.util.Map;

public final class TmdbImages implements StubServer.Service {
    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        String[] parts = path.split("/");
        // "", "t", "p", size, name
        if (parts.length != 5 || !parts[1].equals("t") || !parts[2].equals("p") || !parts[4].matches("[A-Za-z0-9_-]+\\.(jpe?g|png|svg|webp)")) {
            return new StubServer.Reply(404, "text/plain", "Not found".getBytes());
        }
        String size = parts[3];
        boolean square = parts[4].endsWith(".png") || parts[4].endsWith(".svg");
        int width;
        int height;
        if (size.equals("original")) {
            width = square ? 500 : 1280;
            height = square ? 500 : 720;
        } else if (size.matches("[wh][0-9]{1,4}")) {
            int n = Integer.parseInt(size.substring(1));
            width = size.charAt(0) == 'w' ? n : (square ? n : n * 16 / 9);
            height = size.charAt(0) == 'h' ? n : (square ? n : n * 9 / 16);
        } else {
            return new StubServer.Reply(404, "text/plain", "Not found".getBytes());
        }
        return StubServer.picture(width, height, parts[4].hashCode() & 0xffffff);
    }
}
