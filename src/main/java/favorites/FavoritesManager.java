/*
 * Each entry lives in the private "favorites" SharedPreferences, keyed by its id and holding a
 * JSON object written by save. isFavorite and removal work on the key alone, while getFavorites
 * parses every stored value and keeps those whose type matches. Movies and shows share one key
 * space, so a movie and a show with the same id replace each other.
 */
package favorites;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
        // String.valueOf turns a null id into the text "null", so a null id is looked up under
        // that literal key instead of failing.
        return prefs(context).contains(String.valueOf(id));
    }

    /** Saves a movie (the movie screens), poster path before title as every screen hands them in. */
    public static void addMovie(Context context, Integer id, String posterPath, String title, String releaseDate) {
        save(context, id, posterPath, title, releaseDate, "movie");
    }

    public static void removeMovie(Context context, Integer id) {
        // Movies and shows are removed the same way, since the key is only the id.
        removeFavorite(context, id);
    }

    /** Saves a show (the show screen). */
    public static void addFavorite(Context context, Integer id, String posterPath, String title, String releaseDate) {
        save(context, id, posterPath, title, releaseDate, "tvshow");
    }

    public static void removeFavorite(Context context, Integer id) {
        prefs(context).edit().remove(String.valueOf(id)).apply();
    }

    private static void save(Context context, Integer id, String posterPath, String title, String releaseDate, String type) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", id);
        entry.put("poster_path", posterPath);
        entry.put("title", title);
        entry.put("release_date", releaseDate);
        // My List has a tab for each type.
        entry.put("type", type);
        // Saving an id that is already stored replaces its whole entry, type included, so there is
        // never more than one entry per id.
        prefs(context).edit().putString(String.valueOf(id), new Gson().toJson(entry)).apply();
    }

    /** The saved titles of one type ("movie" or "tvshow"), read as the list model of that type. */
    public static <T> List<T> getFavorites(Context context, String type, Class<T> model) {
        List<T> items = new ArrayList<>();
        // getAll returns entries in no set order, so the list order has nothing to do with when
        // titles were saved.
        for (Object json : prefs(context).getAll().values()) {
            JsonObject entry = new Gson().fromJson((String) json, JsonObject.class);
            // Entries without a type key are left out, and a movie entry asked for with type
            // "tvshow" fails the comparison and is skipped.
            if (entry.has("type") && type.equals(entry.get("type").getAsString())) {
                // The model is built from the same JSON, so its fields or annotations must match
                // the saved keys (id, poster_path, title, release_date) for their values to carry
                // over.
                items.add(new Gson().fromJson(entry, model));
            }
        }
        return items;
    }
}
