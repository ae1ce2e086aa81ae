package api;

import android.content.Context;

import ej.FeatureFlags;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the TMDB client on the base address that the remote config gives. */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient(Context context) {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(FeatureFlags.tmdbApiUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(FeatureFlags.tmdbApiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
