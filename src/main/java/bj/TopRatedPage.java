package bj;

/**
 * The top-rated page of TMDB TV shows, by the name ItemShowsActivity reads it under.
 */
public class TopRatedPage extends ShowListResponse {
}
