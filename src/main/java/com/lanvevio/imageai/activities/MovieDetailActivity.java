/*
 * Shows one movie's details, fetched by the id passed in the launching intent, and routes a play
 * press to a links screen or to a resume player. onCreate binds the views, gives each of the
 * trailer, cast and similar rows an empty list and a horizontal adapter, decides whether the play
 * button shows, and requests the details when a connection exists. A successful details response
 * fills the texts and images, wires the favourite and share buttons, then starts the cast, trailer
 * and similar requests, which append to their lists and reveal headings. Each request keeps its
 * current Call in a field so onDestroy can cancel it.
 */
package com.lanvevio.imageai.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lanvevio.imageai.R;
import com.lanvevio.imageai.videoplayer.PlayerActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import api.ApiClient;
import api.MovieApi;
import base.BaseActivity;
import config.ApiConstants;
import ej.AccessChecker;
import ej.ConnectionChecker;
import ej.FeatureFlags;
import ej.FeatureInitializer;
import ej.PlayerHelper;
import ej.ShareUtils;
import favorites.FavoritesManager;
import features.FeatureReleaser;
import ji.CastAdapter2;
import ji.MovieInfo;
import ji.TrailerAdapter;
import li.AnalyticsHelper;
import model.Movie;
import model.Video;
import model.VideoResponse;
import models.CastMember;
import models.CreditsResponse;
import models.Genre;
import models.MovieListResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.Preferences;

/**
 * Activity to show movie details
 * Extends {@link BaseActivity}
 * Detail screen for a movie.
 * It is opened with the int extra "movie_id".
 * All state is public with no accessors, so any holder of the activity can replace a view or list,
 * and each stays null until assigned.
 * Movie detail screen. The static accessors below take the activity explicitly and hand its
 * private views and state to code outside the instance.
 */
public class MovieDetailActivity extends BaseActivity {
    /**
     * Taken from the "movie_id" extra; -1 means the extra was absent, and onCreate finishes at
     * once in that case, so every later request uses an id the caller supplied.
     */
    public int movieId;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public ImageView posterImage;
    public ImageView backdropImage;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * The favourite and share buttons get their click listeners only in bindFavoriteButton, after
     * the details arrive; the back button is wired in onCreate.
     */
    public ImageButton backButton, favoriteButton, shareButton;
    // onCreate binds these by layout id; trailerText, castText and relatedText head the trailer,
    // cast and similar rows.
    public TextView ratingText, titleText, genreText, runtimeText, yearText;
    public TextView overviewText, trailerText, castText, relatedText;
    /**
     * budgetText and revenueText are bound to the views with ids firstEpiDate and lastEpiDate; the
     * findViewById calls in onCreate set that pairing.
     */
    public TextView originalTitleText, languageText, budgetText, revenueText;
    /**
     * releaseDateText shows the formatted release date and is bound to the view with id
     * showStatus; homepageText shows the homepage URL or "N/A".
     */
    public TextView releaseDateText, homepageText;
    /**
     * Adapters are built once in onCreate over the lists below; the response callbacks add to
     * those lists and then call notifyDataSetChanged on these adapters.
     */
    public TrailerAdapter trailerAdapter;
    public MovieInfo similarAdapter;
    public CastAdapter2 castAdapter;
    public RecyclerView castRecycler, similarMoviesRecycler, trailerRecycler;
    /**
     * Raw lists created empty in onCreate: trailers receives Video items, castList CastMember
     * items and similarMovies Movie items. Nothing in this class clears them, so each successful
     * response appends.
     */
    public List trailers;
    public List castList;
    public List similarMovies;
    /**
     * Each Call field holds the request in flight; a retry replaces it with a clone, so the field
     * always names the latest attempt for onDestroy to cancel. All four stay null when onCreate
     * finishes early or finds no connection.
     */
    public Call videosCall;
    public Call similarMoviesCall;
    public Call detailsCall;
    public Call creditsCall;

    /**
     * imdbId comes from the details response and is forwarded to the links screen; title is set in
     * the same callback, with an "N/A" fallback.
     */
    public String imdbId;
    public String title;
    // posterUrl holds the w500 poster URL and releaseDate the release date (yyyy-MM-dd).
    public String posterUrl;
    public String releaseDate;
    /**
     * Its visibility is set in onCreate from the flags, and a click runs onPlayClicked through
     * onTrailerClick.
     */
    public CardView playButton;
    public TextView playButtonText;
    /**
     * Container handed to the four banner hooks in applyFeatures.
     */
    public RelativeLayout adView;
    /**
     * Result of the most recent AccessChecker run in onResume.
     */
    public boolean accessBlocked;
    /**
     * Created in onCreate before the play-button rules, which call its isLoggedIn; toggleWatchlist
     * consults it on each favourite click.
     */
    public PlayerHelper playerHelper;
    /**
     * Read once in onCreate; when true the play button reads resume and a press asks whether to
     * continue.
     */
    public boolean hasWatchProgress = false;
    /**
     * Fetched in onCreate only when saved progress exists; playMovieInPlayer returns without doing
     * anything while it is null.
     */
    public mi.MovieInfo movieRequest = null;

