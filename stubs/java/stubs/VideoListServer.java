/*
 * Stand-in for the video list server that the app reads its items and pictures from. It answers
 * POST /mobileapp/ajax/video_list_items/?resultsPerPage=all (or a number) with {"items":[...]}
 * from stubs/items.json, and serves the pictures under /images/ from stubs/images. It listens on
 * 127.0.0.1 port 80; stubs/hosts points the app's host names there.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class VideoListServer {
    private static final Path ROOT = Paths.get("stubs");

    private final HttpServer server;

    public VideoListServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/mobileapp/ajax/video_list_items/", this::list);
        server.createContext("/images/", this::image);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String perPage = query != null && query.startsWith("resultsPerPage=")
                ? query.substring("resultsPerPage=".length()) : "";
        if (!"POST".equals(exchange.getRequestMethod()) || !perPage.matches("all|\\d+")) {
            send(exchange, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = new String(Files.readAllBytes(ROOT.resolve("items.json")), StandardCharsets.UTF_8);
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        if (!"all".equals(perPage)) {
            JsonArray all = body.getAsJsonArray("items");
            JsonArray page = new JsonArray();
            for (int i = 0; i < Math.min(Integer.parseInt(perPage), all.size()); i++) {
                page.add(all.get(i));
            }
            body.add("items", page);
        }
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = ROOT.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
