/*
 * Stand-in for MDBList's device sign-in (api.mdblist.com, RFC 8628) and its device page
 * (mdblist.com): POST /oauth/device-authorization/ hands out the codes, POST /oauth/token/ answers
 * 400 with authorization_pending, access_denied, expired_token or invalid_grant, and the token
 * once approved. The device page is POST /oauth/device/ with user_code and allow=yes|no.
 */
package stubs;

import java.io.IOException;
import java.util.Map;

public final class MdblistStub implements StubServer.Service {
    private final DeviceFlow flow = new DeviceFlow("api.mdblist.com");

    public MdblistStub() throws IOException {}

    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) {
        if (path.equals("/oauth/device/")) return flow.verify(body);
        Map<String, String> form = StubServer.query(body);
        String client = form.get("client_id");
        // Any non-empty client_id is accepted here, where a real OAuth server would refuse an
        // unregistered one with invalid_client.
        if (client == null || client.isEmpty()) return StubServer.Reply.json(401, "{\"error\":\"invalid_client\"}");
        if (path.equals("/oauth/device-authorization/")) {
            String[] code = flow.issue();
            String page = "https://mdblist.com/oauth/device/";
            return StubServer.Reply.json(200, "{\"device_code\":\"" + code[0] + "\",\"user_code\":\"" + code[1]
                    + "\",\"verification_uri\":\"" + page + "\",\"verification_uri_complete\":\"" + page + "?user_code=" + code[1]
                    + "\",\"expires_in\":" + flow.lifetime + ",\"interval\":" + flow.interval + "}");
        }
        if (!path.equals("/oauth/token/")) return StubServer.Reply.json(404, "{}");
        String error;
        switch (flow.poll(form.get("device_code"), false)) {
            case APPROVED:
                return StubServer.Reply.json(200, "{\"access_token\":\"" + DeviceFlow.token() + "\",\"token_type\":\"Bearer\","
                        + "\"expires_in\":2592000,\"refresh_token\":\"" + DeviceFlow.token() + "\",\"scope\":\"write\"}");
            case PENDING:
                error = "authorization_pending";
                break;
            case DENIED:
                error = "access_denied";
                break;
            case EXPIRED:
                error = "expired_token";
                break;
            default:
                error = "invalid_grant";
        }
        return StubServer.Reply.json(400, "{\"error\":\"" + error + "\"}");
    }
}
