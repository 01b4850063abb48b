/*
 * Stand-in for the places server (GET /places/...): airports by name, in the reply format of
 * each of the two search calls, and the airports nearest to the caller, worked out from the
 * airports in data.json and the caller's locale (a stub on 127.0.0.1 cannot place the caller's
 * address).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlacesHandler implements HttpHandler {

    private static final int NEAREST_COUNT = 3;

    private final StubServer server;

    public PlacesHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/autocomplete.json")) {
            // The full format names city and country apart; the "compatible" one only in name.
            StubServer.reply(exchange, 200, byName(query.get("term"), true).toString());
        } else if (path.endsWith("/jetradar_autocomplete.json")) {
            StubServer.reply(exchange, 200, byName(query.get("q"), false).toString());
        } else if (path.endsWith("/nearest_places.json")) {
            StubServer.reply(exchange, 200, nearest(query.get("locale")).toString());
        } else {
            StubServer.reply(exchange, 404, "{\"error\":\"unknown places call\"}");
        }
    }

    /** Airports whose code is the text, or whose name or city starts with it. */
    private JsonArray byName(String text, boolean full) {
        JsonArray places = new JsonArray();
        String wanted = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        if (wanted.isEmpty()) {
            return places;
        }
        for (JsonObject airport : airports()) {
            if (airport.get("code").getAsString().equalsIgnoreCase(wanted)
                    || airport.get("name").getAsString().toLowerCase(Locale.ROOT).startsWith(wanted)
                    || airport.get("city").getAsString().toLowerCase(Locale.ROOT).startsWith(wanted)) {
                places.add(place(airport, full));
            }
        }
        return places;
    }

    /**
     * The caller is put at the middle of the airports of the locale's country (its region, else
     * its language), or of all airports when that country has none; the nearest ones are listed.
     */
    private JsonArray nearest(String locale) {
        String country = locale == null ? "" : locale.substring(locale.indexOf('_') + 1).toUpperCase(Locale.ROOT);
        List<JsonObject> all = airports();
        List<JsonObject> home = new ArrayList<>();
        for (JsonObject airport : all) {
            if (airport.get("country_code").getAsString().equals(country)) {
                home.add(airport);
            }
        }
        List<JsonObject> around = home.isEmpty() ? all : home;
        double lat = 0;
        double lon = 0;
        for (JsonObject airport : around) {
            lat += airport.get("lat").getAsDouble() / around.size();
            lon += airport.get("lon").getAsDouble() / around.size();
        }
        final double fromLat = lat;
        final double fromLon = lon;
        all.sort(Comparator.comparingDouble((JsonObject airport) -> {
            double dLat = airport.get("lat").getAsDouble() - fromLat;
            double dLon = (airport.get("lon").getAsDouble() - fromLon) * Math.cos(Math.toRadians(fromLat));
            return dLat * dLat + dLon * dLon;
        }));
        JsonArray places = new JsonArray();
        for (JsonObject airport : all.subList(0, Math.min(NEAREST_COUNT, all.size()))) {
            places.add(place(airport, true));
        }
        return places;
    }

    private List<JsonObject> airports() {
        List<JsonObject> airports = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("airports")) {
            airports.add(element.getAsJsonObject());
        }
        return airports;
    }

    private static JsonObject place(JsonObject airport, boolean full) {
        JsonObject place = new JsonObject();
        place.addProperty("iata", airport.get("code").getAsString());
        place.addProperty("name", airport.get("city").getAsString() + ", " + airport.get("country").getAsString());
        place.addProperty("airport_name", airport.get("name").getAsString());
        JsonArray coordinates = new JsonArray();
        coordinates.add(airport.get("lat").getAsString());
        coordinates.add(airport.get("lon").getAsString());
        place.add("coordinates", coordinates);
        if (full) {
            place.addProperty("city_name", airport.get("city").getAsString());
            place.addProperty("country_name", airport.get("country").getAsString());
        }
        return place;
    }
}
