// Stand-in for the platform server, for tests and local runs only: HTTP front and route table.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the platform API on 127.0.0.1 from an in-memory {@link Store}. Routes are looked up by
 * path (without the leading "/"); each API registers its own routes with its own envelope.
 */
public class PlatformServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** Builds the whole reply body of one call. */
    public interface Handler {
        String handle(Request request);
    }

    /** A handler and the HTTP method it answers. */
    public static class Route {
        final String method;
        final Handler handler;

        Route(String method, Handler handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    private PlatformServer(Store store) {
        this.store = store;
        AppV3Api.register(this, store);
        AppApi.register(this, store);
    }

    public static PlatformServer start(int port, String seedPath) throws IOException {
        PlatformServer platform = new PlatformServer(Store.load(seedPath));
        platform.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        platform.server.createContext("/", platform::serve);
        platform.server.start();
        return platform;
    }

    public void route(String method, String path, Handler handler) {
        routes.put(path, new Route(method, handler));
    }

    public Store store() {
        return store;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "no such path: " + path);
                return;
            }
            if (!route.method.equals(exchange.getRequestMethod())) {
                send(exchange, 405, "method not allowed: " + exchange.getRequestMethod());
                return;
            }
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestHeaders().getFirst("userId"),
                    exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"),
                    readBody(exchange.getRequestBody()));
            String reply;
            synchronized (store) {
                reply = route.handler.handle(request);
            }
            send(exchange, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "server error: " + e);
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        PlatformServer platform = start(port, seed);
        System.out.println("Stand-in platform server at " + platform.baseUrl());
        Thread.currentThread().join();
    }
}
