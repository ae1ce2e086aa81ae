package com.lanvevio.imageai.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.lanvevio.imageai.R;

import java.text.NumberFormat;

import api.ApiClient;
import api.TmdbApiService;
import base.BaseActivity;
import builder.ImageRequestBuilder;
import config.ApiConstants;
import engine.LoadException;
import engine.LoadOptions;
import http.ApiCall;
import http.ApiResponse;
import http.ResponseCallback;
import model.Movie;
import palette.BitmapRequest;
import request.ImageLoadListener;
import source.ImageDataSource;
import target.ImageTarget;

public class MovieDetailActivity extends BaseActivity {

    public final void loadMovieDetails() {
        TmdbApiService apiService = ApiClient.getClient(this).create(TmdbApiService.class);
        loadingIndicator.setVisibility(View.VISIBLE);
        movieRequest = apiService.getMovieDetails(movieId, ApiConstants.API_KEY, "en-US");
        movieRequest.enqueue(new ResponseCallback() {
            @Override
            public void onResponse(ApiCall call, ApiResponse response1) {
                if (!response1.isSuccessful()) {
                    // The retry request reuses this callback, so a retried response goes through
                    // the same success check.
                    getRetryRequest().enqueue(this);
                    return;
                }

                Movie movie = (Movie) response1.getBody();
                // A successful response with no body leaves the screen as it is.
                if (movie == null) {
                    return;
                }

                setImdbId(movie.getImdbId());
                // The listener keeps response1 and reads the title from it on every offset change,
                // not once here.
                getAppBarLayout().addOnOffsetChangedListener(
                        (appBarLayout, verticalOffset) -> onOffsetChanged(response1, appBarLayout, verticalOffset));
                showPoster("https://image.tmdb.org/t/p/w500/" + movie.getPosterPath());

                ((ImageRequestBuilder) Glide.with(MovieDetailActivity.this).asBitmap()
                        .load("https://image.tmdb.org/t/p/w500/" + ((Movie) response1.getBody()).getPosterPath())
                        .apply(LoadOptions.DEFAULT))
                        .listener(new ImageLoadListener() {
                            // Tints the collapsing toolbar with a colour taken from the poster
                            private void applyBackgroundColor(BitmapRequest request) {
                                // #191919 is the colour used when the poster bitmap yields no
                                // colour.
                                int color = request.getColor(Color.parseColor("#191919"));
                                getCollapsingToolbar().setBackgroundColor(color);
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, ImageTarget target,
                                                           ImageDataSource dataSource, boolean isFirstResource) {
                                return onPosterReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(LoadException e, Object model, ImageTarget target,
                                                        boolean isFirstResource) {
                                return false;
                            }

                            public boolean onPosterReady(Bitmap bitmap, Object model, ImageTarget target,
                                                         ImageDataSource dataSource, boolean isFirstResource) {
                                // The toolbar is tinted only when a BitmapRequest could be created
                                // from the bitmap.
                                BitmapRequest.create(bitmap).ifPresent(request -> applyBackgroundColor(request));
                                // Returning false leaves delivery of the bitmap into the target to
                                // the loader.
                                return false;
                            }
                        }).into(getPosterView());

                ((ImageRequestBuilder) Glide.with(MovieDetailActivity.this).asBitmap()
                        .load("https://image.tmdb.org/t/p/w780/" + ((Movie) response1.getBody()).getBackdropPath())
                        .apply(LoadOptions.DEFAULT))
                        .listener(new ImageLoadListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, ImageTarget target,
                                                           ImageDataSource dataSource, boolean isFirstResource) {
                                return onBackdropReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(LoadException e, Object model, ImageTarget target,
                                                        boolean isFirstResource) {
                                // The progress view is hidden on both failure and success, so it
                                // never stays visible after the backdrop load ends.
                                getBackdropView().setImageResource(R.drawable.poster_placeholder);
                                getPosterProgress().setVisibility(View.GONE);
                                return false;
                            }

                            public boolean onBackdropReady(Bitmap bitmap, Object model, ImageTarget target,
                                                           ImageDataSource dataSource, boolean isFirstResource) {
                                getPosterProgress().setVisibility(View.GONE);
                                return false;
                            }
                        }).into(getBackdropView());

                getRatingContainer().setVisibility(View.VISIBLE);
                getTrailerButton().setVisibility(View.VISIBLE);
                showMessage(movie.getId(), movie.getPosterPath(), movie.getTitle(),
                        movie.getReleaseDate());
                // getDescription() is read below for the header count and subtitle, so it must be
                // set before them.
                setDescription(movie.getTitle() != null ? movie.getTitle() : "N/A");
                getHeaderTitleView().setText(getMovieTitle());
                getOriginalTitleView().setText(movie.getOriginalTitle() != null ? movie.getOriginalTitle() : "N/A");

                // A null, empty or whitespace-only overview shows "N/A". Visibility is changed
                // only when there is text.
                if (movie.getOverview() == null || movie.getOverview().trim().isEmpty()) {
                    getCastView().setText("N/A");
                } else {
                    getCastView().setVisibility(View.VISIBLE);
                    getCastView().setText(movie.getOverview());
                }


                getLanguageView().setText(movie.getOriginalLanguage() != null ? movie.getOriginalLanguage() : "N/A");
                // A budget that is missing or zero shows "N/A". Otherwise it is grouped by the
                // default locale, for example 150000000 becomes "$150,000,000" in en-US.
                getDirectorView().setText(movie.getBudget() != null && movie.getBudget() > 0 ? "$" + NumberFormat.getInstance().format(movie.getBudget()) : "N/A");

                // Format and display financial data
                Long revenue = movie.getRevenue();
                // Revenue follows the same rule as the budget: null or not above 0 shows "N/A".
                getRevenueView().setText(revenue != null && revenue > 0 ? "$" + NumberFormat.getInstance().format(revenue) : "N/A");
                getTitleView().setText(movie.getHomepage() != null ? movie.getHomepage() : "N/A");

                setReleaseDate(movie.getReleaseDate());
                showTitleCount(getDescription(), movie.getRuntime());
                setItems(movie.getGenres());
                setSubtitle(getDescription());


                setMenuCount();
                showExtraSections();
                loadRelatedContent();

            }

            private void onOffsetChanged(ApiResponse r1, AppBarLayout appBarLayout,
                                         int verticalOffset) {
                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range, so the sum is 0 only when fully collapsed. For example, a range of 300
                // with an offset of -300 gives 0.
                if (appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
                    if (((Movie) r1.getBody()).getTitle() != null) {
                        getCollapsingToolbar().setTitle(
                                ((Movie) r1.getBody()).getTitle());
                    } else {
                        getCollapsingToolbar().setTitle("");
                    }
                   getToolbar().setVisibility(View.VISIBLE);

                } else {
                    getCollapsingToolbar().setTitle("");
                    // INVISIBLE keeps the toolbar's layout space while it is hidden.
                    getToolbar().setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(ApiCall call, Throwable t2) {
                // Failures are only logged; the loading indicator and the other views are left
                // untouched.
                t2.printStackTrace();

            }
        });

    }


}
