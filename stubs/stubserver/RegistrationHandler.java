/*
 * Stand-in for the install registration server, POST /mobile_app_installations.json: records the
 * install and answers a new token for it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RegistrationHandler implements HttpHandler {

    /** Token -> the registration it was answered to, for every stub server in this process. */
    public static final Map<String, JsonObject> installs = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.reply(exchange, 405, "{\"error\": \"POST only\"}");
            return;
        }
        JsonObject install;
        try {
            install = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            StubServer.reply(exchange, 400, "{\"error\": \"not a JSON object\"}");
            return;
        }
        for (String field : new String[]{"package_name", "marker"}) {
            JsonElement value = install.get(field);
            if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
                StubServer.reply(exchange, 400, "{\"error\": \"" + field + " is required\"}");
                return;
            }
        }
        String token = UUID.randomUUID().toString();
        installs.put(token, install);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        StubServer.reply(exchange, 201, answer.toString());
    }
}
