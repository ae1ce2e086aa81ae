package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import com.lanvevio.imageai.R;

import constants.ApiConstants;
import api.MovieApi;
import base.BaseActivity;
import network.ApiCall;
import network.ApiResponse;
import network.ResponseCallback;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {
/**
 * Requests page 1 of popular movies in en-US. Success leads to the main content; repeated failure
 * stores an error title and message as a preference.
 */
public final void fetchPopularMovies(MovieApi movieApi) {
        ApiCall configCall = movieApi.getPopularMovies(
                ApiConstants.API_KEY,
                "en-US",
                1
         );

        configCall.enqueue(new ResponseCallback() {
            // Error responses and transport failures share this counter, so together they count
            // against one limit of three retries.
            public int retryCount = 0;

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                if (response.isSuccessful()){
                    // The no-argument Handler uses the calling thread's Looper, so this callback
                    // must run on a thread that has one.
                    new Handler().postDelayed(this::goToHome, 8);
                } else {
                    // retry up to three times before showing the error
                    if (retryCount < 3) {
                        retryCount++;
                        new Handler().postDelayed(() -> retryOpenNextScreen(movieApi), 1000);
                    } else {
                        // Reached on the fourth failure this callback sees; nothing moves on from
                        // here.
                        String tt = getString(R.string.error_dialog_title);
                        String ms = getString(R.string.failed_to_communicate);
                        SplashActivity.saveStringPref(SplashActivity.this, tt, ms);
                        Log.e("ConfigError", "Failed to communicate with server: " + response.getErrorMessage());
                    }
                }
            }

            private void goToHome() {
                SplashActivity.loadMainContent(SplashActivity.this);
            }

            private void retryOpenNextScreen(MovieApi movieApi) {
                SplashActivity.applyConfigResult(SplashActivity.this, movieApi);
            }

            @Override
            public void onFailure(ApiCall call, Throwable t) {
                if (retryCount < 3) {
                    retryCount++;
                    new Handler().postDelayed(() -> openNextScreen(movieApi), 1000);
                } else {
                    String tt = getString(R.string.error_dialog_title);
                    String ms = getString(R.string.failed_to_communicate);
                    SplashActivity.saveStringPref(SplashActivity.this, tt, ms);
                    Log.e("ConfigError", t.getLocalizedMessage());
                }
            }

            private void openNextScreen(MovieApi movieApi) {
                SplashActivity.applyConfigResult(SplashActivity.this, movieApi);
            }
        });
    }
}
