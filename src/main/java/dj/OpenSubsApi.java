/*
 * Retrofit places the id into the path right after "imdbid-", exactly as given, and Gson parses
 * the reply into a list.
 */
package dj;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The subtitle search. */
public interface OpenSubsApi {
    @GET("search/imdbid-{imdbId}")
    Call<List<SubtitleInfo>> getMovieSubsByImdb(@Path("imdbId") String imdbId);
}
