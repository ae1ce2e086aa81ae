package models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The TMDB credits of a movie or show.
 */
public class CreditsResponse {

    @SerializedName("cast")
    private List<CastMember> casts;

    public List<CastMember> getCasts() {
        return casts;
    }
}