    // Static accessors that read and write the fields of an activity instance
    public static Call getDetailsCall(MovieDetailActivity activity) { return activity.detailsCall; }
    /**
     * Delegates to bindFavoriteButton, which sets the favourite icon and tag and attaches the
     * favourite and share listeners; a null id makes it return without changes.
     */
    public static void showMessage(MovieDetailActivity activity, Integer id, String posterPath, String title, String releaseDate) { activity.bindFavoriteButton(id, posterPath, title, releaseDate); }
    /**
     * setTitle3, getDescription and setDescription all read or write the same title field that
     * openLinks sends as the "title" extra; each setter returns the value it stored.
     */
    public static String setTitle3(MovieDetailActivity activity, String title) { return activity.title = title; }
    public static String getDescription(MovieDetailActivity activity) { return activity.title; }
    public static String setDescription(MovieDetailActivity activity, String desc) { return activity.title = desc; }
    public static TextView getTitleText(MovieDetailActivity activity) { return activity.titleText; }
    public static TextView getOriginalTitleText(MovieDetailActivity activity) { return activity.originalTitleText; }
    /**
     * Instance getter, unlike most accessors here, which take the activity as a parameter; the
     * details callback uses it to fill the overview.
     */
    public TextView getOverviewText() { return overviewText; }
    public static TextView getLanguageText(MovieDetailActivity activity) { return activity.languageText; }
    public static TextView getBudgetText(MovieDetailActivity activity) { return activity.budgetText; }
    public static TextView getRevenueText(MovieDetailActivity activity) { return activity.revenueText; }
    public static TextView getHomepageText(MovieDetailActivity activity) { return activity.homepageText; }
    /**
     * Returns the raw yyyy-MM-dd string from the details response, or null before it arrives.
     */
    public static String getReleaseDate(MovieDetailActivity activity) { return activity.releaseDate; }

    // Static helpers that read and set the activity's views, lists and models,
    // and call its instance methods, on behalf of other classes.
    public static String setPosterUrl(MovieDetailActivity activity,
            String url) {
        activity.posterUrl = url;
        return url;
    }

    public static AppBarLayout getAppBar(MovieDetailActivity activity) {
        return activity.appBar;
    }

    /**
     * Formats and shows a release date and runtime; showReleaseInfo describes the accepted input.
     */
    public static void callShowReleaseInfo(MovieDetailActivity activity,
            String date, Integer count) {
        activity.showReleaseInfo(date,
                count);
    }

    public static void callShowGenres(MovieDetailActivity activity,
            List list) {
        activity.showGenres(list);
    }

    public static void callShowYear(MovieDetailActivity activity,
            String year) {
        activity.showYear(year);
    }

    /**
     * Starts another similar-movies request; its results append to the existing list instead of
     * replacing it.
     */
    public static void callLoadSimilarMovies(MovieDetailActivity activity) {
        activity.loadSimilarMovies();
    }

    /**
     * Starts the cast request through loadCastCredits, so cast members are appended a second time
     * if they were already loaded.
     */
    public static void callFetchMovie(MovieDetailActivity activity) {
        activity.loadCastCredits();
    }

    /**
     * Starts the trailer request through bindMovie.
     */
    public static void callBindMovie(MovieDetailActivity activity) {
        activity.bindMovie();
    }

    /**
     * Instance getter used by the app bar offset listener to show or hide the toolbar.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    public static Call getVideosCall(MovieDetailActivity activity) {
        return activity.videosCall;
    }

    /**
     * The Call setters return the stored Call, so a retry can store and enqueue its clone in one
     * expression, and the stored value is what onDestroy cancels.
     */
    public static Call setVideosCall(MovieDetailActivity activity,
            Call value) {
        activity.videosCall = value;
        return value;
    }

    public static List getCastList(MovieDetailActivity activity) {
        return activity.castList;
    }

    public static TextView getTrailerText(MovieDetailActivity activity) {
        return activity.trailerText;
    }

    public static TrailerAdapter getTrailerAdapter(MovieDetailActivity activity) {
        return activity.trailerAdapter;
    }

    /**
     * Changes the date that onPlayClicked parses and openLinks sends; it does not refresh any
     * shown text.
     */
    public static String setReleaseDate(MovieDetailActivity activity,
            String releaseDate) {
        activity.releaseDate = releaseDate;
        return releaseDate;
    }

    public static Call getCreditsCall(MovieDetailActivity activity) {
        return activity.creditsCall;
    }

    public static Call setCreditsCall(MovieDetailActivity activity,
            Call value) {
        activity.creditsCall = value;
        return value;
    }

    public static List getTrailers(MovieDetailActivity activity) {
        return activity.trailers;
    }

	public static TextView getCastText(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.castText;
	}

	public static CastAdapter2 getCastAdapter(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.castAdapter;
	}

	/**
	 * similarMoviesCallOf and setSimilarMoviesCall are what the similar-movies retry uses to swap
	 * in its clone.
	 */
	public static Call similarMoviesCallOf(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.similarMoviesCall;
	}

	public static Call setSimilarMoviesCall(MovieDetailActivity movieDetailActivity, Call apiCall) {
		movieDetailActivity.similarMoviesCall = apiCall;
		return apiCall;
	}

