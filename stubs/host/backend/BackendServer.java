// Stand-in for the app's backend (registration, consent, server ads) and for the Google web services
// it calls (place details and photos, directions, the store page): a plain JDK HTTP server on
// loopback that answers from the data files in /backend/ and computes routes and places itself.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class BackendServer {

    /** Average speed per travel mode, in metres per second. */
    private static final Map<String, Double> SPEEDS = Map.of(
            "driving", 50 / 3.6, "walking", 5 / 3.6, "bicycling", 15 / 3.6, "transit", 30 / 3.6);

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<Map<String, Object>> postedChoices = new CopyOnWriteArrayList<>();
    private volatile String adsFile = "ads.json";
    private volatile String versionsFile = "versions.json";

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            BackendServer backend = new BackendServer(server);
            server.createContext("/", backend::handle);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Points every server setting of the app at this server. */
    public void useAsSettings() {
        System.setProperty("mylocation.consent.url", baseUrl());
        System.setProperty("mylocation.backend.url", baseUrl());
        System.setProperty("mylocation.api.url", baseUrl());
        System.setProperty("mylocation.maps.url", baseUrl() + "maps/");
        System.setProperty("mylocation.store.url", baseUrl() + "store/apps/details?id=");
    }

    public void stop() {
        server.stop(0);
    }

    /** The consent choices posted so far, oldest first. */
    public List<Map<String, Object>> postedChoices() {
        return new ArrayList<>(postedChoices);
    }

    /** Serves the app ads from another file under /backend/ (e.g. "ads-moved.json"). */
    public void setAdsFile(String adsFile) {
        this.adsFile = adsFile;
    }

    /** Serves the store versions from another file under /backend/. */
    public void setVersionsFile(String versionsFile) {
        this.versionsFile = versionsFile;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Requests are routed by path alone, and no key parameter is read, whereas Google's web
        // services refuse calls without a valid API key.
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        switch (path) {
            case "/google-api/register":
                sendJson(exchange, gson.toJson(Map.of("isError", false,
                        "data", Map.of("key", UUID.randomUUID().toString(), "msg", "registered"))));
                break;
            case "/consent/privacy-policy":
                sendConsent(exchange, query.get("country"));
                break;
            case "/consent/policy-button":
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                postedChoices.add(gson.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType()));
                sendJson(exchange, gson.toJson(Map.of("isError", false, "message", "Choice saved")));
                break;
            case "/app/getAds":
                JsonObject entry = JsonParser.parseString(read(adsFile)).getAsJsonObject().getAsJsonObject(query.get("appKey"));
                sendJson(exchange, entry == null ? "{}" : entry.toString());
                break;
            case "/maps/api/place/details/json":
                sendPlaceDetails(exchange, query.get("place_id"));
                break;
            case "/maps/api/place/photo":
                sendPng(exchange, query.get("photo_reference"), Integer.parseInt(query.get("maxwidth")));
                break;
            case "/maps/api/directions/json":
                sendJson(exchange, directions(query).toString());
                break;
            case "/store/apps/details":
                sendStorePage(exchange, query.get("id"));
                break;
            case "/policy":
                send(exchange, 200, "text/html; charset=utf-8", read("policy.html"));
                break;
            default:
                if (path.startsWith("/photos/") && path.endsWith(".png")) {
                    sendPng(exchange, path.substring("/photos/".length()), 200);
                } else {
                    send(exchange, 404, "text/plain", "Not found: " + path);
                }
        }
    }

    /** The policy page of this server, and whether the country code is in the EEA. */
    private void sendConsent(HttpExchange exchange, String country) throws IOException {
        List<String> eeaCountries = Arrays.asList(gson.fromJson(read("eea.json"), String[].class));
        JsonObject account = new JsonObject();
        account.addProperty("urlPp", baseUrl() + "policy");
        JsonObject data = new JsonObject();
        data.add("account", account);
        data.addProperty("eeaUser", eeaCountries.contains(String.valueOf(country).toUpperCase(Locale.ROOT)));
        JsonObject consent = new JsonObject();
        consent.add("data", data);
        sendJson(exchange, consent.toString());
    }

    /** The place that the id names, with three photo references made from the id; no id, no place. */
    private void sendPlaceDetails(HttpExchange exchange, String placeId) throws IOException {
        // For any non-empty id this stub answers OK, with the id itself as the name and three
        // fixed 400 by 300 photo references made from the id's hash. The Places API instead looks
        // the id up and returns that place's own name, address and photos.
        JsonObject answer = new JsonObject();
        if (placeId == null || placeId.isEmpty()) {
            answer.addProperty("status", "NOT_FOUND");
        } else {
            JsonArray photos = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                JsonObject photo = new JsonObject();
                photo.addProperty("photo_reference", Integer.toHexString(placeId.hashCode()) + "-" + i);
                photo.addProperty("width", 400);
                photo.addProperty("height", 300);
                photos.add(photo);
            }
            JsonObject place = new JsonObject();
            place.addProperty("name", placeId);
            place.add("photos", photos);
            answer.add("result", place);
            answer.addProperty("status", "OK");
        }
        sendJson(exchange, answer.toString());
    }

    /** A solid image whose colour follows from its name, 4:3. */
    private void sendPng(HttpExchange exchange, String name, int width) throws IOException {
        // The Place Photo service returns the stored photograph scaled to maxwidth. This stub
        // draws a single-colour image whose height is three quarters of the width, so maxwidth 400
        // gives 400 by 300; paths under /photos/ always get width 200.
        int height = width * 3 / 4;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, name.hashCode() & 0xFFFFFF);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(exchange, 200, "image/png", out.toByteArray());
    }

    /**
     * The store page, with the labels and values laid out as the update check reads them; an
     * unknown package is not published (404).
     */
    private void sendStorePage(HttpExchange exchange, String packageName) throws IOException {
        JsonObject app = JsonParser.parseString(read(versionsFile)).getAsJsonObject().getAsJsonObject(packageName);
        if (app == null) {
            send(exchange, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>");
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>" + packageName + "</h1>"
                + "<div><div>Updated</div><span>" + app.get("updated").getAsString() + "</span></div>"
                + "<div><div>Current Version</div><span>" + app.get("version").getAsString() + "</span></div>"
                + "</body></html>");
    }

    /**
     * One route in straight lines from origin through the waypoints to destination: one leg, with
     * one step, per segment.
     */
    private JsonObject directions(Map<String, String> query) {
        // The Directions service follows roads, returns many steps per leg and can report statuses
        // such as ZERO_RESULTS. This stub joins the points with straight great-circle segments,
        // one leg with one step each, times them at a fixed speed per mode and always reports OK.
        List<double[]> points = new ArrayList<>();
        points.add(latLng(query.get("origin")));
        if (query.containsKey("waypoints")) {
            for (String waypoint : query.get("waypoints").split("\\|")) {
                points.add(latLng(waypoint));
            }
        }
        points.add(latLng(query.get("destination")));
        String mode = query.getOrDefault("mode", "driving");
        double speed = SPEEDS.get(mode);

        JsonArray legs = new JsonArray();
        double[] southwest = points.get(0).clone();
        double[] northeast = points.get(0).clone();
        for (int i = 0; i < points.size() - 1; i++) {
            double[] start = points.get(i);
            double[] end = points.get(i + 1);
            double metres = haversine(start, end);
            long seconds = Math.round(metres / speed);

            JsonObject step = segment(start, end, metres, seconds);
            step.add("polyline", polyline(Arrays.asList(start, end)));
            step.addProperty("travel_mode", mode.toUpperCase(Locale.ROOT));
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject leg = segment(start, end, metres, seconds);
            leg.add("steps", steps);
            legs.add(leg);

            for (int k = 0; k < 2; k++) {
                southwest[k] = Math.min(southwest[k], end[k]);
                northeast[k] = Math.max(northeast[k], end[k]);
            }
        }
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", location(northeast));
        bounds.add("southwest", location(southwest));
        JsonObject route = new JsonObject();
        route.add("bounds", bounds);
        route.add("legs", legs);
        route.add("overview_polyline", polyline(points));
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject answer = new JsonObject();
        answer.add("routes", routes);
        answer.addProperty("status", "OK");
        return answer;
    }

    /** Distance, duration and end points, as legs and steps both carry them. */
    private static JsonObject segment(double[] start, double[] end, double metres, long seconds) {
        JsonObject distance = new JsonObject();
        distance.addProperty("text", String.format(Locale.US, "%.1f km", metres / 1000));
        distance.addProperty("value", Math.round(metres));
        JsonObject duration = new JsonObject();
        duration.addProperty("text", durationText(seconds));
        duration.addProperty("value", seconds);
        JsonObject segment = new JsonObject();
        segment.add("distance", distance);
        segment.add("duration", duration);
        segment.add("start_location", location(start));
        segment.add("end_location", location(end));
        return segment;
    }

    /** "1 min", "12 mins", "1 hour 5 mins", "2 hours"; at least one minute. */
    private static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        long hours = minutes / 60;
        minutes %= 60;
        String text = minutes + (minutes == 1 ? " min" : " mins");
        if (hours > 0) {
            text = hours + (hours == 1 ? " hour" : " hours") + (minutes > 0 ? " " + text : "");
        }
        return text;
    }

    private static JsonObject location(double[] point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point[0]);
        location.addProperty("lng", point[1]);
        return location;
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Great-circle distance in metres. */
    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * {"points": ...} in the encoded polyline format: each coordinate in units of 1e-5 degrees, as
     * the difference to the previous point, zig-zag signed, in 5-bit chunks offset by 63.
     */
    private static JsonObject polyline(List<double[]> points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, encoded);
            encodeValue(lng - lastLng, encoded);
            lastLat = lat;
            lastLng = lng;
        }
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encoded.toString());
        return polyline;
    }

    private static void encodeValue(long value, StringBuilder encoded) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            encoded.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        encoded.append((char) (v + 63));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** A data file under /backend/, with "{base}" standing for this server's base URL. */
    private String read(String file) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl());
        }
    }

    private void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
