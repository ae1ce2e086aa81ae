/*
 * Gson fills it from either a list page or a saved watchlist entry. Only id, name and poster path
 * are read, and other JSON keys are ignored.
 */
package bj;

import com.google.gson.annotations.SerializedName;

/**
 * A TMDB TV show as the list and discover endpoints give it.
 */
public class TvShow {

    /**
     * A primitive int, so an entry without an id reads as 0.
     */
    @SerializedName("id")
    private int id;

    // My List reads saved shows, whose name the watchlist keeps as "title".
    @SerializedName(value = "name", alternate = "title")
    private String name;

    @SerializedName("poster_path")
    private String posterPath;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosterPath() {
        return posterPath;
    }
}
