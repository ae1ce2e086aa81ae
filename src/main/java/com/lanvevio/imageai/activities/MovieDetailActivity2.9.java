package com.lanvevio.imageai.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lanvevio.imageai.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import api.MovieApi;
import base.BaseActivity;
import config.ApiConstants;
import engine.ImageOptions;
import engine.LoadException;
import listener.ImageLoadListener;
import model.Movie;
import network.ApiCall;
import network.ApiResponse;
import network.ResponseCallback;
import settings.FeatureFlags;
import settings.Preferences;
import source.LoadSource;
import target.ImageTarget;

public class MovieDetailActivity2 extends BaseActivity {

    /**
     * Fetches movie details and, on a successful response with a body, fills the screen and then
     * starts the cast, video and recommendation loads.
     */
    public final void loadMovieDetails() {
        MovieApi api = ApiClient.getClient(this).createService(MovieApi.class);
        loadingIndicator.setVisibility(View.VISIBLE);

        movieDetailsCall = api.getMovieDetails(movieId, ApiConstants.API_KEY, "en-US");
        movieDetailsCall.enqueue(new ResponseCallback<Movie>() {
                    @Override
                    public void onSuccess(ApiCall<Movie> apiCall, ApiResponse<Movie> response) {
                        // An unsuccessful response re-enqueues with this same callback. The
                        // request therefore repeats until a successful response or onFailure
                        // arrives.
                        if (!response.isSuccessful()){
                            // retry the same request
                            movieDetailsCall.enqueue(this);
                            return;
                        }
                        Movie activityMovie = response.getBody();

                        // With a null body nothing is bound, and loadCast, loadVideos and
                        // loadRecommendations are not started.
                        if (activityMovie == null) return;

                        imdbId = activityMovie.getImdbId();

                        // show the title in the collapsed toolbar only when fully collapsed
                        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                            // verticalOffset is zero or negative and reaches minus the total
                            // scroll range when fully collapsed. With a range of 300 and an offset
                            // of -300 the sum is 0.
                            if (verticalOffset + appBarLayout.getTotalScrollRange() == 0) {
                                // The toolbar falls back to an empty title, unlike the "N/A" used
                                // for titleText below.
                                titleView.setText(activityMovie.getTitle() != null ? activityMovie.getTitle() : "");
                                titleView.setVisibility(View.VISIBLE);
                            } else {
                                titleView.setText("");
                                titleView.setVisibility(View.INVISIBLE);
                            }
                        });

                        setupCollapsingToolbar();

                        // posterUrl stores the w500 poster path. The image loaded into posterView
                        // below is the original-size backdrop.
                        posterUrl = "https://image.tmdb.org/t/p/w500/" + activityMovie.getPosterPath();
                        Glide.with(MovieDetailActivity2.this)
                                .asBitmap()
                                .load("https://image.tmdb.org/t/p/original/" + activityMovie.getBackdropPath())
                                .apply(ImageOptions.DEFAULT)
                                .listener(new ImageLoadListener<Bitmap>() {

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, ImageTarget<Bitmap> target, LoadSource dataSource, boolean isFirstResource) {
                                        posterProgress.setVisibility(View.GONE);
                                        // Returning false lets Glide still deliver the bitmap to
                                        // posterView.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(LoadException e, Object model, ImageTarget<Bitmap> target, boolean isFirstResource) {
                                        // The placeholder is set directly here. Returning false
                                        // leaves Glide's own failure handling to run as well.
                                        posterView.setImageResource(R.drawable.poster_placeholder);
                                        posterProgress.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(posterView);

                        backButton.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);

                        // list2 is hidden when the value is in the remote comma-separated list
                        if (!Preferences.filterEnabled) {
                            if (Preferences.countryFilterEnabled){
                                if (Preferences.genreFilterEnabled){
                                    if (FeatureFlags.hasGenreList){
                                        if (Preferences.ratingFilterEnabled){
                                            if (FeatureFlags.hasCountryList){
                                                // Entries are trimmed, so "12, 35" yields "12" and
                                                // "35". Matching is exact and case-sensitive against
                                                // String.valueOf(helper).
                                                String[] selectedRemoteRepeatingGenreList = FeatureFlags.genreList.split(",");
                                                List<String> modifiableRemoteRepeatingGenreList = new ArrayList<>();
                                                for (String genre : selectedRemoteRepeatingGenreList) {
                                                    modifiableRemoteRepeatingGenreList.add(genre.trim());
                                                }
                                                if (modifiableRemoteRepeatingGenreList.contains(String.valueOf(helper))) {
                                                    list2.setVisibility(View.GONE);
                                                } else {
                                                    list2.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                list2.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            list2.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (FeatureFlags.hasCountryList){
                                            // Like every branch, this reads FeatureFlags.genreList
                                            // although it is gated by hasCountryList.
                                            String[] selectedCountryList = FeatureFlags.genreList.split(",");
                                            List<String> modifiableCountryList = new ArrayList<>();
                                            for (String country : selectedCountryList) {
                                                modifiableCountryList.add(country.trim());
                                            }
                                            if (modifiableCountryList.contains(String.valueOf(helper))) {
                                                list2.setVisibility(View.GONE);
                                            } else {
                                                list2.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            list2.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    list2.setVisibility(View.GONE);
                                }
                            } else {
                                if (FeatureFlags.hasGenreList){
                                    if (Preferences.ratingFilterEnabled){
                                        if (FeatureFlags.hasCountryList){
                                            String[] selectedGenreList = FeatureFlags.genreList.split(",");
                                            List<String> modifiableGenreList = new ArrayList<>();
                                            for (String country : selectedGenreList) {
                                                modifiableGenreList.add(country.trim());
                                            }
                                            if (modifiableGenreList.contains(String.valueOf(helper))) {
                                                list2.setVisibility(View.GONE);
                                            } else {
                                                list2.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            list2.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        list2.setVisibility(View.GONE);
                                    }
                                } else if (FeatureFlags.hasCountryList){
                                    String[] selectedGenreList = FeatureFlags.genreList.split(",");
                                    List<String> modifiableGenreList = new ArrayList<>();
                                    for (String country : selectedGenreList) {
                                        modifiableGenreList.add(country.trim());
                                    }
                                    if (modifiableGenreList.contains(String.valueOf(helper))) {
                                        list2.setVisibility(View.GONE);
                                    } else {
                                        list2.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    list2.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            list2.setVisibility(View.GONE);
                        }

                        // Saved before the text fields are bound, using the raw title and poster
                        // path, which may be null.
                        saveMovieInfo(activityMovie.getId(), activityMovie.getPosterPath(), activityMovie.getTitle(), activityMovie.getReleaseDate());

                        // The "N/A" fallback is kept in movieTitle and also passed to
                        // setTextOnLayout.
                        movieTitle = activityMovie.getTitle() != null ? activityMovie.getTitle() : "N/A";
                        titleText.setText(movieTitle);
                        subtitleText.setText(activityMovie.getOriginalTitle() != null ? activityMovie.getOriginalTitle() : "N/A");

                        // A whitespace-only overview counts as absent. INVISIBLE keeps the view's
                        // space in the layout, where GONE would not.
                        if (activityMovie.getOverview() != null && !activityMovie.getOverview().trim().isEmpty()) {
                            stringValue1.setVisibility(View.VISIBLE);
                            stringValue1.setText(activityMovie.getOverview());
                            setTextOnLayout(stringValue1, movieTitle, activityMovie.getOverview());
                        } else {
                            stringValue1.setVisibility(View.INVISIBLE);
                        }

                        languageView.setText(activityMovie.getOriginalLanguage() != null ? activityMovie.getOriginalLanguage() : "N/A");
                        // Null, zero or negative budgets show "N/A". NumberFormat uses the
                        // device's default locale, not the "en-US" sent to the API. Under a US
                        // locale, 1500000 becomes "$1,500,000".
                        budgetView.setText((activityMovie.getBudget() != null && activityMovie.getBudget() > 0) ?
                                "$" + NumberFormat.getInstance().format(activityMovie.getBudget()) : "N/A");

                        // Revenue follows the same rule as budget: only positive values are
                        // formatted.
                        Long revenue = activityMovie.getRevenue();
                        revenueView.setText((revenue != null && revenue > 0) ?
                                "$" + NumberFormat.getInstance().format(revenue) : "N/A");

                        cardView.setText(activityMovie.getHomepage() != null ? activityMovie.getHomepage() : "N/A");

                        showReleaseDate(activityMovie.getReleaseDate());
                        showBadge(label, activityMovie.getRuntime());
                        showList(activityMovie.getGenres());
                        updateLabel(label);
                        bindItems(activityMovie.getGenres(), label, activityMovie.getRuntime(), activityMovie.getVoteAverage());

                        // These follow-up loads start only after details have been bound
                        // successfully.
                        loadCast();
                        loadVideos();
                        loadRecommendations();
                    }

                    @Override
                    public void onFailure(ApiCall<Movie> apiCall, Throwable t) {
                        // Failure is only logged. Unlike an unsuccessful response, it is not
                        // retried here.
                        t.printStackTrace();
                    }
                });
    }
}
