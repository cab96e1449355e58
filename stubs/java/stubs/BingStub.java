/*
 * Stand-in for Bing's picture of the day (host www.bing.com): the picture archive
 * (/HPImageArchive.aspx?format=js&idx=DAYS_BACK&n=COUNT) answers from the list in
 * stubs/data/www.bing.com/images.tsv (newest first), and /th?id=<urlbase>_<W>x<H>.jpg makes that
 * picture as a plain image of the asked size in the listed colour.
 */
package stubs;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * On every request it fetches the image rows, then routes by path: the archive emits rows idx
 * through idx+n-1 as JSON, /th matches the id against each row's urlbase to size a plain picture,
 * and anything else gets 404.
 */
public final class BingStub implements StubServer.Service {

    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        List<String[]> images = StubServer.rows("www.bing.com/images.tsv");
        if (path.equals("/HPImageArchive.aspx")) {
            int idx = Integer.parseInt(query.getOrDefault("idx", "0"));
            int n = Integer.parseInt(query.getOrDefault("n", "1"));
            StringBuilder json = new StringBuilder("{\"images\":[");
            for (int i = Math.max(0, idx); i < Math.min(images.size(), idx + n); i++) {
                String[] r = images.get(i);
                json.append(i > idx ? "," : "").append("{\"startdate\":\"").append(r[0]).append("\",\"url\":\"")
                        .append(r[1]).append("_1920x1080.jpg\",\"urlbase\":\"").append(r[1]).append("\",\"hsh\":\"")
                        .append(r[2]).append("\",\"title\":\"").append(r[4]).append("\"}");
            }
            return StubServer.Reply.json(200, json.append("]}").toString());
        }
        String id = query.get("id");
        if (path.equals("/th") && id != null) {
            for (String[] r : images) {
                String base = r[1].substring("/th?id=".length()) + "_";
                if (id.startsWith(base)) {
                    String size = id.substring(base.length()).replaceFirst("\\..*$", "");
                    int w = size.equals("UHD") ? 3840 : Integer.parseInt(size.split("x")[0]);
                    int h = size.equals("UHD") ? 2160 : Integer.parseInt(size.split("x")[1]);
                    return StubServer.picture(w, h, Integer.parseInt(r[3], 16));
                }
            }
        }
        return StubServer.Reply.json(404, "{\"error\":\"not found\"}");
    }
}
