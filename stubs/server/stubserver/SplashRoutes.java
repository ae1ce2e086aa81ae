/*
 * Stand-in for the servers that SplashActivity's start-up chain calls: the remote alert JSON, the
 * update feed (AppUpdater's JSON format), the Firebase Remote Config values and the geo-IP lookup.
 * Answers come from data/splash.json, which a test may change through `data` after start().
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SplashRoutes {
    /** The data the routes answer from. */
    public static JsonObject data;
    /** "METHOD path -> status" of each request answered, for the start command to print. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private SplashRoutes() {
    }

    static void register(HttpServer server, String base) throws IOException {
        data = new JsonParser().parse(StubServer.data("splash.json")).getAsJsonObject();
        requests.clear();
        server.createContext("/alert/", exchange -> answer(exchange, 200, data.get("alert").toString()));
        server.createContext("/update/", exchange -> answer(exchange, 200, data.get("update").toString()));
        server.createContext("/remoteconfig/", exchange -> {
            JsonObject values = new JsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : data.getAsJsonObject("remote_config").entrySet()) {
                values.addProperty(entry.getKey(), entry.getValue().getAsString().replace("{stub}", base));
            }
            answer(exchange, 200, values.toString());
        });
        server.createContext("/geo/", exchange -> {
            // The country of the address the request comes from.
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            JsonObject countries = data.getAsJsonObject("geo");
            if (countries.has(address)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("country", countries.get(address).getAsString());
                answer(exchange, 200, answer.toString());
            } else {
                answer(exchange, 404, "{\"error\":true,\"reason\":\"Unknown address\"}");
            }
        });
        System.setProperty("imageai.alert.url", base + "alert/remote_alert.json");
        System.setProperty("imageai.update.url", base + "update/Update.json");
        System.setProperty("imageai.remoteconfig.url", base + "remoteconfig/");
        System.setProperty("imageai.geo.url", base + "geo/");
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, int status, String json) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status);
        StubServer.replyJson(exchange, status, json);
    }
}
