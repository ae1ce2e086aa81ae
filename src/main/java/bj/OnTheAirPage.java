package bj;

/**
 * The on-the-air and discover pages of TMDB TV shows, by the name ItemShowsActivity reads them under.
 */
public class OnTheAirPage extends ShowListResponse {
}
