/*
 * Gson maps one page of a movie list onto these fields; page and totalPages are boxed Integers, so
 * they read as null rather than zero when the keys are absent.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.Movie;

/**
 * One page of a TMDB movie list (now playing, popular, upcoming, top rated, discover).
 */
public class MovieListResponse {

    @SerializedName("page")
    private Integer page;

    @SerializedName("results")
    private List<Movie> results;

    @SerializedName("total_pages")
    private Integer totalPages;

    public Integer getPage() {
        return page;
    }

    public List<Movie> getResults() {
        return results;
    }

    public Integer getTotalPages() {
        return totalPages;
    }
}
