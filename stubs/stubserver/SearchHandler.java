/*
 * Stand-in for the tickets search server, POST /searches_mobile.json: answers one offer for the
 * requested segments, with the terms of each gate that flies every segment (routes of data.json,
 * by city code), priced in roubles at the rates of data.json, and records the order URL ids it
 * gives out in the server's orders.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SearchHandler implements HttpHandler {

    private final StubServer server;
    private final AtomicLong nextOrderUrl = new AtomicLong(1);

    public SearchHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject request;
        JsonArray segments;
        try {
            request = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
            segments = request.getAsJsonArray("segments");
        } catch (RuntimeException e) {
            StubServer.reply(exchange, 400, error("not a search request"));
            return;
        }
        JsonElement marker = request.get("marker");
        if (marker == null || marker.isJsonNull() || marker.getAsString().isEmpty()) {
            StubServer.reply(exchange, 400, error("marker is required"));
            return;
        }
        if (segments == null || segments.size() == 0) {
            StubServer.reply(exchange, 400, error("segments are required"));
            return;
        }
        // Gate id -> the sum of its fares, kept only for the gates that fly every segment.
        Map<String, Integer> prices = null;
        StringBuilder trip = new StringBuilder();
        for (JsonElement element : segments) {
            JsonObject segment = element.getAsJsonObject();
            if (!segment.has("origin") || !segment.has("destination") || !segment.has("date")) {
                StubServer.reply(exchange, 400, error("a segment needs origin, destination and date"));
                return;
            }
            String origin = server.cityOf(segment.get("origin").getAsString());
            String destination = server.cityOf(segment.get("destination").getAsString());
            Map<String, Integer> segmentPrices = fares(origin, destination);
            if (prices != null) {
                segmentPrices.keySet().retainAll(prices.keySet());
                for (Map.Entry<String, Integer> fare : segmentPrices.entrySet()) {
                    fare.setValue(fare.getValue() + prices.get(fare.getKey()));
                }
            }
            prices = segmentPrices;
            trip.append('/').append(origin).append('-').append(destination)
                    .append('/').append(segment.get("date").getAsString());
        }
        String searchId = UUID.randomUUID().toString();
        Map<Long, String> orderUrls = new ConcurrentHashMap<>();
        JsonObject terms = new JsonObject();
        for (Map.Entry<String, Integer> fare : prices.entrySet()) {
            long orderUrl = nextOrderUrl.getAndIncrement();
            orderUrls.put(orderUrl, server.baseUrl() + "/book/" + fare.getKey() + trip);
            JsonObject gateTerms = new JsonObject();
            gateTerms.addProperty("price", fare.getValue());
            gateTerms.addProperty("currency", "rub");
            gateTerms.addProperty("url", orderUrl);
            terms.add(fare.getKey(), gateTerms);
        }
        server.orders.put(searchId, orderUrls);
        JsonArray proposals = new JsonArray();
        if (terms.size() > 0) {
            JsonObject proposal = new JsonObject();
            proposal.add("terms", terms);
            proposals.add(proposal);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("search_id", searchId);
        answer.add("proposals", proposals);
        StubServer.reply(exchange, 200, answer.toString());
    }

    /** Gate id -> fare on the route in roubles; empty for an unknown route. */
    private Map<String, Integer> fares(String origin, String destination) {
        Map<String, Integer> fares = new HashMap<>();
        JsonObject route = server.fares(origin, destination);
        if (route != null) {
            for (Map.Entry<String, JsonElement> fare : route.entrySet()) {
                fares.put(fare.getKey(), (int) Math.round(fare.getValue().getAsDouble() * server.rate(fare.getKey(), "rub")));
            }
        }
        return fares;
    }


    private static String error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error.toString();
    }
}
