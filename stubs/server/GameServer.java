/*
 * Stand-in for the game's server (the SDK's login, payment, account and customer-service endpoints), an HTTP
 * server on 127.0.0.1 with a free port. start() sets the system property softstar.server to its address; with it
 * set, AnalyticsApplication sends the SDK's requests here instead of to the code's own hosts. Each endpoint is a
 * Route registered by AuthRoutes, PayRoutes and AccountRoutes under a path part ("auth_game",
 * "pay/google/verify"); they answer from what they were sent and stored, in the reply shape the code parses:
 * text (JSON, or a page when it opens with "<"), the bytes of a file, or null for nothing there (404).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class GameServer {
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.getOrDefault(name, "");
        }
    }

    private static GameServer running;

    public final String url;
    /** Accounts by account id: each a map of its fields (password, uid, session, bindings...). */
    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
    /** Orders by account id: each a map of its fields (OrderID, PayDate, Point, ServerName...). */
    public final Map<String, java.util.List<Map<String, String>>> orders = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer http;

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static synchronized GameServer start() throws IOException {
        if (running == null) {
            running = new GameServer();
            AuthRoutes.register(running);
            PayRoutes.register(running);
            AccountRoutes.register(running);
            System.setProperty("softstar.server", running.url);
        }
        return running;
    }

    public void route(String pathPart, Route route) {
        routes.put(pathPart, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path);
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), request.params);
        }
        int status = 404;
        Object reply = "";
        for (Map.Entry<String, Route> route : routes.entrySet()) {
            String part = "/" + route.getKey();
            if (path.contains(part + "/") || path.endsWith(part)) {
                try {
                    reply = route.getValue().handle(request);
                    status = reply == null ? 404 : 200;
                } catch (Exception e) {
                    status = 500;
                    reply = String.valueOf(e);
                }
                break;
            }
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        String sent = reply instanceof byte[] ? URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(out))
                : String.valueOf(reply).startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", sent == null ? "application/octet-stream" : sent);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headerStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                // Parts may share a name: a later one is kept under "name#2", "name#3"...
                String key = name;
                for (int n = 2; request.files.containsKey(key); n++) key = name + "#" + n;
                request.files.put(key, content);
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
