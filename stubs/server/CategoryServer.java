// Stand-in for the app's category server (its backend, not available here): serves
// index.php/endpoint/categories/get from a JSON data file on this machine and refuses a wrong
// X-API-KEY. Run: java stubs/server/CategoryServer.java stubs/server/categories.json 8089 local-api-key
package server;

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

public final class CategoryServer {

    public static HttpServer start(Path dataFile, int port, String apiKey) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index.php/endpoint/categories/get", exchange -> {
            if (apiKey.equals(queryParameter(exchange, "X-API-KEY"))) {
                send(exchange, 200, Files.readAllBytes(dataFile));
            } else {
                send(exchange, 401, "{\"status\":false,\"error\":\"Invalid API key\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Path.of(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("Category server on http://localhost:" + args[1] + "/");
    }
}