	public static List similarMoviesOf(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.similarMovies;
	}

	public static TextView getRelatedText(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.relatedText;
	}

	/**
	 * MovieInfo here is the similar-row adapter class, not the mi.MovieInfo type held by
	 * movieRequest.
	 */
	public static MovieInfo getSimilarAdapter(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.similarAdapter;
	}

	public static ImageView getBackdropImage(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.backdropImage;
	}

	public CollapsingToolbarLayout getCollapsingToolbar() {
		return collapsingToolbar;
	}

	public static ImageView getPosterImage(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.posterImage;
	}

	public static AVLoadingIndicatorView getLoadingIndicator(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.loadingIndicator;
	}

	public static ImageButton getFavoriteButton(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.favoriteButton;
	}

	public static ImageButton getShareButton(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.shareButton;
	}

	/**
	 * Click target of the back button; runs the standard back handling, which by default finishes
	 * this activity.
	 */
	private void navigateBack(View view) {
		onBackPressed();
	}

	/**
	 * Play-button click handler; forwards to onPlayClicked, which does the release-date and
	 * progress checks.
	 */
	private void onTrailerClick(View view) {
		onPlayClicked();
	}

	/**
	 * Positive action of the resume dialog: closes it, then starts the player from the saved
	 * progress in movieRequest.
	 */
	private void onContinueWatching(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		playMovieInPlayer();
	}

	/**
	 * Closes the dialog first, then opens the links screen to pick a new link.
	 */
	private void onPickNew(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		openLinks();
	}

