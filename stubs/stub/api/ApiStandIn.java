// Stand-in for the app's backend API (REST and GraphQL), which can't be had here: a plain HTTP
// server on this machine. It answers each request from the answers that the run or test gave it,
// keyed by method and path ("POST /batches/join", with "?query" where answers differ by it), and
// records every request it got. A request with no answer gets 404 and a message body.
package stub.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiStandIn {
    /** A request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private record Answer(int status, String body) {
    }

    private final HttpServer server;
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private ApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a stand-in on this machine's loopback address at the port of the app's base URL. */
    public static ApiStandIn start(String baseUrl) throws IOException {
        return new ApiStandIn(java.net.URI.create(baseUrl).getPort());
    }

    /** Answers requests to "METHOD /path" with this status and body from now on. */
    public void answer(String methodAndPath, int status, String body) {
        answers.put(methodAndPath, new Answer(status, body));
    }

    /** Takes answers from a JSON file: {"METHOD /path": {"status": 200, "body": {...}}, ...}. */
    public void load(File file) throws IOException {
        JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : all.entrySet()) {
            JsonObject answer = entry.getValue().getAsJsonObject();
            answer(entry.getKey(), answer.has("status") ? answer.get("status").getAsInt() : 200, String.valueOf(answer.get("body")));
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String method = exchange.getRequestMethod();
        Request request = new Request(method, query == null ? path : path + "?" + query, body.toString(StandardCharsets.UTF_8));
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name, String.join(",", values)));
        requests.add(request);

        Answer answer = answers.get(method + " " + request.path);
        if (answer == null) {
            answer = answers.get(method + " " + path);
        }
        if (answer == null) {
            answer = new Answer(404, "{\"message\":\"No answer for " + method + " " + request.path + "\"}");
        }
        byte[] bytes = answer.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
