/*
 * Stand-in for Trakt's device sign-in (api.trakt.tv) and its activation page (auth.trakt.tv):
 * POST /oauth/device/code hands out a device code and a user code, POST /oauth/device/token
 * answers 401 when client_secret is not the one registered for client_id (in
 * stubs/data/api.trakt.tv/clients.tsv), 400 while pending, 418 when denied, 410 when expired, 404
 * for an unknown code and, once approved, a token. The activation page is POST /activate with
 * user_code and allow=yes|no.
 */
package stubs;

import java.io.IOException;
import java.util.Map;

public final class TraktStub implements StubServer.Service {
    private final DeviceFlow flow = new DeviceFlow("api.trakt.tv");

    public TraktStub() throws IOException {}

    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        if (path.equals("/activate")) return flow.verify(body);
        String client = DeviceFlow.string(body, "client_id");
        if (client == null || client.isEmpty()) return StubServer.Reply.json(401, "{\"error\":\"invalid_client\"}");
        if (path.equals("/oauth/device/code")) {
            String[] code = flow.issue();
            return StubServer.Reply.json(200, "{\"device_code\":\"" + code[0] + "\",\"user_code\":\"" + code[1]
                    + "\",\"verification_url\":\"https://trakt.tv/activate\",\"expires_in\":" + flow.lifetime
                    + ",\"interval\":" + flow.interval + "}");
        }
        if (!path.equals("/oauth/device/token")) return StubServer.Reply.json(404, "{}");
        String secret = null;
        for (String[] app : StubServer.rows("api.trakt.tv/clients.tsv")) {
            if (app[0].equals(client)) secret = app[1];
        }
        if (secret == null || !secret.equals(DeviceFlow.string(body, "client_secret"))) {
            return StubServer.Reply.json(401, "{\"error\":\"invalid_client\"}");
        }
        switch (flow.poll(DeviceFlow.string(body, "code"), false)) {
            case APPROVED:
                return StubServer.Reply.json(200, "{\"access_token\":\"" + DeviceFlow.token() + "\",\"token_type\":\"bearer\","
                        + "\"expires_in\":7776000,\"refresh_token\":\"" + DeviceFlow.token() + "\",\"scope\":\"public\"}");
            case PENDING:
                return StubServer.Reply.json(400, "{}");
            case DENIED:
                return StubServer.Reply.json(418, "{}");
            case EXPIRED:
                return StubServer.Reply.json(410, "{}");
            default:
                return StubServer.Reply.json(404, "{}");
        }
    }
}
