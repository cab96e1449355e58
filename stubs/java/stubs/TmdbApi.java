/*
 * Stand-in for api.themoviedb.org (TMDB web API v3), for the calls the launcher makes: key check
 * (authentication), weekly trending titles by page, one title's details with credits and watch
 * providers appended, the regions that have provider data, and the watch providers of a region.
 * Its data is in stubs/data/api.themoviedb.org: keys.txt (accepted keys), titles.json (titles with
 * their details, credits and provider ids per region), providers.json and regions.json. Every call
 * needs an accepted api_key, as the real service does; a title marked "removed" still trends but
 * has no detail page any more.
 */
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TmdbApi implements StubServer.Service {
    private static final String DIR = "api.themoviedb.org/";
    private static final int PAGE_SIZE = 20;

    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        try {
            // Only the api_key query parameter is checked; a read access token sent as an
            // Authorization Bearer header, which TMDB also accepts, never reaches this code, so
            // such a call gets 401.
            List<String> keys = Arrays.asList(StubServer.data(DIR + "keys.txt").split("\\s+"));
            if (!keys.contains(query.getOrDefault("api_key", ""))) {
                return error(401, 7, "Invalid API key: You must be granted a valid key.");
            }
            // Parameters such as language are ignored, whereas TMDB uses language to pick the
            // translation of titles and overviews.
            String[] parts = path.replaceFirst("^/3/", "").split("/");
            String route = String.join("/", parts);
            if (route.equals("authentication")) {
                return StubServer.Reply.json(200, new JSONObject().put("success", true).put("status_code", 1)
                        .put("status_message", "Success.").toString());
            }
            if (route.equals("trending/all/week")) {
                return trending(parseInt(query.get("page"), 1));
            }
            if (route.equals("watch/providers/regions")) {
                return StubServer.Reply.json(200, new JSONObject().put("results", new JSONArray(StubServer.data(DIR + "regions.json"))).toString());
            }
            if (parts.length == 3 && parts[0].equals("watch") && parts[1].equals("providers")) {
                // Without watch_region this answers for US only, whereas TMDB then lists the
                // providers of every region with their display_priorities.
                return providers(parts[2], query.getOrDefault("watch_region", "US"));
            }
            if (parts.length == 2 && (parts[0].equals("movie") || parts[0].equals("tv"))) {
                return details(parts[0], parseInt(parts[1], -1), query.getOrDefault("append_to_response", ""));
            }
            return error(404, 34, "The resource you requested could not be found.");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static StubServer.Reply error(int status, int code, String message) throws JSONException {
        return StubServer.Reply.json(status, new JSONObject().put("success", false).put("status_code", code)
                .put("status_message", message).toString());
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static List<JSONObject> titles() throws IOException, JSONException {
        JSONArray all = new JSONArray(StubServer.data(DIR + "titles.json"));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        return list;
    }

    /** Trending titles, most popular first, PAGE_SIZE a page; the detail-only fields are left out. */
    private static StubServer.Reply trending(int page) throws IOException, JSONException {
        List<JSONObject> all = titles();
        all.sort((a, b) -> Double.compare(b.optDouble("popularity"), a.optDouble("popularity")));
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (page < 1 || page > 500) {
            return error(400, 22, "Invalid page: Pages start at 1 and max at 500.");
        }
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            JSONObject summary = new JSONObject(all.get(i).toString());
            for (String key : new String[]{"credits", "providers", "genres", "created_by", "runtime", "removed",
                    "number_of_seasons", "number_of_episodes"}) {
                summary.remove(key);
            }
            results.put(summary);
        }
        return StubServer.Reply.json(200, new JSONObject().put("page", page).put("results", results)
                .put("total_pages", pages).put("total_results", all.size()).toString());
    }

    /** One title; credits and watch/providers are added when append_to_response names them. */
    private static StubServer.Reply details(String type, int id, String append) throws IOException, JSONException {
        for (JSONObject title : titles()) {
            if (!title.optString("media_type").equals(type) || title.optInt("id") != id || title.optBoolean("removed")) {
                continue;
            }
            JSONObject reply = new JSONObject(title.toString());
            reply.remove("media_type");
            reply.remove("providers");
            // Only credits and watch/providers are honoured; other names such as videos or images
            // add nothing here, while TMDB would append them.
            List<String> extras = Arrays.asList(append.split(","));
            if (!extras.contains("credits")) {
                reply.remove("credits");
            }
            if (extras.contains("watch/providers")) {
                reply.put("watch/providers", new JSONObject().put("results", watchProviders(title.optJSONObject("providers"), type, id)));
            }
            return StubServer.Reply.json(200, reply.toString());
        }
        return error(404, 34, "The resource you requested could not be found.");
    }

    /** Provider ids per region and bucket, expanded to TMDB's provider entries. */
    private static JSONObject watchProviders(JSONObject byRegion, String type, int id) throws IOException, JSONException {
        JSONObject results = new JSONObject();
        if (byRegion == null) {
            return results;
        }
        JSONArray known = new JSONArray(StubServer.data(DIR + "providers.json"));
        for (java.util.Iterator<String> regions = byRegion.keys(); regions.hasNext(); ) {
            String region = regions.next();
            JSONObject buckets = byRegion.getJSONObject(region);
            JSONObject out = new JSONObject().put("link", "https://www.themoviedb.org/" + type + "/" + id + "/watch?locale=" + region);
            for (java.util.Iterator<String> names = buckets.keys(); names.hasNext(); ) {
                String bucket = names.next();
                JSONArray ids = buckets.getJSONArray(bucket);
                JSONArray entries = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    for (int k = 0; k < known.length(); k++) {
                        JSONObject provider = known.getJSONObject(k);
                        if (provider.getInt("provider_id") == ids.getInt(i)) {
                            entries.put(new JSONObject().put("provider_id", provider.getInt("provider_id"))
                                    .put("provider_name", provider.getString("provider_name"))
                                    .put("logo_path", provider.getString("logo_path"))
                                    .put("display_priority", provider.getJSONObject("display_priorities").optInt(region, 99)));
                        }
                    }
                }
                out.put(bucket, entries);
            }
            results.put(region, out);
        }
        return results;
    }

    /** The providers for a media type that have data in the region, as TMDB lists them. */
    private static StubServer.Reply providers(String type, String region) throws IOException, JSONException {
        if (!type.equals("movie") && !type.equals("tv")) {
            return error(404, 34, "The resource you requested could not be found.");
        }
        JSONArray known = new JSONArray(StubServer.data(DIR + "providers.json"));
        JSONArray results = new JSONArray();
        for (int i = 0; i < known.length(); i++) {
            JSONObject provider = known.getJSONObject(i);
            JSONObject priorities = provider.getJSONObject("display_priorities");
            if (provider.getJSONArray("media").toString().contains("\"" + type + "\"") && priorities.has(region)) {
                JSONObject entry = new JSONObject(provider.toString());
                entry.remove("media");
                entry.put("display_priority", priorities.getInt(region));
                results.put(entry);
            }
        }
        return StubServer.Reply.json(200, new JSONObject().put("results", results).toString());
    }
}
