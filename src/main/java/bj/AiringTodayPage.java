package bj;

/**
 * The airing-today page of TMDB TV shows, by the name ItemShowsActivity reads it under.
 */
public class AiringTodayPage extends ShowListResponse {
}
