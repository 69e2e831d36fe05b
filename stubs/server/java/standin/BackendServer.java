// Stand-in for the app's backend: an HTTP server answering POST /api/<name> in the app's
// encrypted envelope ({"RequestData": ...} in, {"ResponseData": ...} out).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {
    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Crypto crypto;
    private final Gson gson = new Gson();

    private BackendServer(int port, String key) throws IOException {
        crypto = new Crypto(key);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AccountEndpoints.register(endpoints, store);
        InquiryEndpoints.register(endpoints, store);
        MasterDataEndpoints.register(endpoints, store);
        FastagEndpoints.register(endpoints, store);
        TruckPostEndpoints.register(endpoints, store);
        TruckBoardEndpoints.register(endpoints, store);
        ReferralEndpoints.register(endpoints, store);
        LoadPostEndpoints.register(endpoints, store);
        PostedLoadEndpoints.register(endpoints, store);
        HomeEndpoints.register(endpoints, store);
        InfoEndpoints.register(endpoints, store);
        RegistrationEndpoints.register(endpoints, store);
        ProfileEndpoints.register(endpoints, store, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        TruckEndpoints.register(endpoints, store);
        ContactPersonEndpoints.register(endpoints, store);
        VendorEndpoints.register(endpoints, store);
        NotificationEndpoints.register(endpoints, store);
        DocumentEndpoints.register(endpoints, store);
        UninstallTrackingEndpoints.register(endpoints, store);
        LoadBoardEndpoints.register(endpoints, store);
        PartLoadKrishiRathEndpoints.register(endpoints, store);
        DirectoryEndpoints.register(endpoints, store);
        http.createContext("/api/", this::serve);
        http.createContext("/images/", this::serveImage);
        http.createContext("/Uploads/", this::file);
        http.createContext("/verifyEmail", this::verifyEmail);
    }

    public static BackendServer start(int port, String key) throws IOException {
        BackendServer server = new BackendServer(port, key);
        server.http.start();
        return server;
    }

    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring("/api/".length()));
            if (endpoint == null) {
                send(exchange, 404, "{\"Message\":\"Unknown endpoint.\"}");
                return;
            }
            JsonObject request;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject envelope = body.isBlank() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
                request = body.isBlank() ? new JsonObject()
                        : gson.fromJson(crypto.decrypt(envelope.get("RequestData").getAsString()), JsonObject.class);
                // Keys sent beside RequestData (the uploads' FileByteArray) reach the endpoint too.
                for (String key : envelope.keySet()) {
                    if (!key.equals("RequestData") && !request.has(key)) {
                        request.add(key, envelope.get(key));
                    }
                }
            } catch (Exception e) {
                send(exchange, 400, "{\"Message\":\"Bad request data.\"}");
                return;
            }
            try {
                JsonObject reply = new JsonObject();
                reply.addProperty("ResponseData", crypto.encrypt(endpoint.handle(request).toString()));
                send(exchange, 200, reply.toString());
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "{\"Message\":\"" + e.getClass().getSimpleName() + "\"}");
            }
        }
    }

    /** GET /images/<name>: an image the store holds. */
    private void serveImage(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] bytes = store.image(exchange.getRequestURI().getPath().substring("/images/".length()));
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** GET of an uploaded file ("/Uploads/..."), as the app downloads documents. */
    private void file(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] bytes = store.file(exchange.getRequestURI().getPath().substring(1));
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** GET /verifyEmail?token=...: the link of a verification mail, followed as a mail reader would. */
    private void verifyEmail(HttpExchange exchange) throws IOException {
        try (exchange) {
            String query = exchange.getRequestURI().getQuery();
            boolean verified = query != null && query.startsWith("token=") && ProfileEndpoints.verifyEmail(store, query.substring("token=".length()));
            send(exchange, verified ? 200 : 404, verified ? "{\"Message\":\"Your e-mail address is verified.\"}" : "{\"Message\":\"This link is not valid.\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        String port = System.getenv("TS_SERVER_PORT");
        String key = System.getenv("TS_API_KEY");
        BackendServer server = start(port == null || port.isEmpty() ? 8765 : Integer.parseInt(port),
                key == null || key.isEmpty() ? "standin-key-0001" : key);
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + server.port() + "/");
    }
}
