package com.lanvevio.imageai.activities;

import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import model.VideoItem;
import model.VideoResponse;

import config.ApiConstants;

import api.ApiClient;
import api.MovieApi;

import base.BaseActivity;

import network.ApiCall;
import network.ApiResponse;
import network.ResponseCallback;

/**
 * Activity to show movie details
 * Extends {@link BaseActivity}
 */
public class MovieDetailActivity extends BaseActivity {

    /**
     * Requests videos for statusFlags in en-US and appends only YouTube trailers to genres.
     * Entries already in genres are not cleared first.
     */
    public final void loadVideos() {
        (viewModel = ((MovieApi) ApiClient.getClient(this).create(MovieApi.class))
                .getMovieVideos(statusFlags, ApiConstants.API_KEY, "en-US"))
                .request(new ResponseCallback() {
            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                if (!response.isSuccessful()) {
                    // Retry the same request on an unsuccessful response
                    movieModel = call.clone();
                    movieModel.request(this);
                    return;
                }
                // With no body or no video list, nothing is added and the adapter is not notified.
                if(response.body() == null) return;
                if(((VideoResponse) response.body()).getVideos() == null) return;

                // Only exact, case-sensitive "YouTube" and "Trailer" matches pass. Null items or
                // fields are skipped.
                for (VideoItem videoItem : ((VideoResponse) response.body()).getVideos()) {
                    if(videoItem == null) continue;
                    if(videoItem.getSite() == null
                            || !videoItem.getSite().equals("YouTube")) continue;
                    if(videoItem.getType() == null
                            || !videoItem.getType().equals("Trailer")) continue;
                    genres.add(videoItem);
                }

                // The title is only ever made visible here, never hidden.
                if(!genres.isEmpty())
                    trailersTitleView.setVisibility(View.VISIBLE);


                videosAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(ApiCall call, Throwable t) {

            }
        });
    }

    /**
     * Shows the year of a yyyy-MM-dd date, e.g. "2019-05-01" shows "2019". Null or blank input
     * clears the text.
     */
    public final void showYear(String date) {
        if(date == null || date.trim().isEmpty()){
            textView2.setText("");
            return;
        }
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date inputDate;
        DateFormat year = new SimpleDateFormat("yyyy");
        try {
            inputDate = sdf.parse(date);
            textView2.setText(year.format(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
