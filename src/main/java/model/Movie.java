/*
 * Holds one movie parsed from JSON by Gson, each field bound to its JSON name through
 * SerializedName, so Java fields can be renamed without breaking parsing. The adapters read id,
 * title and poster path, and a missing detail field simply stays at its default.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.Genre;

/**
 * A TMDB movie as the list and discover endpoints give it, and with the details fields as
 * movie/{id} gives it.
 */
public class Movie {

    /**
     * A primitive int, so a missing id parses as 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("original_title")
    private String originalTitle;
    @SerializedName("original_language")
    private String originalLanguage;
    @SerializedName("overview")
    private String overview;
    /**
     * A relative path that the adapters append to the image base address.
     */
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("backdrop_path")
    private String backdropPath;
    @SerializedName("release_date")
    private String releaseDate;
    /**
     * Boxed numbers stay null when the JSON lacks them, so callers check for null before unboxing.
     */
    @SerializedName("vote_average")
    private Double voteAverage;
    @SerializedName("imdb_id")
    private String imdbId;
    @SerializedName("budget")
    private Long budget;
    @SerializedName("revenue")
    private Long revenue;
    @SerializedName("homepage")
    private String homepage;
    @SerializedName("runtime")
    private Integer runtime;
    /**
     * Null, not empty, when the JSON has no genres.
     */
    @SerializedName("genres")
    private List<Genre> genres;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getOriginalLanguage() {
        return originalLanguage;
    }

    public String getOverview() {
        return overview;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public Double getVoteAverage() {
        return voteAverage;
    }

    public String getImdbId() {
        return imdbId;
    }

    public Long getBudget() {
        return budget;
    }

    public Long getRevenue() {
        return revenue;
    }

    public String getHomepage() {
        return homepage;
    }

    public Integer getRuntime() {
        return runtime;
    }

    public List<Genre> getGenres() {
        return genres;
    }
}
