/*
 * Builds a new Retrofit on every call, using Gson for parsing and delivering callbacks on the main
 * thread.
 */
package dj;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The client of the subtitle service; the setting imageai.opensubs.url points it elsewhere. */
public class OpenSubsClient {

    public static Retrofit getOpenSubsServer() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("imageai.opensubs.url", "https://rest.opensubtitles.org/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers come on the main thread, where the player shows its dialogs.
                .callbackExecutor(mainThread::post)
                .build();
    }
}
