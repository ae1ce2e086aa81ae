/*
 * Gson fills this from a TMDB images answer; logos stays null when the answer has no logos key.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The TMDB images of a movie; only the logos are read. */
public class MovieImages {

    @SerializedName("logos")
    private List<MovieLogo> logos;

    public List<MovieLogo> getLogos() {
        return logos;
    }
}
