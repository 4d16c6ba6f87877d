// Stands in for the app maker's config server, which can't be had: answers the app's one call,
// POST /api.php with the form field "package", from a JSON data file keyed by package name
// (each entry: {"appdetail": {...}, "adsdetail": [...]}). Listens on 127.0.0.1 only.
// Start: java -cp <classes>:<gson jar> configserver.ConfigServer PORT DATA_FILE
package configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {
    private final HttpServer server;
    private final Path dataFile;

    /** Port 0 takes a free port; see getPort(). */
    public ConfigServer(int port, String dataFile) throws IOException {
        this.dataFile = Paths.get(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api.php", this::handle);
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, error("POST only"));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String packageName = formField(body, "package");
            if (packageName == null || packageName.isEmpty()) {
                reply(exchange, 400, error("missing field: package"));
                return;
            }
            // Read on every call, so edits to the file apply at once.
            JsonObject apps = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            JsonElement app = apps.get(packageName);
            if (app == null) {
                reply(exchange, 404, error("unknown package: " + packageName));
                return;
            }
            reply(exchange, 200, app.toString());
        } catch (RuntimeException | IOException e) {
            reply(exchange, 500, error(String.valueOf(e.getMessage())));
        }
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return json.toString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ConfigServer PORT DATA_FILE");
            System.exit(2);
        }
        ConfigServer server = new ConfigServer(Integer.parseInt(args[0]), args[1]).start();
        System.out.println("config server on http://127.0.0.1:" + server.getPort() + "/api.php, data " + args[1]);
    }
}
