/*
 * Stand-in for Simkl's PIN sign-in (api.simkl.com) and its PIN page (simkl.com): GET /oauth/pin
 * hands out a user code, GET /oauth/pin/<code> answers result KO while pending, the token once
 * approved, and 404 for a denied, expired or unknown code. The PIN page is POST /pin/ with
 * user_code and allow=yes|no.
 */
package stubs;

import java.io.IOException;
import java.util.Map;

public final class SimklStub implements StubServer.Service {
    private final DeviceFlow flow = new DeviceFlow("api.simkl.com");

    public SimklStub() throws IOException {}

    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) {
        if (path.equals("/pin/")) return flow.verify(body);
        String client = query.get("client_id");
        if (client == null || client.isEmpty()) return StubServer.Reply.json(401, "{\"error\":\"client_id_failed\"}");
        if (path.equals("/oauth/pin")) {
            String[] code = flow.issue();
            return StubServer.Reply.json(200, "{\"result\":\"OK\",\"device_code\":\"" + code[0] + "\",\"user_code\":\"" + code[1]
                    + "\",\"verification_url\":\"https://simkl.com/pin/\",\"expires_in\":" + flow.lifetime
                    + ",\"interval\":" + flow.interval + "}");
        }
        if (!path.startsWith("/oauth/pin/")) return StubServer.Reply.json(404, "{}");
        switch (flow.poll(path.substring("/oauth/pin/".length()), true)) {
            case APPROVED:
                return StubServer.Reply.json(200, "{\"result\":\"OK\",\"access_token\":\"" + DeviceFlow.token() + "\"}");
            case PENDING:
                return StubServer.Reply.json(200, "{\"result\":\"KO\",\"message\":\"Authorization pending\"}");
            default:
                return StubServer.Reply.json(404, "{\"result\":\"KO\"}");
        }
    }
}
