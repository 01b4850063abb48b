/*
 * Stand-in for the search server's order URLs (GET /searches/<search id>/order_urls/<order URL
 * id>.json?marker=..&unique=..): the gate's booking URL, with the caller's marker, for an order
 * URL that the search endpoint gave out in that search; any other request gets an error status.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuyHandler implements HttpHandler {

    private static final Pattern ORDER_URL = Pattern.compile("/searches/([^/]+)/order_urls/(\\d+)\\.json");

    private final StubServer server;

    public BuyHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher matcher = ORDER_URL.matcher(exchange.getRequestURI().getPath());
        String marker = StubServer.query(exchange).get("marker");
        if (!matcher.matches() || marker == null || marker.isEmpty()) {
            StubServer.reply(exchange, 400, "{\"error\":\"an order URL id and a marker are required\"}");
            return;
        }
        Map<Long, String> orders = server.orders.get(matcher.group(1));
        String booking = orders == null ? null : orders.get(Long.parseLong(matcher.group(2)));
        if (booking == null) {
            StubServer.reply(exchange, 404, "{\"error\":\"no such order URL in this search\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", booking + (booking.contains("?") ? "&" : "?") + "marker="
                + URLEncoder.encode(marker, "UTF-8"));
        StubServer.reply(exchange, 200, answer.toString());
    }
}
