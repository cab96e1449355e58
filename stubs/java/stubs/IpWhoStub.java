/*
 * Stand-in for ipwho.is, the IP geolocation service: GET /[ADDRESS]?fields=a,b,... answers with the
 * place of the address (the caller's when none is given). Places come from stubs/data/ipwho.is/ranges.tsv, where the longest matching address
 * prefix wins; an address that matches none answers success false, as the real service does.
 */
package stubs;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public final class IpWhoStub implements StubServer.Service {
    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        String ip = path.length() > 1 ? path.substring(1) : StubServer.caller();
        String[] match = null;
        for (String line : StubServer.data("ipwho.is/ranges.tsv").split("\n")) {
            String[] range = line.split("\t");
            if (!line.startsWith("#") && range.length == 4 && ip.startsWith(range[0])
                    && (match == null || range[0].length() > match[0].length())) {
                match = range;
            }
        }
        String all = match == null
                ? String.format("\"ip\":\"%s\",\"success\":false,\"message\":\"Reserved range\"", ip)
                : String.format(Locale.ROOT, "\"ip\":\"%s\",\"success\":true,\"city\":\"%s\",\"latitude\":%s,\"longitude\":%s",
                        ip, match[1], match[2], match[3]);
        String fields = query.get("fields");
        if (fields == null) return StubServer.Reply.json(200, "{" + all + "}");
        // Only the asked fields, in the asked order.
        StringBuilder out = new StringBuilder();
        for (String field : fields.split(",")) {
            for (String part : all.split(",(?=\")")) {
                if (part.startsWith("\"" + field + "\":")) out.append(out.length() > 0 ? "," : "").append(part);
            }
        }
        return StubServer.Reply.json(200, "{" + out + "}");
    }
}
