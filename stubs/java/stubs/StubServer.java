/*
 * Stand-in for the web services the launcher talks to and that these machines cannot reach. One
 * HTTP server (the JDK's com.sun.net.httpserver) answers for every host: the first path segment
 * names the host, e.g. GET /api.themoviedb.org/3/trending/all/week?page=1. Each host's answers
 * come from a Service registered in start(), reading its data from stubs/data/. The app is pointed
 * here with the system property launcher.stubs (see HttpClient.route).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public final class StubServer {
    /** One stand-in host: answers a request whose path has the host segment taken off. */
    public interface Service {
        Reply handle(String method, String path, Map<String, String> query, String body) throws IOException;
    }

    /** A reply: status, content type and bytes. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public static Reply json(int status, String json) {
            return new Reply(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** stubs/data, found from the working directory (the project's root when Maven runs). */
    public static final Path DATA = Path.of(System.getProperty("stubs.data", "stubs/data"));

    private final HttpServer server;
    private final Map<String, Service> services = new HashMap<>();
    private static final ThreadLocal<String> CALLER = new ThreadLocal<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with every stand-in service. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.register("image.tmdb.org", new TmdbImages());
        WallhavenStub wallhaven = new WallhavenStub();
        stub.register("www.bing.com", new BingStub()).register("wallhaven.cc", wallhaven).register("w.wallhaven.cc", wallhaven);
        TraktStub trakt = new TraktStub();
        SimklStub simkl = new SimklStub();
        MdblistStub mdblist = new MdblistStub();
        stub.register("api.trakt.tv", trakt).register("auth.trakt.tv", trakt).register("api.simkl.com", simkl)
                .register("simkl.com", simkl).register("api.mdblist.com", mdblist).register("mdblist.com", mdblist);
        // TMDB's sign-in comes before the rest of its API, which it hands on to.
        TmdbAuth tmdbAuth = new TmdbAuth(new TmdbApi());
        stub.register("api.themoviedb.org", tmdbAuth).register("www.themoviedb.org", tmdbAuth);
        GitHubStub github = new GitHubStub();
        OpenMeteoStub openMeteo = new OpenMeteoStub();
        stub.register("api.github.com", github).register("github.com", github);
        stub.register("ipwho.is", new IpWhoStub()).register("api.open-meteo.com", openMeteo).register("geocoding-api.open-meteo.com", openMeteo);
        stub.server.start();
        return stub;
    }

    /** Registers the stand-in for one host. */
    public StubServer register(String host, Service service) {
        services.put(host, service);
        return this;
    }

    /** The base address to put in launcher.stubs. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String raw = exchange.getRequestURI().getRawPath();
            int slash = raw.indexOf('/', 1);
            String host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
            String path = slash < 0 ? "/" : URLDecoder.decode(raw.substring(slash), StandardCharsets.UTF_8);
            Service service = services.get(host);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            CALLER.set(exchange.getRemoteAddress().getAddress().getHostAddress());
            reply = service == null ? Reply.json(404, "{\"error\":\"no stand-in for " + host + "\"}")
                    : service.handle(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()), body);
        } catch (RuntimeException | IOException e) {
            reply = Reply.json(500, "{\"error\":\"" + e + "\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    /** The address of the caller whose request is being answered on this thread. */
    public static String caller() {
        return CALLER.get();
    }

    /** The query string as a map (form bodies use the same encoding). */
    public static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A data file of stubs/data as text. */
    public static String data(String name) throws IOException {
        return Files.readString(DATA.resolve(name));
    }

    /** The lines of a tab-separated data file of stubs/data, split on tabs; blank and # lines left out. */
    public static List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : data(name).split("\n")) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    /** A plain one-colour PNG picture of the asked size. */
    public static Reply picture(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** Runs the stand-in by itself: java stubs.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on " + stub.address());
    }
}
