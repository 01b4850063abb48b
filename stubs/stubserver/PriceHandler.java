/*
 * Stand-in for the price server's month matrix (GET /prices/month-matrix): the prices of each day
 * of the asked month for a route, worked out from the route's gate fares in data.json, the
 * currency rates and the date.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PriceHandler implements HttpHandler {

    private final StubServer server;

    public PriceHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        JsonObject rates = server.data.getAsJsonObject("rates");
        String currency = query.containsKey("currency") ? query.get("currency").toLowerCase(Locale.ROOT) : "rub";
        LocalDate first = null;
        try {
            first = LocalDate.parse(String.valueOf(query.get("month"))).withDayOfMonth(1);
        } catch (DateTimeParseException e) {
            // left null: answered below as a failure
        }
        JsonObject answer = new JsonObject();
        String token = query.get("token");
        if (token == null || token.isEmpty() || first == null || !rates.has(currency)) {
            answer.addProperty("success", false);
            answer.addProperty("error", "token, month (yyyy-MM-dd) and a known currency are required");
            StubServer.reply(exchange, 200, answer.toString());
            return;
        }

        // Each gate's fare converted to the asked currency, in the order data.json gives them.
        List<Double> fares = new ArrayList<>();
        String route = query.get("origin") + "-" + query.get("destination");
        JsonObject routeFares = server.fares(query.get("origin"), query.get("destination"));
        if (routeFares != null) {
            for (Map.Entry<String, JsonElement> fare : routeFares.entrySet()) {
                fares.add(fare.getValue().getAsDouble() * server.rate(fare.getKey(), currency));
            }
        }

        JsonArray data = new JsonArray();
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            // Between 0.80 and 1.20 of the fare, fixed for a route and a date.
            double variation = 0.8 + Math.floorMod(day.toEpochDay() * 7919 + route.hashCode(), 41) / 100.0;
            for (int gate = 0; gate < fares.size(); gate++) {
                // The first gate sells every day, the second every other day, the third every
                // third day, so some days have more than one price.
                if (day.getDayOfMonth() % (gate + 1) != 0) {
                    continue;
                }
                JsonObject price = new JsonObject();
                price.addProperty("depart_date", day.toString());
                price.add("return_date", JsonNull.INSTANCE);
                price.addProperty("value", Math.round(fares.get(gate) * variation));
                data.add(price);
            }
        }
        answer.addProperty("success", true);
        answer.add("data", data);
        StubServer.reply(exchange, 200, answer.toString());
    }

}
