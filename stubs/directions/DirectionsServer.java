// Stand-in for the Google Directions web service, on 127.0.0.1 (see the class comment).
package directions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google Directions web service (maps/api/directions/json): a plain HTTP server
 * on 127.0.0.1 at a free port. Each answer is computed from the origin and destination it is
 * given: two routes, the direct line and a detour over the corner (origin latitude, destination
 * longitude), each with its encoded overview polyline (standard polyline algorithm) and one leg
 * whose distance is the great-circle length and whose duration assumes 40 km/h. A missing or
 * unreadable origin or destination answers status INVALID_REQUEST with no routes.
 * Point util2.PolylineDecoder.directionsBaseUrl at baseUrl(). requests holds each query received.
 */
public class DirectionsServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public DirectionsServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The key, mode and alternatives parameters are never read, so unlike the Google service
        // no key is needed and two routes come back without alternatives=true.
        server.createContext("/maps/api/directions/json", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/directions/json";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query);
        String body;
        try {
            body = answer(query).toString();
        } catch (JSONException e) {
            body = "{\"status\":\"UNKNOWN_ERROR\",\"routes\":[]}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String query) throws JSONException {
        double[] origin = null;
        double[] destination = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = pair.substring(0, eq);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (name.equals("origin")) {
                origin = point(value);
            } else if (name.equals("destination")) {
                destination = point(value);
            }
        }
        JSONObject result = new JSONObject();
        JSONArray routes = new JSONArray();
        if (origin == null || destination == null) {
            result.put("status", "INVALID_REQUEST");
        } else {
            result.put("status", "OK");
            routes.put(route(new double[][] {origin, destination}));
            routes.put(route(new double[][] {origin, {origin[0], destination[1]}, destination}));
        }
        result.put("routes", routes);
        return result;
    }

    /**
     * Only "lat,lng" text is read here; a place name, which the Google service geocodes, gives
     * null and so INVALID_REQUEST.
     */
    private static double[] point(String value) {
        String[] parts = value.split(",");
        try {
            return parts.length == 2
                    ? new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject route(double[][] points) throws JSONException {
        double meters = 0;
        for (int i = 1; i < points.length; i++) {
            meters += distance(points[i - 1], points[i]);
        }
        long seconds = Math.round(meters / (40000.0 / 3600));
        // The texts always use the tr locale and the " dk" suffix, whatever language parameter
        // came in, while the Google service follows that parameter.
        JSONObject leg = new JSONObject()
                .put("distance", new JSONObject()
                        .put("text", String.format(new Locale("tr"), "%.1f km", meters / 1000))
                        .put("value", Math.round(meters)))
                .put("duration", new JSONObject()
                        .put("text", Math.max(1, Math.round(seconds / 60.0)) + " dk")
                        .put("value", seconds));
        // A route carries only overview_polyline and one leg with distance and duration, while the
        // Google service also sends steps, bounds, summary and more.
        return new JSONObject()
                .put("overview_polyline", new JSONObject().put("points", encode(points)))
                .put("legs", new JSONArray().put(leg));
    }

    /** Great-circle distance in meters. */
    private static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The standard encoded polyline: 1e5-scaled deltas, zig-zag signed, 5-bit chunks plus 63. */
    static String encode(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
