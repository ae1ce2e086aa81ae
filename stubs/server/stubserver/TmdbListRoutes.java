/*
 * Stand-in for TMDB v3's list paths: movie/now_playing, popular, upcoming, top_rated;
 * tv/airing_today, on_the_air, popular, top_rated; watch/providers/movie and tv; discover/movie
 * and tv. Computed from stubs/server/data/tmdb_lists.json: each title names the lists it is on and
 * its watch providers; a list answers the page asked for, with total_pages from the page size;
 * discover keeps the titles of the providers asked for, most popular first for popularity.desc.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class TmdbListRoutes {
    private static final String[] PATHS = {"/3/movie/now_playing", "/3/movie/popular", "/3/movie/upcoming",
            "/3/movie/top_rated", "/3/tv/airing_today", "/3/tv/on_the_air", "/3/tv/popular", "/3/tv/top_rated",
            "/3/watch/providers/movie", "/3/watch/providers/tv", "/3/discover/movie", "/3/discover/tv"};

    private TmdbListRoutes() {
    }

    /** Adds the list paths. */
    public static void register(HttpServer server, String base) {
        for (String path : PATHS) {
            server.createContext(path, TmdbListRoutes::answer);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        List<String> path = Arrays.asList(exchange.getRequestURI().getPath().substring("/3/".length()).split("/"));
        Map<String, String> query = StubServer.query(exchange);
        JsonObject data = new JsonParser().parse(StubServer.data("tmdb_lists.json")).getAsJsonObject();
        // Only the api_key query parameter is checked here, while TMDB also accepts a bearer token
        // in the Authorization header.
        if (!data.get("api_key").getAsString().equals(query.get("api_key"))) {
            StubServer.replyJson(exchange, 401, "{\"success\":false,\"status_code\":7,\"status_message\":\"Invalid API key: You must be granted a valid key.\"}");
            return;
        }
        if (!Arrays.asList(PATHS).contains(exchange.getRequestURI().getPath())) {
            StubServer.replyJson(exchange, 404, "{\"success\":false,\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\"}");
            return;
        }
        if (path.get(0).equals("watch")) {
            JsonObject answer = new JsonObject();
            answer.add("results", data.getAsJsonObject("providers").get(path.get(2)));
            StubServer.replyJson(exchange, 200, answer.toString());
            return;
        }
        boolean discover = path.get(0).equals("discover");
        String kind = discover ? path.get(1) : path.get(0);
        // Commas and pipes both mean any listed provider here, and with no with_watch_providers
        // the list holds just the empty string, so discover finds nothing; TMDB reads a comma as
        // all and a pipe as any, and without the filter returns every title.
        List<String> providers = Arrays.asList(query.getOrDefault("with_watch_providers", "").split("[,|]"));
        List<JsonObject> titles = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(kind)) {
            JsonObject title = element.getAsJsonObject();
            boolean listed = false;
            for (JsonElement on : discover ? title.getAsJsonArray("providers") : title.getAsJsonArray("lists")) {
                listed |= discover ? providers.contains(on.getAsString()) : on.getAsString().equals(path.get(1));
            }
            if (listed) {
                titles.add(title);
            }
        }
        // Titles keep their file order unless sort_by is popularity.desc, while TMDB's discover
        // sorts by popularity.desc when sort_by is left out.
        if ("popularity.desc".equals(query.get("sort_by"))) {
            titles.sort(Comparator.comparingDouble((JsonObject title) -> title.get("popularity").getAsDouble()).reversed());
        }
        int page;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1 || page > 500) {
            StubServer.replyJson(exchange, 400, "{\"success\":false,\"status_code\":22,\"status_message\":\"Invalid page: Pages start at 1 and max at 500. They are expected to be an integer.\"}");
            return;
        }
        int size = data.get("page_size").getAsInt();
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(titles.size(), page * size); i++) {
            JsonObject title = titles.get(i).deepCopy();
            title.remove("lists");
            title.remove("providers");
            results.add(title);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.add("results", results);
        answer.addProperty("total_pages", Math.max(1, (titles.size() + size - 1) / size));
        answer.addProperty("total_results", titles.size());
        StubServer.replyJson(exchange, 200, answer.toString());
    }
}
