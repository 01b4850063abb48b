/*
 * Stand-in for the fares, places and price servers the app talks to, which can't be had here:
 * one small HTTP server on 127.0.0.1 and a free port, answering from the request and the data
 * file beside it (data.json). Started and stopped by the tests and by the start run.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** The parsed data.json: airports, gates, currency rates and routes. */
    public final JsonObject data;
    /** Search id -> (order URL id -> booking URL), filled by the search endpoint. */
    public final Map<String, Map<Long, String>> orders = new ConcurrentHashMap<>();

    private final HttpServer server;

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/mobile_app_installations.json", new RegistrationHandler());
        final HttpHandler search = new SearchHandler(this);
        final HttpHandler legacySearch = new LegacySearchHandler(this);
        server.createContext("/searches_mobile.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ("GET".equals(exchange.getRequestMethod()) ? legacySearch : search).handle(exchange);
            }
        });
        server.createContext("/searches/", new BuyHandler(this));
        server.createContext("/places/", new PlacesHandler(this));
        server.createContext("/prices/month-matrix", new PriceHandler(this));
        server.start();
    }

    public static StubServer start() throws IOException {
        return new StubServer();
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- helpers for the handlers ----

    /** The city code of an airport code; a code that is no airport is taken as a city code. */
    public String cityOf(String code) {
        for (JsonElement airport : data.getAsJsonArray("airports")) {
            if (airport.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return airport.getAsJsonObject().get("city_code").getAsString();
            }
        }
        return code.toUpperCase();
    }

    /** Gate id -> fare of the route between two city codes, a copy; null for an unknown route. */
    public JsonObject fares(String origin, String destination) {
        for (JsonElement element : data.getAsJsonArray("routes")) {
            JsonObject route = element.getAsJsonObject();
            if (route.get("origin").getAsString().equals(origin)
                    && route.get("destination").getAsString().equals(destination)) {
                return route.getAsJsonObject("fares").deepCopy();
            }
        }
        return null;
    }

    /** The currency of a gate, or null when data.json names no such gate. */
    public String gateCurrency(String gateId) {
        for (JsonElement gate : data.getAsJsonArray("gates")) {
            if (gate.getAsJsonObject().get("id").getAsString().equals(gateId)) {
                return gate.getAsJsonObject().get("currency").getAsString();
            }
        }
        return null;
    }

    /** What one unit of the gate's currency is worth in the currency, at the rates of data.json. */
    public double rate(String gateId, String currency) {
        JsonObject rates = data.getAsJsonObject("rates");
        return rates.get(gateCurrency(gateId)).getAsDouble() / rates.get(currency).getAsDouble();
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return params;
    }

    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        InputStream in = exchange.getRequestBody();
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
