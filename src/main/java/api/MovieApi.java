package api;

import model.Movie;
import model.MovieImages;
import model.VideoResponse;
import models.CreditsResponse;
import models.MovieListResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The TMDB v3 calls the screens make. */
public interface MovieApi {
    // issue 6: the movie detail screens
    @GET("movie/{movie_id}")
    Call<Movie> getMovieDetails(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("language") String language);

    @GET("movie/{movie_id}/credits")
    Call<CreditsResponse> getMovieCredits(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("language") String language);

    @GET("movie/{movie_id}/videos")
    Call<VideoResponse> getMovieVideos(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("language") String language);

    @GET("movie/{movie_id}/similar")
    Call<MovieListResponse> getSimilarMovies(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    @GET("movie/{movie_id}/images")
    Call<MovieImages> getMovieImages(@Path("movie_id") int movieId, @Query("api_key") String apiKey);
}
