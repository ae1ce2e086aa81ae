/*
 * Stand-in for TMDB's v3 API (movie/popular): checks the api_key and pages the movies of
 * data/tmdb.json, most popular first, 20 to a page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class TmdbRoutes {
    private static final int PAGE_SIZE = 20;

    private TmdbRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        JsonObject data = new JsonParser().parse(StubServer.data("tmdb.json")).getAsJsonObject();
        server.createContext("/3/movie/popular", exchange -> {
            Map<String, String> query = StubServer.query(exchange);
            if (!data.get("api_key").getAsString().equals(query.get("api_key"))) {
                SplashRoutes.answer(exchange, 401, "{\"status_code\":7,\"status_message\":\"Invalid API key: You must be granted a valid key.\",\"success\":false}");
                return;
            }
            List<JsonElement> movies = new ArrayList<>();
            data.getAsJsonArray("movies").forEach(movies::add);
            movies.sort(Comparator.comparingDouble((JsonElement m) -> m.getAsJsonObject().get("popularity").getAsDouble()).reversed());
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            JsonArray results = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(movies.size(), page * PAGE_SIZE); i++) {
                results.add(movies.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("page", page);
            answer.add("results", results);
            answer.addProperty("total_pages", Math.max(1, (movies.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            answer.addProperty("total_results", movies.size());
            SplashRoutes.answer(exchange, 200, answer.toString());
        });
    }
}
