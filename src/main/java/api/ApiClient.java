package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
