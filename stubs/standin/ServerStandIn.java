/*
 * Stand-in for the game's servers (the master server and the framework's channel report server):
 * not the real servers. A small HTTP server that listens on the loopback address only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ServerStandIn {

    // Required fields of each path (upload's come in the query).
    private static final Map<String, String[]> REQUIRED = Map.of(
            "activate", new String[] {"appId", "channel", "deviceId"},
            "login", new String[] {"appId", "channel", "userId", "token"},
            "order", new String[] {"appId", "channel", "platformId", "productId", "productName", "amount",
                    "ratio", "roleId", "roleName", "zoneId", "zoneName"},
            "role", new String[] {"appId", "platformId", "roleId", "roleName", "zoneId", "zoneName",
                    "level", "vipLevel"},
            "update", new String[] {"appId", "versionCode"},
            "upload", new String[] {"appId", "platformId"},
            "channel/report", new String[] {"type", "key", "shortName"});

    private final HttpServer server;
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger orders = new AtomicInteger();
    private volatile int latestVersion;

    private ServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts a stand-in on a free loopback port. */
    public static ServerStandIn start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ServerStandIn s = new ServerStandIn(http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The version code an update check compares with (default 0: no update). */
    public void setLatestVersion(int version) {
        latestVersion = version;
    }

    /** Sends the JVM's plain http requests through this stand-in. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** The fields of each handled request, plus "path" (e.g. "login", "channel/report"). */
    public List<Map<String, String>> received() {
        return Collections.unmodifiableList(received);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        // Route by the last segments, so absolute (proxy) and plain paths both work.
        String[] seg = ex.getRequestURI().getPath().split("/");
        String last = seg.length > 0 ? seg[seg.length - 1] : "";
        String prev = seg.length > 1 ? seg[seg.length - 2] : "";
        String path = "channel".equals(prev) && "report".equals(last) ? "channel/report"
                : "update".equals(prev) && "GET".equals(ex.getRequestMethod()) ? "update/" + last : last;
        if (path.startsWith("update/")) {
            received.add(Map.of("path", path));
            send(ex, 200, "application/octet-stream", ("package " + last).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!REQUIRED.containsKey(path)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> f = parse(ex.getRequestURI().getRawQuery());
        if (path.equals("upload")) {
            f.put("size", String.valueOf(body.length));
        } else {
            f.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        String answer = answer(path, f, ex.getRequestHeaders().getFirst("Host"));
        f.put("path", path);
        received.add(Collections.unmodifiableMap(f));
        send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String path, Map<String, String> f, String host) {
        String missing = missing(f, REQUIRED.get(path));
        if (missing != null) {
            return error(1, "missing field: " + missing);
        }
        switch (path) {
            case "activate":
                return ok("{\"deviceId\":" + q(f.get("deviceId")) + "}");
            case "login":
                return ok("{\"platformId\":" + q(f.get("channel") + "_" + f.get("userId"))
                        + ",\"userName\":" + q(f.get("userId"))
                        + ",\"token\":" + q(sha1(f.get("userId") + ":" + f.get("token"))) + "}");
            case "order":
                if (!(num(f.get("amount")) > 0)) {
                    return error(2, "invalid amount: " + f.get("amount"));
                }
                String orderId = f.get("appId") + "-" + orders.incrementAndGet();
                String ext = "{\"transNo\":" + q(orderId) + ",\"vivoSignature\":"
                        + q(sha1(orderId + f.get("amount") + f.get("productName"))) + "}";
                return ok("{\"orderId\":" + q(orderId) + ",\"ext\":" + q(ext) + "}");
            case "role":
                return ok("{\"roleId\":" + q(f.get("roleId")) + "}");
            case "update":
                double version = num(f.get("versionCode"));
                if (Double.isNaN(version)) {
                    return error(2, "invalid versionCode: " + f.get("versionCode"));
                }
                int latest = latestVersion;
                return latest <= version ? ok("{\"type\":0}") : ok("{\"type\":1,\"url\":"
                        + q("http://" + host + "/update/" + f.get("appId") + "-" + latest + ".apk") + "}");
            case "upload":
                return f.get("size").equals("0") ? error(1, "empty body") : ok("{\"size\":" + f.get("size") + "}");
            default: // channel/report
                return ok("{\"key\":" + q(f.get("key")) + "}");
        }
    }

    private static String missing(Map<String, String> f, String[] required) {
        for (String name : required) {
            if (f.get(name) == null || f.get(name).isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + q(msg) + "}";
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A JSON string literal (null for a missing value). */
    private static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
