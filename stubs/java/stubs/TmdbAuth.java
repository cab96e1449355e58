/*
 * Stand-in for TMDB's sign-in (api.themoviedb.org /3/authentication/token/new, session/new and
 * /3/account) and its approval page (www.themoviedb.org POST /authenticate/<request token> with
 * allow=yes|no). A request token turns into a session once approved; until then session/new
 * answers 401. Every other api.themoviedb.org call goes on to TmdbApi, which also checks the key.
 */
package stubs;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TmdbAuth implements StubServer.Service {
    private final DeviceFlow flow = new DeviceFlow("api.themoviedb.org");
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final StubServer.Service api;

    public TmdbAuth(StubServer.Service api) throws IOException {
        this.api = api;
    }

    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        if (path.startsWith("/authenticate/")) {
            return flow.verify("user_code=" + path.substring("/authenticate/".length()) + "&" + body);
        }
        boolean token = path.equals("/3/authentication/token/new");
        boolean session = path.equals("/3/authentication/session/new");
        if (!token && !session && !path.equals("/3/account")) {
            return api.handle(method, path, query, body);
        }
        StubServer.Reply key = api.handle("GET", "/3/authentication", query, "");
        if (key.status != 200) {
            return key;
        }
        if (token) {
            // The real token/new reply also carries expires_at; this stub returns only success and
            // request_token.
            return StubServer.Reply.json(200, "{\"success\":true,\"request_token\":\"" + flow.issue()[0] + "\"}");
        }
        if (session) {
            if (flow.poll(DeviceFlow.string(body, "request_token"), false) != DeviceFlow.State.APPROVED) {
                return StubServer.Reply.json(401, "{\"success\":false,\"status_code\":17,\"status_message\":\"Session denied.\"}");
            }
            String id = DeviceFlow.token();
            sessions.put(id, sessions.size() + 1);
            return StubServer.Reply.json(200, "{\"success\":true,\"session_id\":\"" + id + "\"}");
        }
        Integer account = sessions.get(query.getOrDefault("session_id", ""));
        // The real /3/account reply also holds name, avatar and language fields; this stub gives
        // only id and username.
        return account == null ? StubServer.Reply.json(401, "{\"success\":false,\"status_code\":3}")
                : StubServer.Reply.json(200, "{\"id\":" + account + ",\"username\":\"viewer" + account + "\"}");
    }
}
