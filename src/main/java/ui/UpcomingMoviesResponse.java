package ui;

import models.MovieListResponse;

/**
 * The upcoming page of TMDB movies, by the name ItemMovieActivity reads it under.
 */
public class UpcomingMoviesResponse extends MovieListResponse {
}
