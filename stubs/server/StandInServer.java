// Stand-in for the app's servers (https://api.example and the other .example hosts in the code), which can't be had:
// plain Java on the JDK's com.sun.net.httpserver, bound to a free loopback port. Each area registers its endpoints in
// routes(); they answer from the data files in stubs/server/data, computed from the request. start() also sets the
// system property "ercar.server" that points the app's HTTP clients here. The picture hosts (https://img.example,
// https://pic.example) are served here too: JSON answers name their pictures under /picture/ at this server's address,
// and each is a small plain placeholder (data/placeholder.png).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    /** One endpoint: computes the reply to a request. */
    public interface Route {
        Reply handle(Request request) throws IOException;
    }

    /** A request as the routes read it: method, path, query and form parameters, body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? def : value;
        }
    }

    /** A reply: status, content type and bytes. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        routes();
    }

    /** Each area's endpoints, by path (a path ending in "/" also takes the paths below it). */
    private void routes() {
        MediaRoutes.register(this); // first: its "/" then yields to every later prefix route
        DeviceIdRoutes.register(this);
        AppRoutes.register(this);
        ModuleRoutes.register(this);
        ActionLogRoutes.register(this);
        LoginRoutes.register(this);
        HybridRoutes.register(this);
        SearchRoutes.register(this);
        PublishRoutes.register(this);
        AppShellRoutes.register(this);
        CarListRoutes.register(this);
        route("/picture/", request -> new Reply(200, "image/png", Files.readAllBytes(Paths.get("stubs/server/data", "placeholder.png"))));
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts a server on a free loopback port and points the app's HTTP clients at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        System.setProperty("ercar.server", server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("ercar.server");
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.path);
            if (route == null) {
                for (Map.Entry<String, Route> entry : routes.entrySet()) {
                    if (entry.getKey().endsWith("/") && request.path.startsWith(entry.getKey())) route = entry.getValue();
                }
            }
            reply = route == null ? new Reply(404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8))
                    : route.handle(request);
            // Picture links on the two picture hosts are rewritten to this server's /picture/
            // path, so every picture then comes back as the same placeholder rather than its own
            // image.
            if (reply.type.startsWith("application/json")) {
                reply = new Reply(reply.status, reply.type, new String(reply.bytes, StandardCharsets.UTF_8)
                        .replaceAll("https://(img|pic)\\.example/", url() + "/picture/$1/").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    /** The text of a data file in stubs/server/data. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
