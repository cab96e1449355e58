/*
 * Stand-in for Wallhaven (hosts wallhaven.cc and w.wallhaven.cc). /api/v1/search?q=TAG&sorting=
 * date_added|views|favorites|toplist|random&page=N&atleast=WxH answers from the list in
 * stubs/data/wallhaven.cc/wallpapers.tsv, filtered by tag and minimum size, sorted and paged (24
 * a page); /full/xx/wallhaven-<id>.png makes that picture as a plain image of its listed size and
 * colour.
 */
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class WallhavenStub implements StubServer.Service {
    private static final int PAGE = 24;

    private static int side(String resolution, int i) {
        return Integer.parseInt(resolution.split("x")[i]);
    }

    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        List<String[]> all = StubServer.rows("wallhaven.cc/wallpapers.tsv");
        if (path.equals("/api/v1/search")) {
            String tag = query.getOrDefault("q", "").trim();
            String atLeast = query.getOrDefault("atleast", "1x1");
            List<String[]> found = new ArrayList<>();
            for (String[] r : all) {
                boolean tagged = tag.isEmpty() || Arrays.asList(r[1].split(",")).contains(tag);
                if (tagged && side(r[6], 0) >= side(atLeast, 0) && side(r[6], 1) >= side(atLeast, 1)) found.add(r);
            }
            switch (query.getOrDefault("sorting", "date_added")) {
                case "views": found.sort(Comparator.comparing((String[] r) -> Integer.parseInt(r[2])).reversed()); break;
                case "favorites":
                // Here toplist sorts by favourites just as favorites does, whereas Wallhaven ranks
                // toplist over a time range (topRange), which this stub ignores.
                case "toplist": found.sort(Comparator.comparing((String[] r) -> Integer.parseInt(r[3])).reversed()); break;
                case "random": Collections.shuffle(found); break;
                default: found.sort(Comparator.comparing((String[] r) -> r[4]).reversed());
            }
            int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
            int last = Math.max(1, (found.size() + PAGE - 1) / PAGE);
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                String[] r = found.get(i);
                // Here path always ends in .png and entries lack Wallhaven's thumbs, purity and
                // category fields; real full-size paths keep the file's own extension, often .jpg.
                json.append(i > (page - 1) * PAGE ? "," : "").append("{\"id\":\"").append(r[0])
                        .append("\",\"url\":\"https://wallhaven.cc/w/").append(r[0])
                        .append("\",\"path\":\"https://w.wallhaven.cc/full/").append(r[0], 0, 2).append("/wallhaven-").append(r[0])
                        .append(".png\",\"resolution\":\"").append(r[6]).append("\",\"views\":").append(r[2])
                        .append(",\"favorites\":").append(r[3]).append(",\"created_at\":\"").append(r[4])
                        .append("\",\"colors\":[\"#").append(r[5]).append("\"]}");
            }
            json.append("],\"meta\":{\"current_page\":").append(page).append(",\"last_page\":").append(last)
                    .append(",\"per_page\":").append(PAGE).append(",\"total\":").append(found.size()).append("}}");
            return StubServer.Reply.json(200, json.toString());
        }
        for (String[] r : all) {
            if (path.endsWith("/wallhaven-" + r[0] + ".png")) {
                return StubServer.picture(side(r[6], 0), side(r[6], 1), Integer.parseInt(r[5], 16));
            }
        }
        return StubServer.Reply.json(404, "{\"error\":\"not found\"}");
    }
}
