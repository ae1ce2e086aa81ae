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
import java.util.Map;

public final class SplashRoutes {
    /** The data the routes answer from. */
    public static JsonObject data;

    private SplashRoutes() {
    }

    static void register(HttpServer server, String base) throws IOException {
        data = new JsonParser().parse(StubServer.data("splash.json")).getAsJsonObject();
        server.createContext("/alert/", exchange -> StubServer.replyJson(exchange, 200, data.get("alert").toString()));
        server.createContext("/update/", exchange -> StubServer.replyJson(exchange, 200, data.get("update").toString()));
        server.createContext("/remoteconfig/", exchange -> {
            JsonObject values = new JsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : data.getAsJsonObject("remote_config").entrySet()) {
                values.addProperty(entry.getKey(), entry.getValue().getAsString().replace("{stub}", base));
            }
            StubServer.replyJson(exchange, 200, values.toString());
        });
        server.createContext("/geo/", exchange -> {
            // The country of the address the request comes from.
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            JsonObject countries = data.getAsJsonObject("geo");
            if (countries.has(address)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("country", countries.get(address).getAsString());
                StubServer.replyJson(exchange, 200, answer.toString());
            } else {
                StubServer.replyJson(exchange, 404, "{\"error\":true,\"reason\":\"Unknown address\"}");
            }
        });
        System.setProperty("imageai.alert.url", base + "alert/remote_alert.json");
        System.setProperty("imageai.update.url", base + "update/Update.json");
        System.setProperty("imageai.remoteconfig.url", base + "remoteconfig/");
        System.setProperty("imageai.geo.url", base + "geo/");
    }
}
