/*
 * Only the name key is mapped, so the genre id is never read.
 */
package models;

import com.google.gson.annotations.SerializedName;

/** A TMDB genre ({id, name}) of a movie or show. */
public class Genre {

    @SerializedName("name")
    private String genreName;

    public String getGenreName() {
        return genreName;
    }
}
