/*
 * Stands in for the shop's web server (the /apipurchaser and /apiseller index.php?r=<route> API and
 * its /uploads pictures): a small HTTP server holding the shop's state in memory (see Shop),
 * seeded from seed.json. Run on its own with a port argument (default 8089), or in-process by
 * tests through startForTests(), reset() and lastCode().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class ShopServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, Color> KIND_COLOURS = Map.of("production", new Color(0xE5, 0x73, 0x73),
            "shoplogo", new Color(0x4D, 0x8F, 0xD6), "slide", new Color(0x66, 0xBB, 0x6A), "type", new Color(0xFF, 0xB7, 0x4D),
            "story", new Color(0x95, 0x75, 0xCD), "member", new Color(0x26, 0xA6, 0x9A));
    private static ShopServer testServer;
    private static boolean logRequests;

    final Shop shop = new Shop();
    final Map<String, Function<Req, Reply>> routes = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();

    /** A request's parameters (json=, page=, form and multipart fields together) and uploaded files. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String origin;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    record Reply(int code, String type, byte[] body) {
        static Reply json(int code, String text) {
            return new Reply(code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static Reply envelope(int succeed, String message, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("succeed", succeed);
        status.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("status", status);
        if (data != null) {
            o.add("data", data);
        }
        return Reply.json(200, GSON.toJson(o));
    }

    static Reply ok(String message, JsonElement data) {
        return envelope(1, message, data);
    }

    static Reply fail(String message) {
        return envelope(0, message, null);
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    ShopServer() {
        shop.register(routes);
    }

    HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                reply = picture(path);
            } else {
                Req req = new Req();
                req.origin = "http://" + ex.getRequestHeaders().getFirst("Host");
                String route = readQuery(ex.getRequestURI().getRawQuery(), req.p);
                if ("POST".equals(ex.getRequestMethod())) {
                    readBody(ex, req);
                }
                Function<Req, Reply> handler = routes.get(route);
                if (handler == null) {
                    reply = Reply.json(404, "{\"status\":{\"succeed\":0,\"message\":\"no route " + route + "\"}}");
                } else {
                    synchronized (shop) {
                        reply = handler.apply(req);
                    }
                }
                if (logRequests) {
                    System.out.println("[shop-server] " + ex.getRequestMethod() + " " + route + " " + req.p.keySet() + " -> " + reply.code());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, "{\"status\":{\"succeed\":0,\"message\":\"" + e + "\"}}");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    /** Puts the query's fields into p (json= and page= unpacked) and answers the route r. */
    private static String readQuery(String raw, Map<String, String> p) {
        String route = "";
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = decode(pair.substring(0, eq));
            String value = decode(pair.substring(eq + 1));
            if (key.equals("r")) {
                route = value;
            } else if (key.equals("json") || key.equals("page")) {
                JsonObject o = JsonParser.parseString(value).getAsJsonObject();
                o.entrySet().forEach(e -> p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
            } else {
                p.put(key, value);
            }
        }
        return route;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            readQuery(new String(body, StandardCharsets.UTF_8), req.p);
            return;
        }
        byte[] delimiter = ("\r\n--" + type.substring(b + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
        // the body starts with "--boundary", so prefix CRLF to find every delimiter alike
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(all, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(all, headEnd + 4, next);
            String name = attribute(head, "name");
            if (name != null && attribute(head, "filename") != null) {
                req.files.put(name, content);
            } else if (name != null) {
                req.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** An uploaded file as kept, else the placeholder of its kind: one solid disc in the kind's colour. */
    private Reply picture(String path) {
        byte[] uploaded;
        synchronized (shop) {
            uploaded = shop.uploads.get(path);
        }
        if (uploaded != null) {
            return new Reply(200, "image/jpeg", uploaded);
        }
        String kind = path.split("/")[2];
        synchronized (pictures) {
            return new Reply(200, "image/png", pictures.computeIfAbsent(kind, ShopServer::placeholder));
        }
    }

    private static byte[] placeholder(String kind) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(KIND_COLOURS.getOrDefault(kind, Color.GRAY));
        g.fillOval(4, 4, 56, 56);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Starts the server once per JVM on the port of buyears.baseUrl, for tests (the pom points the
     * app there, on port 18089 unless -Dbuyears.port says otherwise). Each
     * test sandbox has its own copy of this class: whichever calls last takes the running server over
     * with its own state (fresh the first time).
     */
    public static synchronized void startForTests() {
        if (testServer == null) {
            testServer = new ShopServer();
        }
        if (System.getProperties().get("stubserver.handler") == testServer) {
            return;
        }
        HttpServer running = (HttpServer) System.getProperties().get("stubserver.http");
        try {
            if (running == null) {
                System.getProperties().put("stubserver.http", testServer.start(java.net.URI.create(System.getProperty("buyears.baseUrl")).getPort()));
            } else {
                running.removeContext("/");
                running.createContext("/", testServer::handle);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.getProperties().put("stubserver.handler", testServer);
    }

    /** Re-seeds the test server's state, so tests don't see each other's changes. */
    public static void reset() {
        startForTests();
        synchronized (testServer.shop) {
            testServer.shop.load();
        }
    }

    /** Runs the action while the test server keeps its answers back; requests sent meanwhile are answered after it. */
    public static void whileHeld(Runnable action) {
        startForTests();
        synchronized (testServer.shop) {
            action.run();
        }
    }

    /** The last SMS code made for (phone, type), as the member would read it from the text message. */
    public static String lastCode(String phone, String type) {
        startForTests();
        synchronized (testServer.shop) {
            return testServer.shop.codes.get(phone + ":" + type);
        }
    }

    /** A table of the test server's state (such as "feedback") as JSON text, for tests to check what a job kept. */
    public static String table(String name) {
        startForTests();
        synchronized (testServer.shop) {
            return testServer.shop.db.get(name).toString();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        logRequests = true;
        new ShopServer().start(port);
        System.out.println("[shop-server] listening on http://127.0.0.1:" + port);
    }
}
