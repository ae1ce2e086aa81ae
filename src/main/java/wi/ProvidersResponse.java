package wi;

/**
 * The movie watch-provider page, by the name ItemMovieActivity reads it under.
 */
public class ProvidersResponse extends ProvidersPage {
}
