package com.lanvevio.imageai.activities;
import com.lanvevio.imageai.R;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import api.ApiClient;
import api.ApiService;
import base.BaseActivity;
import config.ApiConfig;
import database.FavoritesDatabase;
import models.Genre;
import models.Movie;
import models.MovieListResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppFlags;

public class MovieDetailActivity extends BaseActivity {

    public final void showReleaseInfo(String string, Integer num) {
        String sb;
        if (string != null && !string.trim().isEmpty()) {
            // Input must be "yyyy-MM-dd" and is shown as "MMM d, yyyy", e.g. "2021-03-05" becomes
            // "Mar 5, 2021" with the month name from the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM d, yyyy");
            try {
                sb = "" + simpleDateFormat2.format(simpleDateFormat.parse(string));
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable date leaves the text blank, unlike null or blank input, which
                // shows "N/A".
                sb = "";
            }
        } else {
            sb = "" + "N/A";
        }
        String str;
        // A runtime of zero counts as unknown, the same as null.
        if (num != null && num.intValue() != 0) {
            if (num.intValue() < 60) {
                str = num + " min(s)";
            } else {
                // For example, 135 minutes is shown as "2 hr 15 mins".
                str = num.intValue() / 60 + " hr " + num.intValue() % 60 + " mins";
            }
        } else {
            str = "" + "N/A";
        }
        this.releaseDateText.setText(sb);
        this.runtimeText.setText(str);
    }

    public final void showGenres(List list) {
        String str = "";
        // A null list clears the text; null entries are skipped, and ", " follows every entry
        // except the last index.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    if (i == list.size() - 1) {
                        str = str.concat(((Genre) list.get(i)).getGenreName());
                    } else {
                        str = str.concat(((Genre) list.get(i)).getGenreName() + ", ");
                    }
                }
            }
        }
        this.genresText.setText(str);
    }

    public final void bindFavoriteButton(Integer movieId, String movieTitle, String moviePosterUrl, String releaseDate) {
        // With no id, neither button gets a click listener.
        if (movieId == null) {
            return;
        }
        AppFlags.favoriteSynced = true;
        if (FavoritesDatabase.isFavorite(this, movieId)) {
            // The tag is 0 when the movie is already a favorite and 1 when it is not.
            this.favoriteButton.setTag(Integer.valueOf(0));
            this.favoriteButton.setImageResource(R.drawable.ic_fav_filled);
        } else {
            this.favoriteButton.setTag(Integer.valueOf(1));
            this.favoriteButton.setImageResource(R.drawable.ic_fav_outline);
        }
        this.favoriteButton.setOnClickListener(view2 -> toggleWatchlist(movieId, movieTitle, moviePosterUrl, releaseDate, view2));
        this.shareButton.setOnClickListener(view22 -> shareMovie(movieTitle, view22));
    }

    public final void loadSimilarMovies() {

        this.similarMoviesCall = ((ApiService) ApiClient.getClient(this).create(ApiService.class)).getSimilarMovies(movieId, ApiConfig.API_KEY, "en-US", 1);
        this.similarMoviesCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Retry with a fresh copy of the failed call
                    setSimilarMoviesCall(MovieDetailActivity.this, call.clone());
                    // A Retrofit Call can run only once, so the clone is enqueued with this same
                    // callback.
                    similarMoviesCallOf(MovieDetailActivity.this).enqueue(this);
                } else if (response.body() != null && ((MovieListResponse) response.body()).getResults() != null) {
                    // Results are appended to the existing list, dropping movies without a title
                    // or poster.
                    for (Movie m : ((MovieListResponse) response.body()).getResults()) {
                        if (m != null && m.getTitle() != null && m.getPosterPath() != null) {
                            similarMoviesOf(MovieDetailActivity.this).add(m);
                        }
                    }
                    // The section is only shown, never hidden, so an empty result leaves it as it
                    // was.
                    if (!similarMoviesOf(MovieDetailActivity.this).isEmpty()) {
                        similarSectionOf(MovieDetailActivity.this).setVisibility(View.VISIBLE);
                    }
                    similarAdapterOf(MovieDetailActivity.this).notifyDataSetChanged();
                }
            }
        });
    }
}
