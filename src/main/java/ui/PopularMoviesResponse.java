package ui;

import models.MovieListResponse;

/**
 * The popular page of TMDB movies, by the name ItemMovieActivity reads it under.
 */
public class PopularMoviesResponse extends MovieListResponse {
}