    /**
     * Click handler of the favourite button, bound by bindFavoriteButton with the values of the
     * movie shown. The button tag is the only state consulted, so it must be an Integer before the
     * first click; bindFavoriteButton sets it before attaching this listener.
     */
    private void toggleWatchlist(Integer movieId,
                                 String posterPath, String movieTitle, String releaseDate,
                                 View view) {

        // Without a login nothing changes: the tag and icon stay, and only a long toast asks the
        // user to log in.
        if (playerHelper.isLoggedIn()) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // A tag of 0 marks the title as already in the watchlist
            if (((Integer) favoriteButton.getTag()) == 0) {
                // Removal flips the tag to 1 and shows the outline icon, so the next click adds
                // again; tag 0 leads to remove and then tag 1, and tag 1 leads to add and then tag
                // 0.
                FavoritesManager.removeMovie(this, movieId);
                favoriteButton.setTag(1);
                favoriteButton.setImageResource(R.drawable.ic_fav_outline);
                Toast.makeText(this, getResources().getString(R.string.removed_watchlist), Toast.LENGTH_SHORT).show();
            } else {
                // Adding stores the poster path, title and date captured when the listener was
                // bound, not the current field values.
                FavoritesManager.addMovie(this, movieId, posterPath, movieTitle, releaseDate);
                favoriteButton.setTag(0);
                favoriteButton.setImageResource(R.drawable.ic_fav_filled);
                Toast.makeText(this, getResources().getString(R.string.added_watchlist), Toast.LENGTH_SHORT).show();
            }

        } else
            Toast.makeText(this, getResources().getString(R.string.login_now), Toast.LENGTH_LONG).show();

    }

    /**
     * Builds a fixed invitation text from the title and the app name and website resources and
     * hands it to ShareUtils; the view argument is not read.
     */
    private void shareMovie(String movieTitle, View view) {
        String shareBody = "Hey, watch '" + movieTitle + "' on " + getResources().getString(R.string.app_name) + " App. " + getResources().getString(R.string.app_name) + " App let's you watch FREE HD Movies, & TV Shows. Download it now: " + getResources().getString(R.string.app_website);
        ShareUtils.shareText(this, shareBody);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // An empty title keeps the action bar blank; the collapsing toolbar gets the movie title
        // later from the offset listener.
        setTitle("");

        movieId = getIntent().getIntExtra("movie_id", -1);
        // Finishing here skips all binding and requests, so the fields stay null; onDestroy still
        // runs, and its null checks cover that case.
        if (movieId == -1) {
            finish();
            return;
        }

        // Checked before the play-button text is chosen below, keyed by the id as a string with
        // the type "movie".
        hasWatchProgress = AnalyticsHelper.hasProgress(this, String.valueOf(movieId), "movie");
        playerHelper = new PlayerHelper(this);

        playButton = findViewById(R.id.play_btn);
        playButtonText = findViewById(R.id.playButtonText);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        appBar = findViewById(R.id.app_bar);
        titleText = findViewById(R.id.text_view_title_movie_detail);
        genreText = findViewById(R.id.contentGenre);
        runtimeText = findViewById(R.id.text_view_runtime);
        yearText = findViewById(R.id.releaseYear);
        ratingText = findViewById(R.id.contentRating);
        overviewText = findViewById(R.id.contentDesc);
        originalTitleText = findViewById(R.id.detailsOgTitle);
        languageText = findViewById(R.id.detailsLang);
        budgetText = findViewById(R.id.firstEpiDate);
        revenueText = findViewById(R.id.lastEpiDate);
        releaseDateText = findViewById(R.id.showStatus);
        homepageText = findViewById(R.id.movieLink);
        adView = findViewById(R.id.adView);
        posterImage = findViewById(R.id.image_view_poster);
        backdropImage = findViewById(R.id.image_view_backdrop);
        loadingIndicator = findViewById(R.id.progress_bar_backdrop);
        // Hidden until loadMovieDetails starts; the backdrop callbacks hide it again.
        loadingIndicator.setVisibility(View.GONE);

        backButton = findViewById(R.id.image_button_back_movie_detail);
        backButton.setOnClickListener(view -> navigateBack(view));
        favoriteButton = findViewById(R.id.image_button_fav_movie_detail);
        shareButton = findViewById(R.id.image_button_share_movie_detail);
        trailerText = findViewById(R.id.trailerText);
        trailerRecycler = findViewById(R.id.trailerRv);
        // Snaps the horizontal trailer row so an item settles in place after a fling.
        new LinearSnapHelper().attachToRecyclerView(trailerRecycler);
        // Each row starts with an empty list, and only the callbacks make a heading visible, once
        // items arrive.
        trailers = new ArrayList<>();
        trailerAdapter = new TrailerAdapter(this, trailers);
        trailerRecycler.setAdapter(trailerAdapter);
        trailerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        castText = findViewById(R.id.castText);
        castRecycler = findViewById(R.id.castRv);

        castList = new ArrayList<>();
        castAdapter = new CastAdapter2(this, castList);
        castRecycler.setAdapter(castAdapter);
        castRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedText = findViewById(R.id.relatedText);
        similarMoviesRecycler = findViewById(R.id.relatedRv);
        similarMovies = new ArrayList<>();
        similarAdapter = new MovieInfo(this, similarMovies);
        similarMoviesRecycler.setAdapter(similarAdapter);
        similarMoviesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Decide whether the play button is shown, from the flags and the list of blocked movie ids.
        if (!Preferences.locationFilterBypassed) {
            // Rule when the location filter was not bypassed: an active location filter also
            // requires the country to be allowed. Then, with mandatory login, the user must be
            // logged in. Finally, with the content blocker on, ids on the blocklist stay hidden.
            if (Preferences.locationFilterActive) {
                // Location filter active: a country that is not granted hides the button whatever
                // the other flags say. The outermost else at the end covers the other side: when
                // locationFilterBypassed is true the button is hidden without checking any other
                // flag.
                if (Preferences.countryAccessGranted) {
                    if (FeatureFlags.mandatoryLogin) {
                        if (playerHelper.isLoggedIn()) {
                            if (FeatureFlags.contentBlocker) {
                                // Blocklist check, repeated in each branch below: blockMovies is
                                // split on commas, each part is trimmed and then compared as text
                                // with the id. For blockMovies "550, 680" the list is
                                // ["550","680"], so movieId 680 hides the button while movieId 68
                                // keeps it visible.
                                String[] blockedIds = FeatureFlags.blockMovies.split(",");
                                List<String> blockedIdList = new ArrayList<>();
                                for (String id : blockedIds) {
                                    blockedIdList.add(id.trim());
                                }
                                if (blockedIdList.contains(String.valueOf(movieId)))
                                    playButton.setVisibility(View.GONE);
                                else
                                    playButton.setVisibility(View.VISIBLE);
                            } else {
                                playButton.setVisibility(View.VISIBLE);
                            }
                        } else playButton.setVisibility(View.GONE);
                    } else if (FeatureFlags.contentBlocker) {
                        // Login is not required here, so only the blocklist can hide the button.
                        String[] blockedIds = FeatureFlags.blockMovies.split(",");
                        List<String> blockedIdList = new ArrayList<>();
                        for (String id : blockedIds) {
                            blockedIdList.add(id.trim());
                        }
                        if (blockedIdList.contains(String.valueOf(movieId)))
                            playButton.setVisibility(View.GONE);
                        else
                            playButton.setVisibility(View.VISIBLE);
                    } else {
                        playButton.setVisibility(View.VISIBLE);
                    }
                } else playButton.setVisibility(View.GONE);
            } else if (FeatureFlags.mandatoryLogin) {
                // Location filter inactive: the login rule and the blocklist alone decide.
                if (playerHelper.isLoggedIn()) {
                    if (FeatureFlags.contentBlocker) {
                        String[] blockedIds = FeatureFlags.blockMovies.split(",");
                        List<String> blockedIdList = new ArrayList<>();
                        for (String id : blockedIds) {
                            blockedIdList.add(id.trim());
                        }
                        if (blockedIdList.contains(String.valueOf(movieId)))
                            playButton.setVisibility(View.GONE);
                        else
                            playButton.setVisibility(View.VISIBLE);
                    } else {
                        playButton.setVisibility(View.VISIBLE);
                    }
                } else playButton.setVisibility(View.GONE);
            } else if (FeatureFlags.contentBlocker) {
                // No location filter and no mandatory login: only the blocklist can hide the
                // button.
                String[] blockedIds = FeatureFlags.blockMovies.split(",");
                List<String> blockedIdList = new ArrayList<>();
                for (String id : blockedIds) {
                    blockedIdList.add(id.trim());
                }
                if (blockedIdList.contains(String.valueOf(movieId)))
                    playButton.setVisibility(View.GONE);
                else
                    playButton.setVisibility(View.VISIBLE);
            } else {
                // Every rule is off here, so the button shows.
                playButton.setVisibility(View.VISIBLE);
            }
        } else playButton.setVisibility(View.GONE);

        // The resume text and the saved progress entry are taken together, so movieRequest is only
        // fetched when the button reads resume.
        if (hasWatchProgress) {
            playButtonText.setText(getString(R.string.resume_watching));
            movieRequest = AnalyticsHelper.fetchMovieInfo(this, String.valueOf(movieId), "movie");
        } else
            playButtonText.setText(getString(R.string.watch_now));
        // The listener is attached even when the button is hidden; a view that is GONE cannot be
        // tapped.
        playButton.setOnClickListener(view -> onTrailerClick(view));

        ConnectionChecker connectivityController = new ConnectionChecker(this);

        // Offline, the details request and the feature hooks are skipped, so the favourite and
        // share buttons get no listeners on this path.
        if (connectivityController.isConnected()) {
            loadMovieDetails();
            applyFeatures();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whatever request each field holds at this moment; because retries store their
        // clone back into the field, this reaches the latest attempt.
        if (detailsCall != null) {
            detailsCall.cancel();
        }
        if (videosCall != null) {
            videosCall.cancel();
        }
        if (creditsCall != null) {
            creditsCall.cancel();
        }
        if (similarMoviesCall != null) {
            similarMoviesCall.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leave for the forbidden screen when the device check fails
        if (accessBlocked = new AccessChecker(this).check(this)) {
            Intent intent = new Intent(this, ForbiddenActivity.class);
            // Together the two flags clear the target task before the forbidden screen starts in
            // it, so Back cannot return to the screens that task held.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Resumes from saved progress: every extra comes from movieRequest rather than from the
     * fields, and server is "array" where openLinks sends "number". Returns silently when there is
     * no progress entry or getPlayUrl gives no URL.
     */
    public final void playMovieInPlayer() {
        if (movieRequest == null) return;
        String url = AnalyticsHelper.getPlayUrl(this,
                movieRequest.getVideoId(), movieRequest.getType(),
                movieRequest.getSeasonNo(), movieRequest.getEpisodeNo());
        if (url == null) return;
        // The player is opened directly with the stored URL, skipping the links screen.
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("type", movieRequest.getType());
        intent.putExtra("server", "array");
        intent.putExtra("videoID", movieRequest.getVideoId());
        intent.putExtra("seasonNo", movieRequest.getSeasonNo());
        intent.putExtra("episodeNo", movieRequest.getEpisodeNo());
        intent.putExtra("imdbID", movieRequest.getImdbId());
        intent.putExtra("title", movieRequest.getTitle());
        intent.putExtra("url", url);
        intent.putExtra("videoCType", movieRequest.getType());
        intent.putExtra("castImageUrl", movieRequest.getCastImageUrl());
        intent.putExtra("videoDate", movieRequest.getVideoDate());
        // Sent only from this path; openLinks does not set it.
        intent.putExtra("fromContinueWatching", true);
        // With CLEAR_TOP, a PlayerActivity already in the task is brought forward and the
        // activities above it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // Runs the hook of every feature whose flag is set.
    public final void applyFeatures() {
        // The banner hooks all receive the same adView container, so with more than one flag set
        // each one is handed that container in this order.
        if (FeatureFlags.showAdmobBanners)
            FeatureInitializer.initFirst(this, adView);

        if (FeatureFlags.showStartappBanners)
            FeatureInitializer.initSecond(this, adView);

        if (FeatureFlags.showApplovinBannerAds)
            FeatureInitializer.initThird(this, adView);

        if (FeatureFlags.showWortiseBanners)
            FeatureInitializer.initFourth(this, adView);

        // From here on, hooks get only the activity, not adView as the four above do.
        if (FeatureFlags.showAdmobInterstitial)
            FeatureReleaser.releaseFirst(this);

        if (FeatureFlags.showStartappInterstitial)
            FeatureReleaser.releaseSecond(this);

        if (FeatureFlags.showUnityInterstitial)
            FeatureReleaser.releaseThird(this);

        if (FeatureFlags.showApplovinInterstitial)
            FeatureReleaser.releaseFourth(this);

        if (FeatureFlags.showWortiseInterstitial)
            FeatureReleaser.releaseFifth(this);

    }

    public final void loadMovieDetails() {
        // The client is built from this activity for each request; the three follow-up loaders
        // repeat the pattern.
        MovieApi apiService = ApiClient.getClient(this).create(MovieApi.class);
        loadingIndicator.setVisibility(View.VISIBLE);
        // The language is fixed to en-US, so texts arrive in English whatever the device locale.
        detailsCall = apiService.getMovieDetails(movieId, ApiConstants.API_KEY, "en-US");
        detailsCall.enqueue(new Callback() {
            // The counter lives in this anonymous callback, which is re-enqueued on each retry, so
            // all attempts share one count: counts 0, 1 and 2 retry and count 3 stops, giving four
            // attempts in total.
            private int retryCount = 0;
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Retried three times at most, then left.
                    if (retryCount++ == 3) return;
                    (detailsCall = call.clone()).enqueue(this);
                    return;
                }

                Movie movie = (Movie) response.body();
                // A successful but empty body leaves the screen unfilled and is not retried.
                if (movie == null) {
                    return;
                }

                imdbId = movie.getImdbId();
                // The listener keeps response and reads the title from it on every offset change,
                // not once here.
                appBar.addOnOffsetChangedListener(
                        (appBarLayout, verticalOffset) -> onOffsetChanged(response, appBarLayout, verticalOffset));
                // A system property can replace the image base URL; without it the w500 path is
                // used. The backdrop below reads the same property, so when it is set both images
                // share one base and only the defaults differ (w500 against w780).
                posterUrl = System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + movie.getPosterPath();

                ((RequestBuilder) Glide.with(MovieDetailActivity.this).asBitmap()
                        .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + ((Movie) response.body()).getPosterPath())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)))
                        .listener(new RequestListener() {
                            // Tints the collapsing toolbar with a colour taken from the poster
                            private void applyBackgroundColor(Palette request) {
                                // The dark muted swatch of the poster, or #191919 when the palette
                                // has none.
                                int color = request.getDarkMutedColor(Color.parseColor("#191919"));
                                getCollapsingToolbar().setBackgroundColor(color);
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                // Returning false from each listener lets Glide go on to set the
                                // bitmap into the target itself.
                                return onPosterReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                        boolean isFirstResource) {
                                // A failed poster leaves the toolbar untinted.
                                return false;
                            }

                            public boolean onPosterReady(Bitmap bitmap, Object model, Target target,
                                                         DataSource dataSource, boolean isFirstResource) {
                                // The toolbar is tinted only when a Palette could be generated
                                // from the bitmap.
                                Optional.ofNullable(Palette.from(bitmap).generate()).ifPresent(request -> applyBackgroundColor(request));
                                return false;
                            }
                        }).into(posterImage);

                ((RequestBuilder) Glide.with(MovieDetailActivity.this).asBitmap()
                        .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w780/") + ((Movie) response.body()).getBackdropPath())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)))
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                return onBackdropReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                        boolean isFirstResource) {
                                // Failed backdrop: shows the placeholder and hides the spinner
                                // shown since the request started.
                                backdropImage.setImageResource(R.drawable.poster_placeholder);
                                loadingIndicator.setVisibility(View.GONE);
                                return false;
                            }

                            public boolean onBackdropReady(Bitmap bitmap, Object model, Target target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                // The spinner tracks only the backdrop: this path and the failure
                                // path hide it, and the poster listener never touches it.
                                loadingIndicator.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(backdropImage);

                // The buttons appear only now, together with their listeners, so they cannot be
                // pressed before the details exist.
                favoriteButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                // Passes the id from the body, not movieId; a null id there leaves both buttons
                // without listeners.
                bindFavoriteButton(movie.getId(), movie.getPosterPath(), movie.getTitle(),
                        movie.getReleaseDate());
                // title is read by the links screen, so it keeps the "N/A" fallback too.
                title = movie.getTitle() != null ? movie.getTitle() : "N/A";
                titleText.setText(title);
                originalTitleText.setText(movie.getOriginalTitle() != null ? movie.getOriginalTitle() : "N/A");

                // A blank overview, even one of only whitespace, shows "N/A"; only a real overview
                // forces the view visible.
                if (movie.getOverview() == null || movie.getOverview().trim().isEmpty()) {
                    getOverviewText().setText("N/A");
                } else {
                    getOverviewText().setVisibility(View.VISIBLE);
                    getOverviewText().setText(movie.getOverview());
                }

                languageText.setText(movie.getOriginalLanguage() != null ? movie.getOriginalLanguage() : "N/A");
                // Budget and revenue show "$" plus the default-locale grouping, e.g. 63000000
                // gives "$63,000,000" in an English locale; null, zero or negative values show
                // "N/A".
                budgetText.setText(movie.getBudget() != null && movie.getBudget() > 0 ? "$" + NumberFormat.getInstance().format(movie.getBudget()) : "N/A");

                // Format and display financial data
                Long revenue = movie.getRevenue();
                revenueText.setText(revenue != null && revenue > 0 ? "$" + NumberFormat.getInstance().format(revenue) : "N/A");
                homepageText.setText(movie.getHomepage() != null ? movie.getHomepage() : "N/A");

                // Stored before the helpers run, because onPlayClicked and openLinks read this
                // field later.
                releaseDate = movie.getReleaseDate();
                showReleaseInfo(releaseDate, movie.getRuntime());
                showGenres(movie.getGenres());
                showYear(releaseDate);

                // These three follow-up requests start only after a successful details response,
                // each with its own retry counter.
                loadCastCredits();
                bindMovie();
                loadSimilarMovies();

            }

            private void onOffsetChanged(Response response, AppBarLayout appBarLayout,
                                         int verticalOffset) {
                // The sum is 0 only when the bar is fully collapsed: a scroll range of 600 with
                // offset -600 gives 0 and shows the title, while any smaller offset shows neither
                // title nor toolbar.
                if (appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
                    // The body is read again on every offset change from the captured response.
                    if (((Movie) response.body()).getTitle() != null) {
                        getCollapsingToolbar().setTitle(
                                ((Movie) response.body()).getTitle());
                    } else {
                        getCollapsingToolbar().setTitle("");
                    }
                   getToolbar().setVisibility(View.VISIBLE);

                } else {
                    getCollapsingToolbar().setTitle("");
                    getToolbar().setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure is only logged; it is not retried.
                t.printStackTrace();

            }
        });

    }

    /**
     * Plays the movie if its release date has passed, offering to continue
     * from saved progress when there is any.
     */
    public final void onPlayClicked() {
        Date date;
        try {
            // A null releaseDate makes parse throw, and the catch turns any error into null, so
            // with an unknown date a press does nothing.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(releaseDate);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        if (date != null) {
            // "2030-01-01" parses to midnight of that day in the device's time zone, so the movie
            // counts as released from that midnight on.
            if (date.after(new Date())) {
                Toast.makeText(this, R.string.movie_not_published, Toast.LENGTH_SHORT).show();
            } else if (hasWatchProgress) {
                // Kept as a local so the dialog lambdas call back into this activity.
                MovieDetailActivity activity = this;
                new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                        .setTitle(getResources().getString(R.string.continue_watching_title))
                        .setMessage(getResources()
                        .getString(R.string.continue_watching_message))
                        .setPositiveButton(getResources()
                        .getString(R.string.continue_watching_yes),
                        (di, i) -> activity.onContinueWatching(di,
                        i))
                        .setNegativeButton(getResources()
                        .getString(R.string.pick_new),
                        (di, i) -> activity.onPickNew(di,
                        i))
                        .show();
            } else {
                // No saved progress: go straight to the links screen.
                openLinks();
            }
        }
    }

    /**
     * Opens the links screen with the details loaded so far; imdbId, title, posterUrl and
     * releaseDate are null if the details have not arrived.
     */
    public final void openLinks() {
        Intent intent = new Intent(this, LinksActivity.class);
        intent.putExtra("type", "movie");
        // This server value differs from playMovieInPlayer, which sends "array".
        intent.putExtra("server", "number");
        intent.putExtra("videoID",
                String.valueOf(movieId));
        intent.putExtra("imdbID",
                imdbId);
        intent.putExtra("title",
                title);
        intent.putExtra("castImageUrl",
                posterUrl);
        intent.putExtra("videoDate",
                releaseDate);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Requests the cast for movieId; the Call is assigned to creditsCall inside the expression, so
     * it is stored before enqueue.
     */
    public final void loadCastCredits() {
        (creditsCall = ((MovieApi) ApiClient.getClient(this)
                .create(MovieApi.class))
                .getMovieCredits(movieId,
                ApiConstants.API_KEY,
                "en-US"))
                .enqueue(new Callback() {
            private int retryCount = 0;
            // Transport failures are dropped silently and not retried.
            @Override
            public void onFailure(Call call,
                    Throwable e) {}

            @Override
            public void onResponse(Call call,
                    Response response) {
                if (!response.isSuccessful()) {
                    // Retried three times at most, then left.
                    if (retryCount++ == 3) return;
                    // Retry with a fresh copy of the request
                    MovieDetailActivity.setCreditsCall(MovieDetailActivity.this,
                            call.clone());
                    MovieDetailActivity.getCreditsCall(MovieDetailActivity.this)
                            .enqueue(this);
                    return;
                }
                // An empty body or a null cast list ends without touching the list or the adapter.
                if (response.body()
                        == null) {
                    return;
                }
                if (((CreditsResponse) response.body())
                        .getCasts() == null) {
                    return;
                }
                for (CastMember castMember : ((CreditsResponse) response.body())
                        .getCasts()) {
                    // Null entries and members without a name are skipped, so three members with
                    // one nameless among them give two cast rows.
                    if (castMember != null && castMember.getName() != null) {
                        MovieDetailActivity.getCastList(MovieDetailActivity.this)
                                .add(castMember);
                    }
                }
                // This only ever shows the section and never hides it.
                if (!MovieDetailActivity.getCastList(MovieDetailActivity.this)
                        .isEmpty()) {
                    MovieDetailActivity.getCastText(MovieDetailActivity.this)
                            .setVisibility(View.VISIBLE);
                }
                // Notified even when nothing was added.
                MovieDetailActivity.getCastAdapter(MovieDetailActivity.this)
                        .notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the release-date and runtime texts. A yyyy-MM-dd date becomes "MMM d, yyyy", e.g.
     * "2019-04-24" gives "Apr 24, 2019" in an English locale; null or blank gives "N/A", and a
     * string that fails to parse gives an empty text.
     */
    public final void showReleaseInfo(String releaseDate, Integer runtime) {
        String releaseText;
        if (releaseDate != null && !releaseDate.trim().isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM d, yyyy");
            try {
                releaseText = simpleDateFormat2.format(simpleDateFormat.parse(releaseDate));
            } catch (ParseException e) {
                e.printStackTrace();
                releaseText = "";
            }
        } else {
            releaseText = "N/A";
        }
        String runtimeText;
        // Runtime is in minutes: 45 gives "45 min(s)", 135 gives 135/60 = 2 and 135%60 = 15, so "2
        // hr 15 mins"; null or 0 gives "N/A".
        if (runtime != null && runtime.intValue() != 0) {
            if (runtime.intValue() < 60) {
                runtimeText = runtime + " min(s)";
            } else {
                runtimeText = runtime.intValue() / 60 + " hr " + runtime.intValue() % 60 + " mins";
            }
        } else {
            runtimeText = "N/A";
        }
        this.releaseDateText.setText(releaseText);
        this.runtimeText.setText(runtimeText);
    }

    /**
     * Joins genre names with ", ", skipping null entries, so Action and Drama give "Action,
     * Drama"; a null list sets an empty text.
     */
    public final void showGenres(List list) {
        String str = "";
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
        this.genreText.setText(str);
    }

    /**
     * Sets the favourite icon and tag from FavoritesManager, then attaches the favourite and share
     * listeners with the given values captured. Tag 0 means already a favourite (filled icon) and
     * 1 means not (outline). A null id returns first, so neither listener is set.
     */
    public final void bindFavoriteButton(Integer movieId, String posterPath, String movieTitle, String releaseDate) {
        if (movieId == null) {
            return;
        }
        // A static flag on Preferences, set whenever a non-null id reaches this point.
        Preferences.hasLoadedFavorites = true;
        if (FavoritesManager.isFavorite(this, movieId)) {
            this.favoriteButton.setTag(Integer.valueOf(0));
            this.favoriteButton.setImageResource(R.drawable.ic_fav_filled);
        } else {
            this.favoriteButton.setTag(Integer.valueOf(1));
            this.favoriteButton.setImageResource(R.drawable.ic_fav_outline);
        }
        this.favoriteButton.setOnClickListener(view -> toggleWatchlist(movieId, posterPath, movieTitle, releaseDate, view));
        this.shareButton.setOnClickListener(view -> shareMovie(movieTitle, view));
    }

    /**
     * Asks for page 1 of similar movies only; no later page is requested here.
     */
    public final void loadSimilarMovies() {

        this.similarMoviesCall = ((MovieApi) ApiClient.getClient(this).create(MovieApi.class)).getSimilarMovies(movieId, ApiConstants.API_KEY, "en-US", 1);
        this.similarMoviesCall.enqueue(new Callback() {
            private int retryCount = 0;
            @Override
            public void onFailure(Call call, Throwable th) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Retried three times at most, then left.
                    if (retryCount++ == 3) return;
                    // Retry with a fresh copy of the failed call
                    setSimilarMoviesCall(MovieDetailActivity.this, call.clone());
                    similarMoviesCallOf(MovieDetailActivity.this).enqueue(this);
                } else if (response.body() != null && ((MovieListResponse) response.body()).getResults() != null) {
                    for (Movie m : ((MovieListResponse) response.body()).getResults()) {
                        if (m != null && m.getTitle() != null && m.getPosterPath() != null) {
                            similarMoviesOf(MovieDetailActivity.this).add(m);
                        }
                    }
                    if (!similarMoviesOf(MovieDetailActivity.this).isEmpty()) {
                        getRelatedText(MovieDetailActivity.this).setVisibility(View.VISIBLE);
                    }
                    // Notified on every successful body, even when no item passed the filter.
                    getSimilarAdapter(MovieDetailActivity.this).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests videos for movieId in en-US and appends only YouTube trailers to trailers.
     * Entries already in trailers are not cleared first.
     */
    public final void bindMovie() {
        (videosCall = ((MovieApi) ApiClient.getClient(this).create(MovieApi.class))
                .getMovieVideos(movieId, ApiConstants.API_KEY, "en-US"))
                .enqueue(new Callback() {
            // Counter shared by all retries of this callback, as in the other loaders.
            private int retryCount = 0;
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Retried three times at most, then left.
                    if (retryCount++ == 3) return;
                    // Retry the same request on an unsuccessful response
                    videosCall = call.clone();
                    videosCall.enqueue(this);
                    return;
                }
                if(response.body() == null) return;
                if(((VideoResponse) response.body()).getVideos() == null) return;

                for (Video videoItem : ((VideoResponse) response.body()).getVideos()) {
                    if(videoItem == null) continue;
                    // Keeps only YouTube trailers: the site must equal "YouTube" and the type
                    // "Trailer" exactly, case included, so a "Teaser" or a trailer on another site
                    // is dropped.
                    if(videoItem.getSite() == null
                            || !videoItem.getSite().equals("YouTube")) continue;
                    if(videoItem.getType() == null
                            || !videoItem.getType().equals("Trailer")) continue;
                    trailers.add(videoItem);
                }

                if(!trailers.isEmpty())
                    trailerText.setVisibility(View.VISIBLE);

                trailerAdapter.notifyDataSetChanged();

            }

            // Failures leave the trailer row as it is and are not retried.
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Shows only the year, so "2019-04-24" gives "2019". Null or blank clears the text, and a
     * string that fails to parse leaves the previous text because the catch only logs.
     */
    public final void showYear(String date) {
        if(date == null || date.trim().isEmpty()){
            yearText.setText("");
            return;
        }
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date inputDate;
        DateFormat year = new SimpleDateFormat("yyyy");
        try {
            inputDate = sdf.parse(date);
            yearText.setText(year.format(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
