package com.lanvevio.imageai.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.k_2;

import com.lanvevio.imageai.R;

import util.ConnectionChecker;
import util.FeatureFlags;
import util.PlayerHelper;
import util.Preferences;
import java.util.ArrayList;
import java.util.List;

import adapters.CastAdapter2;
import adapters.MovieInfo;
import adapters.TrailerAdapter;

import analytics.AnalyticsHelper;

import base.BaseActivity;

public class MovieDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("");

        // -1 is the default when the intent carries no movie_id, so it marks a missing extra.
        statusFlags = getIntent().getIntExtra("movie_id", -1);
        if (statusFlags == -1) {
            finish();
        }

        // The returned flag later chooses the resume-watching label over watch-now and whether a
        // request is built.
        expanded = AnalyticsHelper.logEvent(this, String.valueOf(statusFlags), "movie");
        castAdapter = new PlayerHelper(this);

        posterCard = findViewById(R.id.play_btn);
        playButtonText = findViewById(R.id.playButtonText);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        appBar = findViewById(R.id.app_bar);
        subtitleText = findViewById(R.id.text_view_title_movie_detail);
        ratingText = findViewById(R.id.contentGenre);
        yearText = findViewById(R.id.text_view_runtime);
        genreText = findViewById(R.id.releaseYear);
        titleText = findViewById(R.id.contentRating);
        durationText = findViewById(R.id.contentDesc);
        releaseDateText = findViewById(R.id.detailsOgTitle);
        languageText = findViewById(R.id.detailsLang);
        countryText = findViewById(R.id.firstEpiDate);
        budgetText = findViewById(R.id.lastEpiDate);
        revenueText = findViewById(R.id.showStatus);
        taglineText = findViewById(R.id.movieLink);
        contentLayout = findViewById(R.id.adView);
        backdropImage = findViewById(R.id.image_view_poster);
        posterImage = findViewById(R.id.image_view_backdrop);
        loadingIndicator = findViewById(R.id.progress_bar_backdrop);
        // The progress bar starts hidden.
        loadingIndicator.setVisibility(View.GONE);

        backButton = findViewById(R.id.image_button_back_movie_detail);
        backButton.setOnClickListener(view -> navigateBack(view));
        favoriteButton = findViewById(R.id.image_button_fav_movie_detail);
        shareButton = findViewById(R.id.image_button_share_movie_detail);
        trailerText = findViewById(R.id.trailerText);
        similarMoviesRecycler = findViewById(R.id.trailerRv);
        new k_2().attachToRecyclerView(similarMoviesRecycler);
        // Each horizontal row gets its adapter over a new empty list here.
        castList = new ArrayList<>();
        playerController = new TrailerAdapter(this, castList);
        similarMoviesRecycler.setAdapter(playerController);
        similarMoviesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        castText = findViewById(R.id.castText);
        photosRecycler = findViewById(R.id.castRv);

        genreList = new ArrayList<>();
        mediaPlayer = new CastAdapter2(this, genreList);
        photosRecycler.setAdapter(mediaPlayer);
        photosRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        forbiddenCheck = findViewById(R.id.relatedText);
        reviewsRecycler = findViewById(R.id.relatedRv);
        reviewList = new ArrayList<>();
        trailerLoader = new MovieInfo(this, reviewList);
        reviewsRecycler.setAdapter(trailerLoader);
        reviewsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Decide whether the play button is shown, from the flags and the list of blocked movie ids.
        if (!Preferences.isAdsEnabled) {
            // Rule for the ads-off case: when premium, a tablet is also required. Then, if
            // age-restricted, the user must be logged in. Finally, if the device flag is set, ids
            // on the blocklist stay hidden.
            if (Preferences.isPremium) {
                if (Preferences.isTablet) {
                    if (FeatureFlags.isAgeRestricted) {
                        if (Preferences.isLoggedIn) {
                            if (FeatureFlags.isDeviceBlocked) {
                                // Entries are split on commas and trimmed, so "12, 34" yields "12"
                                // and "34" and the movie id 34 matches despite the space; a match
                                // must be the exact decimal string of the id.
                                String[] blockedIds = FeatureFlags.blockedIds.split(",");
                                List<String> blockedIdList = new ArrayList<>();
                                for (String id : blockedIds) {
                                    blockedIdList.add(id.trim());
                                }
                                if (blockedIdList.contains(String.valueOf(statusFlags)))
                                    posterCard.setVisibility(View.GONE);
                                else
                                    posterCard.setVisibility(View.VISIBLE);
                            } else {
                                posterCard.setVisibility(View.VISIBLE);
                            }
                        } else posterCard.setVisibility(View.GONE);
                    } else if (FeatureFlags.isDeviceBlocked) {
                        String[] blockedIds = FeatureFlags.blockedIds.split(",");
                        List<String> blockedIdList = new ArrayList<>();
                        for (String id : blockedIds) {
                            blockedIdList.add(id.trim());
                        }
                        if (blockedIdList.contains(String.valueOf(statusFlags)))
                            posterCard.setVisibility(View.GONE);
                        else
                            posterCard.setVisibility(View.VISIBLE);
                    } else {
                        posterCard.setVisibility(View.VISIBLE);
                    }
                } else posterCard.setVisibility(View.GONE);
            } else if (FeatureFlags.isAgeRestricted) {
                if (Preferences.isLoggedIn) {
                    if (FeatureFlags.isDeviceBlocked) {
                        String[] blockedIds = FeatureFlags.blockedIds.split(",");
                        List<String> blockedIdList = new ArrayList<>();
                        for (String id : blockedIds) {
                            blockedIdList.add(id.trim());
                        }
                        if (blockedIdList.contains(String.valueOf(statusFlags)))
                            posterCard.setVisibility(View.GONE);
                        else
                            posterCard.setVisibility(View.VISIBLE);
                    } else {
                        posterCard.setVisibility(View.VISIBLE);
                    }
                } else posterCard.setVisibility(View.GONE);
            } else if (FeatureFlags.isDeviceBlocked) {
                String[] blockedIds = FeatureFlags.blockedIds.split(",");
                List<String> blockedIdList = new ArrayList<>();
                for (String id : blockedIds) {
                    blockedIdList.add(id.trim());
                }
                if (blockedIdList.contains(String.valueOf(statusFlags)))
                    posterCard.setVisibility(View.GONE);
                else
                    posterCard.setVisibility(View.VISIBLE);
            } else {
                posterCard.setVisibility(View.VISIBLE);
            }
        } else posterCard.setVisibility(View.GONE);

        if (expanded) {
            playButtonText.setText(getString(R.string.resume_watching));
            // movieRequest is only assigned on the resume path; on the watch-now path this method
            // leaves it untouched.
            movieRequest = AnalyticsHelper.createRequest(this, String.valueOf(statusFlags), "movie");
        } else
            playButtonText.setText(getString(R.string.watch_now));
        // The click listener is attached even when the button was hidden above.
        posterCard.setOnClickListener(view -> playTrailer(view));

        ConnectionChecker connectivityController = new ConnectionChecker(this);

        // Details and ads are requested only when a connection is reported; offline, the views
        // keep what the layout and the code above gave them.
        if (connectivityController.isConnected()) {
            loadMovieDetails();
            loadAds();
        }
    }

}
