package api;

import bj.ShowListResponse;
import bj.TvShowDetails;
import model.VideoResponse;
import models.CreditsResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The TMDB v3 calls the screens make. */
public interface MovieApi {
    // issue 7: the TV show screen
    @GET("tv/{id}")
    Call<TvShowDetails> getTVShowDetails(@Path("id") int id, @Query("api_key") String apiKey, @Query("language") String language);

    @GET("tv/{id}/credits")
    Call<CreditsResponse> getTVShowCredits(@Path("id") int id, @Query("api_key") String apiKey, @Query("language") String language);

    @GET("tv/{id}/similar")
    Call<ShowListResponse> getSimilarTVShows(@Path("id") int id, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page);

    @GET("tv/{id}/videos")
    Call<VideoResponse> getTVShowVideos(@Path("id") int id, @Query("api_key") String apiKey, @Query("language") String language);
}
