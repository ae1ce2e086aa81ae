package com.lanvevio.imageai.activities;

import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import model.Video;
import model.VideoResponse;
import config.ApiConstants;
import network.ApiClient;
import network.MovieApi;
import base.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieDetailActivity2 extends BaseActivity {

    public final void loadVideos() {
        component2 = ApiClient.getClient(this).create(MovieApi.class);
        component2.getMovieVideos(intValue, ApiConstants.API_KEY, "en-US").enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                if (!response.isSuccessful()) {

                    // Retry the request with a fresh copy of the call
                    MovieDetailActivity2.setVideosCall(MovieDetailActivity2.this, call.clone());
                    // A Retrofit Call can run only once, so the clone is stored and enqueued
                    // again. Passing this callback gives the retry the same handling, with no
                    // limit on attempts.
                    MovieDetailActivity2.getVideosCall(MovieDetailActivity2.this).enqueue(this);

                    return;
                }

                if (response.body() == null) return;
                if (response.body().getVideos() == null) return;

                // Only entries whose site is exactly "YouTube" and whose type is exactly "Trailer"
                // are kept. The comparison is case-sensitive.
                for (Video video : response.body().getVideos()) {
                    if (video == null || video.getSite() == null) continue;
                    if (!video.getSite().equals("YouTube")) continue;
                    if (video.getType() == null || !video.getType().equals("Trailer")) continue;

                    MovieDetailActivity2.getItems(MovieDetailActivity2.this).add(video);
                }

                // The label is only ever shown here and never hidden.
                if (!MovieDetailActivity2.getItems(MovieDetailActivity2.this).isEmpty()) {
                    MovieDetailActivity2.getLabel2(MovieDetailActivity2.this).setVisibility(View.VISIBLE);
                }

                // The adapter is refreshed even when no trailer was added.
                MovieDetailActivity2.getInfoHolder(MovieDetailActivity2.this).notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {

            }
        });
    }

    public final void showReleaseYear(String releaseDate) {

        if (releaseDate == null || releaseDate.trim().isEmpty()) {
            textView4.setText("");
            return;
        }

        DateFormat ISO8601DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat releaseDateFormat = new SimpleDateFormat("yyyy");

        // For example, "2019-07-12" displays as "2019". On a parse failure the previous text
        // stays.
        try {
            Date date = ISO8601DateFormat.parse(releaseDate);
            textView4.setText(releaseDateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * These two views are toggled as a pair, so exactly one of them is visible.
     */
    public final void hidePlaceholderView() {
        textView7.setVisibility(View.GONE);
        imageView2.setVisibility(View.VISIBLE);
    }

    public final void showPlaceholderView() {
        textView7.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.GONE);
    }
}
