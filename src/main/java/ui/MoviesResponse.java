package ui;

import models.MovieListResponse;

/**
 * The now-playing and discover pages of TMDB movies, by the name ItemMovieActivity reads them under.
 */
public class MoviesResponse extends MovieListResponse {
}
