package com.lanvevio.imageai.activities;

import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import gi.ApiConstants;
import pi.ApiClient;
import pi.MovieApi;
import qq.BaseActivity;
import ui.Movie2;
import ui.MovieGenre;
import ui.MovieListResponse;
import xo.ApiCall;
import xo.ApiResponse;
import xo.ResponseCallback;

public class MovieDetailActivity2 extends BaseActivity {

    /**
     * Builds one line of "genre • year • runtime • ★ rating". Each part is left out when missing,
     * zero or unparsable. The text can end with " • " when the rating is absent, or be empty.
     */
    public final void setMovieInfoText(List<MovieGenre> list, String releaseDate, Integer runtimeMinutes, Double voteAverage) {
        StringBuilder movieInfo = new StringBuilder();

        // Genre
        if (list != null && !list.isEmpty()) {
            // Only the first genre is shown.
            if (list.get(0) != null) {
                if (list.get(0).getGenreName() != null) {
                    String genre = list.get(0).getGenreName();

                    movieInfo.append(genre).append(" \u2022 ");
                }
            }
        }
        // Release Year
        if (releaseDate != null && !releaseDate.trim().isEmpty()) {
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            DateFormat targetFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            try {
                // Keeps only the year, e.g. "2019-07-26" gives "2019". Input the pattern cannot
                // parse throws ParseException, so the year is dropped.
                String year = targetFormat.format(originalFormat.parse(releaseDate));
                movieInfo.append(year).append(" \u2022 ");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Runtime
        if (runtimeMinutes != null && runtimeMinutes != 0) {
            if (runtimeMinutes < 60) {
                movieInfo.append(runtimeMinutes).append(" min \u2022 ");
            } else {
                // For example, 135 gives "2 hr 15 min" and 120 gives "2 hr 0 min".
                movieInfo.append(runtimeMinutes / 60).append(" hr ").append(runtimeMinutes % 60).append(" min \u2022 ");
            }
        }
        // Rating
        if (voteAverage != null && voteAverage != 0.0) {
            // One decimal place, e.g. 7.84 gives "★ 7.8". The decimal mark follows the default
            // locale.
            movieInfo.append(String.format("\u2605 %.1f", voteAverage));
        }

        String finalString = movieInfo.toString();
        poster.setText(finalString);
    }

    public final void loadSimilarMovies() {
        component4 =
                ApiClient.getClient(MovieDetailActivity2.this).create(MovieApi.class).getSimilarMovies(toolbar, ApiConstants.API_KEY, "en-US", 1);
        component4.enqueue(new ResponseCallback<MovieListResponse>() {
            @Override
            public void onResponse(ApiCall<MovieListResponse> call, ApiResponse<MovieListResponse> response) {
                if (!response.isSuccessful()) {
                    // Retry the same request
                    component4 = call.clone();
                    component4.enqueue(this);
                    return;
                }

                if (response.body() == null) return;

                if (response.body().getResults() == null) return;

                // Skip entries without a title or poster
                for (Movie2 c : response.body().getResults()) {
                    if (c == null) continue;
                    if (c.getTitle() == null) continue;
                    if (c.getPosterPath() == null) continue;
                    // Results are appended to cast, which keeps any entries it already has.
                    cast.add(c);
                }

                if (!cast.isEmpty()) {
                    // The view is only made visible here and never hidden.
                    getYear().setVisibility(View.VISIBLE);
                }
                getPosterInfo().notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiCall<MovieListResponse> call, Throwable t) {

            }
        });
    }

}
