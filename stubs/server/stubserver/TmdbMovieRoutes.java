/*
 * Stand-in for TMDB's movie detail paths (movie/{id}, /credits, /videos, /similar, /images) and
 * for its image server, computed from stubs/server/data/tmdb_movies.json. Similar movies are the
 * other movies that share a genre, paged by 20. Images are small PNGs of one colour per path, and
 * SVG for .svg paths.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

public final class TmdbMovieRoutes {
    private static final int PAGE_SIZE = 20;
    private static final String[] DETAIL_FIELDS = {"id", "imdb_id", "title", "original_title", "original_language",
            "overview", "poster_path", "backdrop_path", "release_date", "runtime", "budget", "revenue", "homepage",
            "vote_average", "genres"};
    private static final String[] LIST_FIELDS = {"id", "title", "poster_path", "release_date", "vote_average"};

    private TmdbMovieRoutes() {
    }

    /** Adds the movie detail paths and the image path, and points the app's image address at them. */
    public static void register(HttpServer server, String base) {
        server.createContext("/3/movie/", TmdbMovieRoutes::movie);
        server.createContext("/t/p/", TmdbMovieRoutes::image);
        System.setProperty("imageai.image.url", base + "t/p/");
    }

    private static void movie(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/3/movie/".length()).split("/");
        JsonArray movies = new JsonParser().parse(StubServer.data("tmdb_movies.json")).getAsJsonObject().getAsJsonArray("movies");
        JsonObject movie = null;
        for (JsonElement element : movies) {
            if (element.getAsJsonObject().get("id").getAsString().equals(parts[0])) {
                movie = element.getAsJsonObject();
            }
        }
        if (movie == null || parts.length > 2) {
            StubServer.replyJson(exchange, 404, "{\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        // Query parameters such as language and append_to_response are ignored here, while TMDB
        // applies them.
        String what = parts.length == 1 ? "" : parts[1];
        switch (what) {
            case "":
                answer = copy(movie, DETAIL_FIELDS);
                break;
            case "credits":
                answer.addProperty("id", movie.get("id").getAsInt());
                // Only cast is given, while TMDB's credits also carry crew.
                answer.add("cast", movie.get("cast"));
                break;
            case "videos":
                answer.addProperty("id", movie.get("id").getAsInt());
                answer.add("results", movie.get("videos"));
                break;
            case "images":
                answer.addProperty("id", movie.get("id").getAsInt());
                // Only logos are given, while TMDB's images answer also carries backdrops and
                // posters.
                answer.add("logos", movie.get("logos"));
                break;
            case "similar":
                answer = similar(movie, movies, StubServer.query(exchange).getOrDefault("page", "1"));
                break;
            default:
                StubServer.replyJson(exchange, 404, "{\"status_code\":34}");
                return;
        }
        StubServer.replyJson(exchange, 200, answer.toString());
    }

    private static JsonObject similar(JsonObject movie, JsonArray movies, String pageParameter) {
        Set<String> genres = new HashSet<>();
        for (JsonElement genre : movie.getAsJsonArray("genres")) {
            genres.add(genre.getAsJsonObject().get("id").getAsString());
        }
        JsonArray matches = new JsonArray();
        for (JsonElement element : movies) {
            JsonObject other = element.getAsJsonObject();
            boolean shared = false;
            for (JsonElement genre : other.getAsJsonArray("genres")) {
                shared |= genres.contains(genre.getAsJsonObject().get("id").getAsString());
            }
            if (shared && !other.get("id").equals(movie.get("id"))) {
                matches.add(copy(other, LIST_FIELDS));
            }
        }
        // A page below 1 is served as page 1 and a page above 500 is not refused, while TMDB
        // answers both with its invalid-page error.
        int page = Math.max(1, Integer.parseInt(pageParameter));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matches.size(), page * PAGE_SIZE); i++) {
            results.add(matches.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.add("results", results);
        answer.addProperty("total_pages", Math.max(1, (matches.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        answer.addProperty("total_results", matches.size());
        return answer;
    }

    private static JsonObject copy(JsonObject movie, String[] fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            copy.add(field, movie.get(field));
        }
        return copy;
    }

    private static void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Color color = new Color(path.hashCode() & 0xFFFFFF);
        if (path.endsWith(".svg")) {
            String svg = String.format("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"60\">"
                    + "<rect width=\"200\" height=\"60\" fill=\"#%06x\"/></svg>", color.getRGB() & 0xFFFFFF);
            StubServer.reply(exchange, 200, "image/svg+xml", svg.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The size segment of the path, such as w500, is ignored: every image is 40 by 60, while
        // TMDB's image server scales to that size.
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 60; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StubServer.reply(exchange, 200, "image/png", png.toByteArray());
    }
}
