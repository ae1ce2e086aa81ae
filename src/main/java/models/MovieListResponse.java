package models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.Movie;

/** A TMDB page of movies. */
public class MovieListResponse {

    @SerializedName("results")
    private List<Movie> results;

    public List<Movie> getResults() {
        return results;
    }
}
