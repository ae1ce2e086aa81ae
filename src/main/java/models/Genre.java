package models;

import com.google.gson.annotations.SerializedName;

/**
 * One TMDB genre of a movie or show.
 */
public class Genre {

    @SerializedName("name")
    private String genreName;

    public String getGenreName() {
        return genreName;
    }
}
