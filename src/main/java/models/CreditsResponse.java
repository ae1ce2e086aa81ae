/*
 * Only the cast array is mapped; Gson ignores any other keys in the credits answer.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** TMDB credits of a movie or show: the cast. */
public class CreditsResponse {

    @SerializedName("cast")
    private List<CastMember> casts;

    public List<CastMember> getCasts() {
        return casts;
    }
}
