package com.lanvevio.imageai.activities;

import adapters.SeasonAdapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseActivity;

import config.ApiConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import network.ApiClient;
import network.MovieApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import seasons.Season;

import videos.Video;
import videos.VideoResponse;

public class ShowDetailActivity extends BaseActivity {
    public final void loadTrailers() {
        videosCall = ApiClient.getClient(this)
                    .create(MovieApi.class)
                    .getMovieVideos(movieId, ApiConstants.API_KEY, "en-US");
        videosCall.enqueue(new Callback<VideoResponse>() {
            // Transport failures end here with no retry; only non-2xx responses are retried.
            @Override
            public void onFailure(final Call<VideoResponse> call, final Throwable t) {
            }
            @Override
            public void onResponse(final Call<VideoResponse> call, final Response<VideoResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        return;
                    }
                    if (response.body()
                                .getVideos() == null) {
                        return;
                    }
                    for (Video video : response.body()
                                .getVideos()) {
                        if (video != null) {
                            if (video.getSite() != null) {
                                // Only entries whose site is exactly "YouTube" and type exactly
                                // "Trailer" are kept.
                                if (video.getSite()
                                    .equals("YouTube") && video.getType() != null && video.getType()
                                    .equals("Trailer")) {
                                    trailers
                                        .add(video);
                                }
                            }
                        }
                    }
                    // The container is only ever shown here, never hidden, so it keeps its
                    // previous state when no trailers arrive.
                    if (!trailers
                                .isEmpty()) {
                        trailersContainer
                            .setVisibility(View.VISIBLE);
                    }
                    trailerAdapter
                        .notifyDataSetChanged();
                    return;
                }
                // Unsuccessful response: retry with a fresh copy of the request
                videosCall = call.clone();
                // Retrofit lets a Call be enqueued only once, so the clone is required, and
                // storing it in videosCall keeps the field on the request in flight.
                videosCall.enqueue(this);
            }
        });
    }

    public final void setupSeasons() {
        final Iterator<Season> iterator = items.iterator();
        while (iterator.hasNext()) {
            final Season season = iterator.next();
            // Seasons with no episodes or an empty date are dropped; removing through the iterator
            // avoids a ConcurrentModificationException.
            if (season.getSeasonEpisodes() == 0 || season.getSeasonDate()
                        .isEmpty()) {
                iterator.remove();
            }
        }
        final SeasonAdapter adapter = new SeasonAdapter(ShowDetailActivity.this.items, this);
        recyclerView.setAdapter(adapter);
        ShowDetailActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public final void showYear(final String s) {
        if (s == null || s.trim()
                    .isEmpty()) {
            releaseYearText.setText("");
            return;
        }
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");
        // For example, "2019-05-03" shows as "2019"; an unparsable string leaves the existing text
        // unchanged.
        try {
            ShowDetailActivity.this.releaseYearText.setText(simpleDateFormat2.format(simpleDateFormat.parse(s)));
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
    }
}
