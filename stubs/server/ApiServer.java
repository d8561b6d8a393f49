// Stand-in for the app's API server (the dispatch server that commands the vehicles), on 127.0.0.1.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server (the dispatch server that commands the vehicles): plain,
 * in-memory, on 127.0.0.1 at a free port. Its state (vehicles, tasks, history) is seeded by the
 * run or test through its own calls; each endpoint answers from that state in the envelope that
 * GsonRequest reads: {"Code":1,"Result":...}, or {"Code":0,"Errors":[{"Code":..,"Message":..}]}.
 */
public class ApiServer {

    /** A vehicle account: what login checks and what the app stores as its user data. */
    public static class Vehicle {
        public String plate;
        public String password;
        public String token;
        public String status = "1";
        public int userId;
        public int companyId;
        public String companyName;
        public String customerName;
        public boolean loggedIn;
    }

    /** One received call: what the app sent. */
    public static class Call {
        public String method;
        public String endpoint;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public String body;
        /** The vehicle whose token came in the "Token" header, or null. */
        public Vehicle vehicle;

        /** The body as a JSON object (empty when there is none). */
        public JsonObject json() {
            if (body == null || body.isEmpty()) {
                return new JsonObject();
            }
            JsonElement el = JsonParser.parseString(body);
            return el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
        }

        /** A named value from the query, else from the JSON body, else null. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement el = json().get(name);
            return el == null || el.isJsonNull() ? null : el.getAsString();
        }
    }

    /** Thrown by a handler to answer with Code 0 and one error. */
    public static class Refusal extends Exception {
        public final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        /** Returns the "Result" of the answer. */
        Object handle(Call call) throws Refusal;
    }

    public final Map<String, Vehicle> vehicles = new ConcurrentHashMap<>();
    /** Tasks by id ("TaskRef"), each a map of the fields the server sends (UpperCamel keys). */
    public final Map<Integer, Map<String, Object>> tasks = new ConcurrentHashMap<>();
    /** Any further state an endpoint group keeps, by name. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    /** Every call received, in order. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public ApiServer() {
        SessionEndpoints.register(this);
        TaskListEndpoints.register(this);
        TaskActionEndpoints.register(this);
    }

    public void on(String endpoint, Handler handler) {
        handlers.put(endpoint, handler);
    }

    public Vehicle addVehicle(String plate, String password) {
        Vehicle vehicle = new Vehicle();
        vehicle.plate = plate;
        vehicle.password = password;
        vehicles.put(plate, vehicle);
        return vehicle;
    }

    public Map<String, Object> addTask(Map<String, Object> task) {
        tasks.put(((Number) task.get("TaskRef")).intValue(), task);
        return task;
    }

    public Vehicle vehicleByToken(String token) {
        for (Vehicle vehicle : vehicles.values()) {
            if (token != null && token.equals(vehicle.token)) {
                return vehicle;
            }
        }
        return null;
    }

    /** The calling vehicle; a call without a known token is refused. */
    static Vehicle vehicleOf(Call call) throws Refusal {
        if (call.vehicle == null) {
            throw new Refusal("401", "Oturum geçersiz.");
        }
        return call.vehicle;
    }

    /** A task's "Status". */
    static int status(Map<String, Object> task) {
        return ((Number) task.get("Status")).intValue();
    }

    /** The last call to an endpoint, or null. */
    public Call lastCall(String endpoint) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).endpoint.equals(endpoint)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    public ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The base URL the app's RequestConstants.apiBaseUrl is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                call.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            call.headers.put(header.getKey(), header.getValue().get(0));
        }
        call.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        call.vehicle = vehicleByToken(exchange.getRequestHeaders().getFirst("Token"));
        calls.add(call);

        Map<String, Object> envelope = new LinkedHashMap<>();
        Handler handler = handlers.get(call.endpoint);
        int httpStatus = 200;
        try {
            if (handler == null) {
                httpStatus = 404;
                throw new Refusal("404", "Unknown endpoint " + call.endpoint);
            }
            Object result = handler.handle(call);
            envelope.put("Code", 1);
            envelope.put("Result", result);
        } catch (Refusal refusal) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("Code", refusal.code);
            error.put("Message", refusal.getMessage());
            envelope.put("Code", 0);
            envelope.put("Errors", Collections.singletonList(error));
        }
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
