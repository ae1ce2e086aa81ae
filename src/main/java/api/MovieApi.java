/*
 * Each method maps to a path relative to the base URL that ApiClient sets. @Path fills a {name}
 * segment, and each @Query adds a parameter; Retrofit leaves out a query whose String value is
 * null. A call returns a Call that the caller executes or enqueues, and Gson parses the JSON into
 * the declared response type.
 */
package api;

import bj.AiringTodayPage;
import bj.OnTheAirPage;
import bj.PopularPage;
import bj.ShowListResponse;
import bj.TopRatedPage;
import bj.TvShowDetails;
import model.Movie;
import model.MovieImages;
import model.VideoResponse;
import models.CreditsResponse;
import models.MovieListResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import ui.MoviesResponse;
import ui.PopularMoviesResponse;
import ui.TopRatedMoviesResponse;
import ui.UpcomingMoviesResponse;
import wi.ProvidersPage;
import wi.ProvidersResponse;

/** The TMDB v3 calls the screens make. */
public interface MovieApi {
    // The list screens
    @GET("movie/now_playing")
    Call<MoviesResponse> getNowShowingMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    /**
     * The page number is sent as given; no bounds are checked here.
     */
    @GET("movie/popular")
    Call<PopularMoviesResponse> getPopularMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    @GET("movie/upcoming")
    Call<UpcomingMoviesResponse> getUpcomingMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    @GET("movie/top_rated")
    Call<TopRatedMoviesResponse> getTopRatedMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    /**
     * Lists the providers available in one region, for example watch_region=US.
     */
    @GET("watch/providers/movie")
    Call<ProvidersResponse> getMoviesProviders(@Query("api_key") String apiKey, @Query("language") String language, @Query("watch_region") String watchRegion);

    /**
     * For example, sortBy popularity.desc, providerId 8, region US and page 1 produce
     * discover/movie?api_key=...&language=...&sort_by=popularity.desc&with_watch_providers=8&watch_region=US&page=1.
     */
    @GET("discover/movie")
    Call<MoviesResponse> getMoviesByNetworks(@Query("api_key") String apiKey, @Query("language") String language, @Query("sort_by") String sortBy, @Query("with_watch_providers") int providerId, @Query("watch_region") String watchRegion, @Query("page") int page);

    @GET("tv/airing_today")
    Call<AiringTodayPage> getAiringTodayTVShows(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    @GET("tv/on_the_air")
    Call<OnTheAirPage> getOnTheAirTVShows(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    @GET("tv/popular")
    Call<PopularPage> getPopularTVShows(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    @GET("tv/top_rated")
    Call<TopRatedPage> getTopRatedTVShows(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    /**
     * The TV provider list parses into ProvidersPage, while the movie list above uses
     * ProvidersResponse.
     */
    @GET("watch/providers/tv")
    Call<ProvidersPage> getTvShowsProviders(@Query("api_key") String apiKey, @Query("language") String language, @Query("watch_region") String watchRegion);

    /**
     * Discover results for TV parse into the same OnTheAirPage type as the on-the-air list.
     */
    @GET("discover/tv")
    Call<OnTheAirPage> getShowsByProviders(@Query("api_key") String apiKey, @Query("language") String language, @Query("sort_by") String sortBy, @Query("with_watch_providers") int providerId, @Query("watch_region") String watchRegion, @Query("page") int page);

    // The movie detail screens
    @GET("movie/{movie_id}")
    Call<Movie> getMovieDetails(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("language") String language);

    /**
     * The id fills the path segment; for example, movieId 550 requests movie/550/credits.
     */
    @GET("movie/{movie_id}/credits")
    Call<CreditsResponse> getMovieCredits(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("language") String language);

    @GET("movie/{movie_id}/videos")
    Call<VideoResponse> getMovieVideos(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("language") String language);

    @GET("movie/{movie_id}/similar")
    Call<MovieListResponse> getSimilarMovies(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    /**
     * Sends no language parameter, unlike the other movie calls.
     */
    @GET("movie/{movie_id}/images")
    Call<MovieImages> getMovieImages(@Path("movie_id") int movieId, @Query("api_key") String apiKey);

    // The TV show screens
    @GET("tv/{id}")
    Call<TvShowDetails> getTVShowDetails(@Path("id") int id, @Query("api_key") String apiKey, @Query("language") String language);

    /**
     * TV credits share the CreditsResponse type with movie credits.
     */
    @GET("tv/{id}/credits")
    Call<CreditsResponse> getTVShowCredits(@Path("id") int id, @Query("api_key") String apiKey, @Query("language") String language);

    /**
     * The TV similar list parses into ShowListResponse, while the movie similar list uses
     * MovieListResponse.
     */
    @GET("tv/{id}/similar")
    Call<ShowListResponse> getSimilarTVShows(@Path("id") int id, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    /**
     * TV videos share the VideoResponse type with the movie videos call.
     */
    @GET("tv/{id}/videos")
    Call<VideoResponse> getTVShowVideos(@Path("id") int id, @Query("api_key") String apiKey, @Query("language") String language);
}
