/*
 * Shared plumbing of the stand-in servers (first used by the stand-in for the catalogue API, then
 * by the media host, accounts API, sync gateway, event tracker and Wi-Fi box stand-ins): an HTTP
 * server on 127.0.0.1 built on the JDK's com.sun.net.httpserver, routing by path pattern, JSON
 * replies and ETag / If-None-Match handling.
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on 127.0.0.1: routes are regular expressions over the request path, tried in
 * the order they were added; every reply with a body carries an ETag (a hash of the body) and a
 * request whose If-None-Match names it gets 304 with no body.
 */
public final class StandinHttp {

    /** JSON reader and writer shared by the stand-ins. */
    public static final ObjectMapper JSON = new ObjectMapper();

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    /**
     * Binds 127.0.0.1 on the given port (0 takes any free port); {@link #start()} starts serving.
     */
    public StandinHttp(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-http");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::dispatch);
    }

    /** Adds a GET route; the groups of {@code pathRegex} are the request's {@link Request#group}s. */
    public StandinHttp get(String pathRegex, Handler handler) {
        return route("GET", pathRegex, handler);
    }

    /** Adds a route for one method ("GET", "POST", "PUT", "DELETE", ...). */
    public StandinHttp route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
        return this;
    }

    public StandinHttp start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For example {@code http://127.0.0.1:41234/}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        try {
            send(exchange, reply);
        } finally {
            exchange.close();
        }
    }

    private Reply answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            String method = exchange.getRequestMethod();
            if (route.method.equals(method) || ("HEAD".equals(method) && "GET".equals(route.method))) {
                return route.handler.handle(new Request(exchange, matcher));
            }
        }
        return pathKnown ? Reply.error(405, "method not allowed") : Reply.error(404, "no such path: " + path);
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        reply.headers.forEach(headers::set);
        byte[] body = reply.body;
        if (body != null && reply.status == 200) {
            String etag = etag(body);
            headers.set("ETag", etag);
            if (etagMatches(exchange.getRequestHeaders().getFirst("If-None-Match"), etag)) {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
            return;
        }
        headers.set("Content-Type", reply.contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            headers.set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(reply.status, -1);
            return;
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A quoted hex SHA-1 of the body. */
    public static String etag(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean etagMatches(String ifNoneMatch, String etag) {
        if (ifNoneMatch == null) {
            return false;
        }
        for (String candidate : ifNoneMatch.split(",")) {
            String tag = candidate.trim();
            if (tag.startsWith("W/")) {
                tag = tag.substring(2);
            }
            if (tag.equals("*") || tag.equals(etag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a stand-in's {@code main}: prints what listens where. The server's own thread keeps the
     * JVM running until it is stopped or killed.
     */
    public static void announce(String what, String baseUrl) {
        System.out.println(what + " listening at " + baseUrl + " (stop with Ctrl-C)");
    }

    /** One request: method, path groups, query parameters (first value of each), headers, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Headers headers;
        public final byte[] body;
        private final Matcher matcher;
        private final Map<String, String> query = new LinkedHashMap<>();

        Request(HttpExchange exchange, Matcher matcher) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.headers = exchange.getRequestHeaders();
            this.body = exchange.getRequestBody().readAllBytes();
            this.matcher = matcher;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.putIfAbsent(key, value);
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** Group {@code i} of the route's path pattern. */
        public String group(int i) {
            return matcher.group(i);
        }

        /** A query parameter, or null. */
        public String param(String name) {
            return query.get(name);
        }

        public String param(String name, String fallback) {
            String value = query.get(name);
            return value == null ? fallback : value;
        }

        /** A whole-number query parameter; absent or malformed gives {@code fallback}. */
        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** A comma-separated query parameter as a list of non-empty trimmed items (empty if absent). */
        public List<String> listParam(String name) {
            List<String> items = new ArrayList<>();
            String value = query.get(name);
            if (value != null) {
                for (String item : value.split(",")) {
                    if (!item.trim().isEmpty()) {
                        items.add(item.trim());
                    }
                }
            }
            return items;
        }

        /** This server as the client reached it, for example {@code http://127.0.0.1:41234/}. */
        public String base() {
            String host = headers.getFirst("Host");
            return host == null ? null : "http://" + host + "/";
        }
    }

    /** A reply: status, content type, body (null for none) and extra headers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) throws IOException {
            return json(200, value);
        }

        public static Reply json(int status, Object value) throws IOException {
            return new Reply(status, "application/json; charset=utf-8", JSON.writeValueAsBytes(value));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply text(String contentType, String body) {
            return new Reply(200, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        /** A JSON error body {@code {"message": ...}} with the given status. */
        public static Reply error(int status, String message) {
            ObjectNode node = JSON.createObjectNode().put("message", message);
            try {
                return json(status, node);
            } catch (IOException e) {
                return new Reply(status, "text/plain", message.getBytes(StandardCharsets.UTF_8));
            }
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
