package ui;

import models.MovieListResponse;

/**
 * The top-rated page of TMDB movies, by the name ItemMovieActivity reads it under.
 */
public class TopRatedMoviesResponse extends MovieListResponse {
}
