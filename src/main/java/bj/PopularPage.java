package bj;

/**
 * The popular page of TMDB TV shows, by the name ItemShowsActivity reads it under.
 */
public class PopularPage extends ShowListResponse {
}
