/*
 * Stand-in for TMDB's TV paths (tv/{id}, its credits, similar, videos and season/{n}), computed
 * from stubs/server/data/tmdb_tv.json. Images come from TmdbMovieRoutes' image path.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

/**
 * Answers each request by rereading the show list from the data file, finding the show by its
 * numeric id and building a reduced JSON view chosen by the path suffix; anything unmatched gets
 * the not-found body with status 404.
 */
public final class TmdbTvRoutes {
    private static final int PAGE_SIZE = 20;
    private static final String NOT_FOUND = "{\"success\":false,\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\"}";

    private TmdbTvRoutes() {
    }

    /** Adds the routes and points the show screens' fixed TMDB Volley address at this server. */
    public static void register(HttpServer server, String base) {
        server.createContext("/3/tv/", TmdbTvRoutes::tv);
        System.setProperty("imageai.tmdb.url", base + "3/");
    }

    private static JsonObject show(int id) throws IOException {
        for (JsonElement show : new JsonParser().parse(StubServer.data("tmdb_tv.json")).getAsJsonObject().getAsJsonArray("shows")) {
            if (show.getAsJsonObject().get("id").getAsInt() == id) {
                return show.getAsJsonObject();
            }
        }
        return null;
    }

    private static void tv(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/3/tv/".length()).split("/");
        JsonObject show = parts[0].matches("\\d+") ? show(Integer.parseInt(parts[0])) : null;
        if (show == null) {
            StubServer.replyJson(exchange, 404, NOT_FOUND);
            return;
        }
        String what = parts.length > 1 ? parts[1] : "";
        JsonObject answer = new JsonObject();
        answer.add("id", show.get("id"));
        if (what.isEmpty() && parts.length == 1) {
            answer = show.deepCopy();
            answer.remove("cast");
            answer.remove("similar");
            answer.remove("videos");
            for (JsonElement season : answer.getAsJsonArray("seasons")) {
                JsonObject s = season.getAsJsonObject();
                s.addProperty("episode_count", s.remove("episodes").getAsJsonArray().size());
            }
        } else if (what.equals("credits") && parts.length == 2) {
            answer.add("cast", show.get("cast"));
        } else if (what.equals("videos") && parts.length == 2) {
            answer.add("results", show.get("videos"));
        } else if (what.equals("similar") && parts.length == 2) {
            // Only the page parameter is read, unlike TMDB, which requires an api_key and answers
            // 401 without one.
            Map<String, String> query = StubServer.query(exchange);
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            JsonArray ids = show.getAsJsonArray("similar");
            JsonArray results = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < ids.size() && i < page * PAGE_SIZE; i++) {
                JsonObject other = show(ids.get(i).getAsInt());
                // Each similar entry holds only id, name and poster_path, fewer fields than TMDB
                // returns.
                JsonObject item = new JsonObject();
                item.add("id", other.get("id"));
                item.add("name", other.get("name"));
                item.add("poster_path", other.get("poster_path"));
                results.add(item);
            }
            answer.addProperty("page", page);
            answer.add("results", results);
            answer.addProperty("total_pages", (ids.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            answer.addProperty("total_results", ids.size());
        } else if (what.equals("season") && parts.length == 3) {
            answer = null;
            for (JsonElement season : show.getAsJsonArray("seasons")) {
                if (season.getAsJsonObject().get("season_number").getAsString().equals(parts[2])) {
                    answer = season.getAsJsonObject().deepCopy();
                }
            }
            if (answer == null) {
                StubServer.replyJson(exchange, 404, NOT_FOUND);
                return;
            }
        } else {
            StubServer.replyJson(exchange, 404, NOT_FOUND);
            return;
        }
        StubServer.replyJson(exchange, 200, answer.toString());
    }
}
