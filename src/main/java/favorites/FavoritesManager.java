package favorites;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvevio.imageai.activities.ShowDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The watchlist, kept on the device: one entry per TMDB id with the poster path, title and date
 * that the detail screens hand in.
 */
public class FavoritesManager {

    private static final String PREFS_NAME = "favorites";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFavorite(Context context, Integer id) {
        return prefs(context).contains(String.valueOf(id));
    }

    public static void addFavorite(Context context, Integer id, String posterPath, String title, String releaseDate) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", id);
        entry.put("poster_path", posterPath);
        entry.put("title", title);
        entry.put("release_date", releaseDate);
        // The show screen saves shows, the movie screens movies: My List has a tab for each.
        entry.put("type", context instanceof ShowDetailActivity ? "tvshow" : "movie");
        prefs(context).edit().putString(String.valueOf(id), new Gson().toJson(entry)).apply();
    }

    public static void removeFavorite(Context context, Integer id) {
        prefs(context).edit().remove(String.valueOf(id)).apply();
    }

    /** The saved titles of one type ("movie" or "tvshow"), read as the list model of that type. */
    public static <T> List<T> getFavorites(Context context, String type, Class<T> model) {
        List<T> items = new ArrayList<>();
        for (Object json : prefs(context).getAll().values()) {
            JsonObject entry = new Gson().fromJson((String) json, JsonObject.class);
            if (entry.has("type") && type.equals(entry.get("type").getAsString())) {
                items.add(new Gson().fromJson(entry, model));
            }
        }
        return items;
    }
}
