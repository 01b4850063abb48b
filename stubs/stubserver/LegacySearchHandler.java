/*
 * Stand-in for the legacy tickets search of the fares server (GET /searches_mobile.json): checks
 * the request's signature, finds the route in data.json and replies with one ticket priced per
 * gate in the gate's own currency, those gates, the airports of both cities and the currency
 * rates. A missing parameter gives 400, a wrong signature 403, an unknown route no tickets and a
 * request the stub cannot handle 500.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class LegacySearchHandler implements HttpHandler {

    private static final String[] REQUIRED = {"origin", "destination", "depart_date", "marker", "signature"};

    private final StubServer server;

    public LegacySearchHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            Map<String, String> params = new TreeMap<>(StubServer.query(exchange));
            for (String name : REQUIRED) {
                if (params.get(name) == null || params.get(name).isEmpty()) {
                    reply.addProperty("error", "missing " + name);
                    StubServer.reply(exchange, 400, reply.toString());
                    return;
                }
            }
            String signature = params.remove("signature");
            if (!signature.equals(md5(String.join(":", params.values())))) {
                reply.addProperty("error", "wrong_signature");
                StubServer.reply(exchange, 403, reply.toString());
                return;
            }
            reply.addProperty("search_id", UUID.randomUUID().toString());
            search(params, reply);
            StubServer.reply(exchange, 200, reply.toString());
        } catch (RuntimeException e) {
            reply.addProperty("error", e.toString());
            StubServer.reply(exchange, 500, reply.toString());
        }
    }

    private void search(Map<String, String> params, JsonObject reply) {
        String origin = server.cityOf(params.get("origin"));
        String destination = server.cityOf(params.get("destination"));
        JsonObject prices = server.fares(origin, destination);
        if (prices != null && params.containsKey("return_date")) {
            // A round trip is sold by the gates that sell both ways, at the sum of both fares
            JsonObject back = server.fares(destination, origin);
            JsonObject sums = new JsonObject();
            for (String gate : prices.keySet()) {
                if (back != null && back.has(gate)) {
                    sums.addProperty(gate, prices.get(gate).getAsDouble() + back.get(gate).getAsDouble());
                }
            }
            prices = sums;
        }
        JsonArray tickets = new JsonArray();
        JsonArray gates = new JsonArray();
        JsonObject airports = new JsonObject();
        if (prices != null && prices.size() > 0) {
            JsonObject ticket = new JsonObject();
            ticket.add("native_prices", prices);
            tickets.add(ticket);
            for (JsonElement element : server.data.getAsJsonArray("gates")) {
                JsonObject gate = element.getAsJsonObject();
                if (prices.has(gate.get("id").getAsString())) {
                    JsonObject out = new JsonObject();
                    out.add("id", gate.get("id"));
                    out.add("currency_code", gate.get("currency"));
                    gates.add(out);
                }
            }
            for (JsonElement element : server.data.getAsJsonArray("airports")) {
                JsonObject airport = element.getAsJsonObject();
                String city = airport.get("city_code").getAsString();
                if (city.equals(origin) || city.equals(destination)) {
                    JsonObject out = new JsonObject();
                    out.add("name", airport.get("name"));
                    out.add("city", airport.get("city"));
                    out.add("country", airport.get("country"));
                    airports.add(airport.get("code").getAsString(), out);
                }
            }
        }
        reply.add("tickets", tickets);
        reply.add("gates", gates);
        reply.add("airports", airports);
        reply.add("currency_rates", server.data.get("rates"));
    }


    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
