// Stand-in for the SDK's config and stats server (outside code), listening on this machine.
// GET /config answers the server config it holds, POST /config stores the client config posted,
// POST /stats stores the stats batch posted (a JSON array) and answers {"count": <events taken>}.
// Run: mvn -B -q compile exec:java -Dexec.mainClass=server.SdkServer -Dexec.classpathScope=compile -Dexec.arguments=8099[,config.json]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    private final HttpServer http;
    private final JSONObject serverConfig;
    public volatile JSONObject clientConfig;
    public final List<JSONArray> batches = new CopyOnWriteArrayList<>();

    /** Starts serving on the loopback address; port 0 takes a free port. */
    public SdkServer(int port, JSONObject serverConfig) throws IOException {
        this.serverConfig = serverConfig;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/config", this::config);
        http.createContext("/stats", this::stats);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void config(HttpExchange exchange) throws IOException {
        handle(exchange, () -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                return serverConfig.toString();
            }
            clientConfig = new JSONObject(body(exchange));
            return "{}";
        });
    }

    private void stats(HttpExchange exchange) throws IOException {
        handle(exchange, () -> {
            JSONArray batch = new JSONArray(body(exchange));
            batches.add(batch);
            return new JSONObject().put("count", batch.length()).toString();
        });
    }

    private interface Answer {
        String get() throws IOException, JSONException;
    }

    /** Answers 200 with the JSON made, or 400 when the request holds no valid JSON. */
    private static void handle(HttpExchange exchange, Answer answer) throws IOException {
        int code = 200;
        String body;
        try {
            body = answer.get();
        } catch (JSONException e) {
            code = 400;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Arguments: the port, and optionally a JSON file holding the server config. */
    public static void main(String[] args) throws Exception {
        JSONObject config = args.length > 1 ? new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)) : new JSONObject();
        SdkServer server = new SdkServer(Integer.parseInt(args[0]), config);
        System.out.println("SdkServer listening on http://localhost:" + server.getPort());
    }
}
