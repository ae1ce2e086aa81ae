/*
 * Gson fills this from one show's full details, each field from the JSON key named in its
 * annotation. There are no setters, so the object stays exactly as parsed.
 */
package bj;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.Genre;

/**
 * A TMDB TV show as the details endpoint (tv/{id}) gives it.
 */
public class TvShowDetails {

    /**
     * Every numeric field is boxed (Integer, Double), so a key missing from the response leaves
     * null, not 0. Callers must check for null before unboxing.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("original_name")
    private String originalName;

    @SerializedName("overview")
    private String overview;

    @SerializedName("original_language")
    private String originalLanguage;

    /**
     * Both dates stay as the raw strings in the response; nothing here parses or reformats them.
     */
    @SerializedName("first_air_date")
    private String firstAirDate;

    @SerializedName("last_air_date")
    private String lastAirDate;

    @SerializedName("homepage")
    private String homepage;

    @SerializedName("vote_average")
    private Double voteAverage;

    @SerializedName("number_of_seasons")
    private Integer numberOfSeasons;

    @SerializedName("status")
    private String status;

    /**
     * Each element is a models Genre built by Gson. The list is null, not empty, when the key is
     * absent.
     */
    @SerializedName("genres")
    private List<Genre> genres;

    @SerializedName("poster_path")
    private String posterPath;

    @SerializedName("backdrop_path")
    private String backdropPath;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getOverview() {
        return overview;
    }

    public String getOriginalLanguage() {
        return originalLanguage;
    }

    public String getFirstAirDate() {
        return firstAirDate;
    }

    public String getLastAirDate() {
        return lastAirDate;
    }

    public String getHomepage() {
        return homepage;
    }

    public Double getVoteAverage() {
        return voteAverage;
    }

    public Integer getNumberOfSeasons() {
        return numberOfSeasons;
    }

    public String getStatus() {
        return status;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }
}
