package api;

/** The TMDB v3 calls the screens make. */
public interface MovieApi {
}
