/*
 * Shows one movie's details, using the int extra movie_id. onCreate binds the views and the list
 * adapters, then, only when a connection is reported, starts the details request and the banner
 * and interstitial setup. A successful details response fills the text views, decides whether the
 * play button is shown, and only then starts the images, credits, videos and similar-movies
 * requests, each of which appends to a list that its adapter shares. Each request object is kept
 * in a field, and retries replace it with a clone, so onDestroy always cancels the latest attempt.
 * The play button leads through checkMovieAvailability either to a resume dialog or to the links
 * screen, and many static helpers read and write the fields for outside callers.
 */
package com.lanvevio.imageai.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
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
import java.util.Locale;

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
import imaging.SvgImageTarget;
import ji.CastAdapter2;
import ji.MovieInfo;
import ji.TrailerAdapter;
import li.AnalyticsHelper;
import model.Movie;
import model.MovieImages;
import model.MovieLogo;
import model.Video;
import model.VideoResponse;
import models.CastMember;
import models.CreditsResponse;
import models.Genre;
import models.MovieListResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import svg.SvgDrawable;
import util.Preferences;

/**
 * Second movie detail screen, opened with the int extra "movie_id": the backdrop, the English
 * TMDB logo in place of the title, and an overview cut to "...  more".
 * Every field here is public and starts unassigned, so each view, adapter, call and list is null
 * until some code sets it.
 * Every static helper dereferences its activity argument, so passing null throws
 * NullPointerException.
 * Each static helper takes the activity explicitly and reads or writes one of its fields. Passing
 * a null activity throws NullPointerException.
 */
public class MovieDetailActivity2 extends BaseActivity {
    /**
     * backdropImage receives the original-size backdrop from loadMovieDetails. logoImage receives
     * the English logo from upload, and showLogo and showTitle swap it with titleText.
     */
    public ImageView backdropImage, logoImage;
    /**
     * budgetText, revenueText and releaseDateText are bound to the ids firstEpiDate, lastEpiDate
     * and showStatus, so their ids do not match the values they show.
     */
    public TextView textView1, titleText, genreText, yearText, overviewText, trailerText, castText, relatedText, originalTitleText, languageText, budgetText, revenueText, releaseDateText, homepageText;
    // The collapsed-bar title (text_view_toolbar_title_movie_detail) and the info line (contentRating).
    public TextView titleView, movieInfoText;
    /**
     * All three lists scroll horizontally, and trailerRecycler also has a LinearSnapHelper so that
     * it settles on one item.
     */
    public RecyclerView trailerRecycler, castRecycler, similarMoviesRecycler;
    public TrailerAdapter trailerAdapter;
    public CastAdapter2 castAdapter;
    // The details, videos, credits, similar-movies and images requests.
    public Call movieDetailsCall, videosCall, creditsCall, similarMoviesCall, imagesCall;
    /**
     * The movie id (extra movie_id); similarAdapter below is the similar-movies adapter.
     * Reads 0 until assigned.
     */
    public int movieId;
    public MovieInfo similarAdapter;
    /**
     * These lists are raw types, so the compiler checks no element type and each read needs a
     * cast.
     * trailerList holds the trailers, castList the cast and similarMovies the similar movies.
     */
    public List trailerList, castList, similarMovies;
    /**
     * The offset listener added in loadMovieDetails shows titleView only when this bar is fully
     * collapsed.
     */
    public AppBarLayout appBarLayout;
    /**
     * favoriteButton carries an Integer tag (0 or 1) that updateDetails sets before it attaches
     * the click listener, so toggleWatchlist can always unbox it.
     */
    public ImageButton backButton, favoriteButton, shareButton;
    /**
     * Both are set from the details response (movieTitle falls back to "N/A") and are passed as
     * extras by openLinksActivity.
     */
    public String imdbId, movieTitle;
    /**
     * Starts GONE, becomes visible when loadMovieDetails starts, and is hidden again once the
     * backdrop is ready or has failed.
     */
    public AVLoadingIndicatorView loadingIndicator;

    /**
     * Its click listener is attached in updateDetails, and its visibility is decided by the flag
     * checks in loadMovieDetails.
     */
    public CardView playButton;
    public TextView playButtonText;
    /**
     * Container handed to every banner initializer in loadRelatedContent.
     */
    public RelativeLayout adView;
    // The w500 poster URL and the release date; hasSavedProgress tells that saved progress exists,
    // accessBlocked that the access check refused the device.
    public String posterUrl, releaseDate;
    public boolean accessBlocked;
    /**
     * Created in onCreate before anything asks isLoggedIn, which toggleWatchlist and the
     * play-button checks do.
     */
    public PlayerHelper playerHelper;
    public boolean hasSavedProgress=false;
    /**
     * This is mi.MovieInfo, a different type from the imported ji.MovieInfo adapter. It is loaded
     * only when hasSavedProgress is true, so launchPlayer does nothing for a movie without saved
     * progress.
     */
    public mi.MovieInfo movieModel=null;

    // Static accessors that let callbacks reach the activity's state.

    public static Call getDetailsCall(MovieDetailActivity2 activity) {
        return activity.movieDetailsCall;
    }

    public static CardView getPlayButton(MovieDetailActivity2 activity) {
        return activity.playButton;
    }

    public static String setImdbId(MovieDetailActivity2 activity, String s) {
        activity.imdbId = s;
        return s;
    }

    public static void callUpdateDetails(MovieDetailActivity2 activity,
            Integer movieId, String posterPath, String title, String releaseDate) {
        // Rebinds the favorite, share and play listeners with the given values. A null movieId
        // leaves them as they were.
        activity.updateDetails(movieId, posterPath, title, releaseDate);
    }

    public static String getMovieTitle(MovieDetailActivity2 activity) {
        return activity.movieTitle;
    }

    /**
     * Same pattern as setImdbId: stores s in movieTitle and hands the same reference back.
     */
    public static String setMovieTitle(MovieDetailActivity2 activity, String s) {
        activity.movieTitle = s;
        return s;
    }

    public static TextView getTitleText(MovieDetailActivity2 activity) {
        return activity.titleText;
    }

    public static TextView getOriginalTitleText(MovieDetailActivity2 activity) {
        return activity.originalTitleText;
    }

    public static TextView getOverviewText(MovieDetailActivity2 activity) {
        return activity.overviewText;
    }

    public static TextView getLanguageText(MovieDetailActivity2 activity) {
        return activity.languageText;
    }

    public static TextView getBudgetText(MovieDetailActivity2 activity) {
        return activity.budgetText;
    }

    public static TextView getRevenueText(MovieDetailActivity2 activity) {
        return activity.revenueText;
    }

    public static TextView getHomepageText(MovieDetailActivity2 activity) {
        return activity.homepageText;
    }

    public static AppBarLayout getAppBarLayout(MovieDetailActivity2 activity) {
        return activity.appBarLayout;
    }

    // Static helper methods that read and write the activity's fields and
    // forward calls to its loading and display methods.
    public static Call getVideosCall(MovieDetailActivity2 instance) {
        return instance.videosCall;
    }

    public static Call setVideosCall(MovieDetailActivity2 instance, Call value) {
        instance.videosCall = value;
        return value;
    }

    public static void showTitle(MovieDetailActivity2 instance) {
        // Makes titleText visible and hides the logo view.
        instance.showTitle();
    }

    public static void showLogo(MovieDetailActivity2 instance) {
        instance.showLogo();
    }

    /**
     * Instance method (not static) that upload passes to both Glide targets, so SVG and bitmap
     * logos land in the same view.
     */
    public ImageView getLogoView() {
        return logoImage;
    }

    public static Call getCreditsCall(MovieDetailActivity2 instance) {
        return instance.creditsCall;
    }

    public static Call setCreditsCall(MovieDetailActivity2 instance, Call value) {
        instance.creditsCall = value;
        return value;
    }

    public static String getReleaseDate(MovieDetailActivity2 instance) {
        return instance.releaseDate;
    }

    /**
     * Writes the field that getReleaseDate reads.
     */
    public static String setReleaseDate(MovieDetailActivity2 instance, String text) {
        instance.releaseDate = text;
        return text;
    }

    public static void showReleaseDate(MovieDetailActivity2 instance, String text, Integer max) {
        // Forwards both arguments. The runtime value is accepted but the display uses only the
        // date.
        instance.showReleaseDate(text, max);
    }

    public static void showGenres(MovieDetailActivity2 instance, List items) {
        instance.showGenres(items);
    }

    public static void showReleaseYear(MovieDetailActivity2 instance, String text) {
        instance.showReleaseYear(text);
    }

    public static void setMovieInfoText(MovieDetailActivity2 instance, List items, String text, Integer max, Double value) {
        // Rebuilds the whole info line from the given values, replacing any earlier text.
        instance.setMovieInfoText(items, text, max, value);
    }

    public static void loadMovieDetails(MovieDetailActivity2 instance) {
        // Starts a new details request and overwrites movieDetailsCall, so only the newest call is
        // cancelled in onDestroy.
        instance.loadMovieDetails();
    }

    public static void loadMovieCredits(MovieDetailActivity2 instance) {
        instance.loadMovieCredits();
    }

    public static void loadSimilarMovies(MovieDetailActivity2 instance) {
        instance.loadSimilarMovies();
    }

    public static TextView getTitleView(MovieDetailActivity2 instance) {
        return instance.titleView;
    }

    /**
     * Returns the activity's own list object, not a copy, so changes made through it are seen by
     * the activity. The same holds for getCastList and getSimilarMovies.
     */
    public static List getTrailerList(MovieDetailActivity2 activity) {
        return activity.trailerList;
    }

    public static TextView getTrailerText(MovieDetailActivity2 activity) {
        return activity.trailerText;
    }

    public static TrailerAdapter getTrailerAdapter(MovieDetailActivity2 activity) {
        return activity.trailerAdapter;
    }

    public static Call getSimilarMoviesCall(MovieDetailActivity2 activity) {
        return activity.similarMoviesCall;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     * setImagesCall and setPosterUrl work the same way.
     */
    public static Call setSimilarMoviesCall(MovieDetailActivity2 activity, Call value) {
        return (activity.similarMoviesCall = value);
    }

    public static List getCastList(MovieDetailActivity2 activity) {
        return activity.castList;
    }

    public static TextView getCastText(MovieDetailActivity2 activity) {
        return activity.castText;
    }

    public static CastAdapter2 getCastAdapter(MovieDetailActivity2 activity) {
        return activity.castAdapter;
    }

    public static String setPosterUrl(MovieDetailActivity2 activity, String value) {
        activity.posterUrl = value;
        return value;
    }

    public static Call getImagesCall(MovieDetailActivity2 activity) {
        return activity.imagesCall;
    }

    public static Call setImagesCall(MovieDetailActivity2 activity, Call value) {
        return (activity.imagesCall = value);
    }

    public static List getSimilarMovies(MovieDetailActivity2 activity) {
        return activity.similarMovies;
    }

    public static TextView getRelatedText(MovieDetailActivity2 activity) {
        return activity.relatedText;
    }

    public static MovieInfo getSimilarAdapter(MovieDetailActivity2 activity) {
        return activity.similarAdapter;
    }

    public static ImageView getBackdropImage(MovieDetailActivity2 activity) {
        return activity.backdropImage;
    }

    public static AVLoadingIndicatorView getLoadingIndicator(MovieDetailActivity2 activity) {
        return activity.loadingIndicator;
    }

    public static ImageButton getBackButton(MovieDetailActivity2 activity) {
        return activity.backButton;
    }

    public static ImageButton getShareButton(MovieDetailActivity2 activity) {
        return activity.shareButton;
    }

    // Static accessor for the activity's int field, used from outside the activity.
    public static int getMovieId(MovieDetailActivity2 context){
        // Holds -1 if onCreate found no extra, and 0 if read before onCreate runs.
        return context.movieId;
    }

    private void onBackClick(View view) {
        // Bound as a method reference to backButton in onCreate.
        onBackPressed();
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        // Positive button of the resume dialog. The dialog is dismissed before launchPlayer starts
        // the player from the saved progress.
        dialog.dismiss();
        launchPlayer();
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        // Negative button of the resume dialog. It opens the links screen so the user can pick a
        // new source.
        dialog.dismiss();
        openLinksActivity();
    }

    // The button's tag holds 0 while the title is in the watchlist and 1 while it is not.
    private void toggleWatchlist(Integer movieId, String posterPath, String title, String releaseDate, View v) {
        // Only a logged-in user can change the watchlist. Otherwise the only effect is a long
        // login_now toast.
        if (playerHelper.isLoggedIn()) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // Tag 0 means the movie is stored, so this click removes it and flips the tag to 1.
            // The filled or outline icon follows the tag.
            if (((Integer) this.favoriteButton.getTag()).intValue() == 0) {
                FavoritesManager.removeMovie(this, movieId);
                this.favoriteButton.setTag(Integer.valueOf(1));
                this.favoriteButton.setImageResource(R.drawable.ic_fav_outline);
                Toast.makeText(this, getResources().getString(R.string.removed_watchlist), Toast.LENGTH_SHORT).show();
                return;
            }
            // Tag 1 path: stores the movie with the poster path, title and date captured when
            // updateDetails bound the listener.
            FavoritesManager.addMovie(this, movieId, posterPath, title, releaseDate);
            this.favoriteButton.setTag(Integer.valueOf(0));
            this.favoriteButton.setImageResource(R.drawable.ic_fav_filled);
            Toast.makeText(this, getResources().getString(R.string.added_watchlist), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.login_now), Toast.LENGTH_LONG).show();
    }

    private void shareMovie(String title, View itemView) {
        // The message joins the title, the app_name string (twice) and the app_website string, and
        // is handed to ShareUtils.shareText.
        ShareUtils.shareText(this, "Hey, watch '" + title + "' on " + getResources().getString(R.string.app_name) + " App. " + getResources().getString(R.string.app_name) + " App let's you watch FREE HD Movies, & TV Shows. Download it now: " + getResources().getString(R.string.app_website));
    }

    private void onShareClick(View view) {
        // playButton's listener in updateDetails routes here, so a tap on play runs the
        // release-date and saved-progress checks.
        checkMovieAvailability();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail_2);
        // -1 is the default for a missing extra, and the next check treats it as "no movie".
        movieId = getIntent().getIntExtra("movie_id", -1);
        // Finishing before any view is bound means no request starts and no field below is set for
        // a bad launch.
        if (movieId == -1) {
            finish();
            return;
        }
        // Saved progress is looked up by the id as a string with the kind "movie". The same key is
        // used for fetchMovieInfo below.
        hasSavedProgress = AnalyticsHelper.hasProgress(MovieDetailActivity2.this, String.valueOf(movieId), "movie");
        playerHelper = new PlayerHelper(MovieDetailActivity2.this);
        playButton= findViewById(R.id.play_btn);
        playButtonText= findViewById(R.id.playButtonText);
        appBarLayout = findViewById(R.id.app_bar);
        titleText = findViewById(R.id.text_view_title_movie_detail);
        genreText = findViewById(R.id.contentGenre);
        yearText = findViewById(R.id.releaseYear);
        overviewText = findViewById(R.id.contentDesc);
        originalTitleText = findViewById(R.id.detailsOgTitle);
        languageText = findViewById(R.id.detailsLang);
        budgetText = findViewById(R.id.firstEpiDate);
        revenueText = findViewById(R.id.lastEpiDate);
        releaseDateText = findViewById(R.id.showStatus);
        homepageText = findViewById(R.id.movieLink);
        movieInfoText = findViewById(R.id.contentRating);
        adView = findViewById(R.id.adView);
        // The logo view is bound to the id image_view_poster.
        logoImage = findViewById(R.id.image_view_poster);
        backdropImage = findViewById(R.id.image_view_backdrop);

        loadingIndicator = findViewById(R.id.progress_bar_backdrop);
        // Hidden until loadMovieDetails shows it for the backdrop load.
        loadingIndicator.setVisibility(View.GONE);

        backButton= findViewById(R.id.image_button_back_movie_detail);
        backButton.setOnClickListener(this::onBackClick);

        titleView = findViewById(R.id.text_view_toolbar_title_movie_detail);
        favoriteButton = findViewById(R.id.image_button_fav_movie_detail);
        shareButton = findViewById(R.id.image_button_share_movie_detail);

        trailerText= findViewById(R.id.trailerText);
        trailerRecycler = findViewById(R.id.trailerRv);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // The snap helper settles the trailer row so that one card ends up aligned after a fling.
        snapHelper.attachToRecyclerView(trailerRecycler);
        // The adapter is given this same list object, so the later add calls plus
        // notifyDataSetChanged are what make new trailers appear. The cast and similar lists below
        // work the same way.
        trailerList = new ArrayList<>();
        trailerAdapter = new TrailerAdapter(this, trailerList);
        trailerRecycler.setAdapter(trailerAdapter);
        trailerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        castText= findViewById(R.id.castText);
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

        // A movie with saved progress offers to resume instead of play
        if (hasSavedProgress) {
            playButtonText.setText(getString(R.string.resume_watching));
            movieModel = AnalyticsHelper.fetchMovieInfo(MovieDetailActivity2.this, String.valueOf(movieId), "movie");
        } else {
            playButtonText.setText(getString(R.string.play));
        }

        // Without a connection no request starts and no ad code runs, so the views keep what the
        // layout gives them and the play button has no listener.
        ConnectionChecker connectionChecker = new ConnectionChecker(this);
        if (connectionChecker.isConnected()) {
            // loadRelatedContent runs right after the details request is enqueued, without waiting
            // for its response.
            loadMovieDetails();
            loadRelatedContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Retries store each clone back in these fields, so cancelling the field stops the latest
        // attempt rather than an already finished one.
        if (movieDetailsCall != null) movieDetailsCall.cancel();
        if (videosCall != null) videosCall.cancel();
        if (creditsCall != null) creditsCall.cancel();
        if (similarMoviesCall != null) similarMoviesCall.cancel();
        if (imagesCall != null) imagesCall.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A positive access check sends the user to the forbidden screen.
        AccessChecker accessChecker = new AccessChecker(this);
        // The access-check result is stored in accessBlocked, and only a true value redirects.
        accessBlocked = accessChecker.check(this);

        // Checked on every resume, so returning to the screen repeats the access check.
        if (!accessBlocked)
            return;

        // NEW_TASK together with CLEAR_TASK clears the current task before ForbiddenActivity
        // starts, so back cannot return to this screen.
        Intent intent = new Intent(this, ForbiddenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    public final void launchPlayer() {
        // movieModel is set only when onCreate found saved progress, so without it the dialog's
        // positive button does nothing.
        if (movieModel == null)
            return;

        // The play URL is built from the saved video id, type, season and episode. When none comes
        // back, nothing is started.
        String urlStr = AnalyticsHelper.getPlayUrl(this, movieModel.getVideoId(),
                movieModel.getType(), movieModel.getSeasonNo(),
                movieModel.getEpisodeNo());

        if (urlStr == null)
            return;

        Intent intent = new Intent(MovieDetailActivity2.this,
                PlayerActivity.class);
        // "type" and "videoCType" both carry the saved type, and "server" is fixed to "array",
        // unlike the "number" used by openLinksActivity.
        intent.putExtra("type", movieModel.getType());
        intent.putExtra("server", "array");
        intent.putExtra("videoID", movieModel.getVideoId());
        intent.putExtra("seasonNo", movieModel.getSeasonNo());
        intent.putExtra("episodeNo", movieModel.getEpisodeNo());
        intent.putExtra("imdbID", movieModel.getImdbId());
        intent.putExtra("title", movieModel.getTitle());
        intent.putExtra("url", urlStr);
        intent.putExtra("videoCType", movieModel.getType());
        intent.putExtra("castImageUrl", movieModel.getCastImageUrl());
        intent.putExtra("videoDate", movieModel.getVideoDate());
        // Marks the player launch as coming from saved progress.
        intent.putExtra("fromContinueWatching", true);
        // CLEAR_TOP removes activities above an existing PlayerActivity in the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void setTextOnLayout(TextView view, String summary, String textToView) {
        // Both strings are required, so a missing title or overview leaves the text as plainly
        // set.
        if (summary == null || textToView == null)
            return;

        // The tag keeps the first text seen, so later calls on the same view do not overwrite the
        // original.
        if (view.getTag() == null)
            view.setTag(view.getText());

        ViewTreeObserver vto = view.getViewTreeObserver();

        // The truncation waits for a layout pass, because the view's width and line count are
        // known only after layout.
        vto.addOnGlobalLayoutListener(new TruncatedTextLayoutListener(this, view, summary, textToView));
    }

    /**
     * Runs the initializer or releaser of every feature whose flag is set.
     */
    public final void loadRelatedContent() {
        // Every banner initializer that runs gets the same adView container, so more than one set
        // flag means more than one initializer uses it.
        if (FeatureFlags.showAdmobBanners) {
            FeatureInitializer.initFirst(this, adView);
        }

        if (FeatureFlags.showStartappBanners) {
            FeatureInitializer.initSecond(this, adView);
        }

        if (FeatureFlags.showApplovinBannerAds) {
            FeatureInitializer.initThird(this, adView);
        }

        if (FeatureFlags.showWortiseBanners) {
            FeatureInitializer.initFourth(this, adView);
        }

        // From here a set flag releases its feature instead of initializing it, and releasers get
        // only the activity, not adView.
        if (FeatureFlags.showAdmobInterstitial) {
            FeatureReleaser.releaseFirst(this);
        }

        if (FeatureFlags.showStartappInterstitial) {
            FeatureReleaser.releaseSecond(this);
        }

        if (FeatureFlags.showUnityInterstitial) {
            FeatureReleaser.releaseThird(this);
        }

        if (FeatureFlags.showApplovinInterstitial) {
            FeatureReleaser.releaseFourth(this);
        }

        if (FeatureFlags.showWortiseInterstitial) {
            FeatureReleaser.releaseFifth(this);
        }
    }

    public final void loadMovieDetails() {
        // A new MovieApi is created from ApiClient on each call. Credits, videos, similar movies
        // and images do the same.
        MovieApi api = ApiClient.getClient(this).create(MovieApi.class);
        loadingIndicator.setVisibility(View.VISIBLE);

        // Details are requested in "en-US". The images request in upload passes no language.
        movieDetailsCall = api.getMovieDetails(movieId, ApiConstants.API_KEY, "en-US");
        movieDetailsCall.enqueue(new Callback<Movie>() {
                    // The counter belongs to this callback object, and retries re-enqueue the same
                    // object, so the count carries across all attempts of one load.
                    private int retryCount = 0;
                    @Override
                    public void onResponse(Call<Movie> apiCall, Response<Movie> response) {
                        // An unsuccessful response re-enqueues with this same callback. The
                        // request therefore repeats until a successful response or onFailure
                        // arrives, or three retries have been answered unsuccessfully.
                        if (!response.isSuccessful()){
                            // Retried three times at most, then left.
                            if (retryCount++ == 3) return;
                            // retry the same request
                            movieDetailsCall = apiCall.clone();
                            // Trace: unsuccessful responses seen at counts 0, 1 and 2 each enqueue
                            // a clone. The fourth unsuccessful response sees 3 and stops, so there
                            // are four requests in all.
                            movieDetailsCall.enqueue(this);
                            return;
                        }
                        Movie movie = response.body();

                        // A successful response with no body ends here, before any view or
                        // follow-up request is touched.
                        if (movie == null) return;

                        imdbId = movie.getImdbId();

                        // show the title in the collapsed toolbar only when fully collapsed
                        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                            // verticalOffset runs from 0 when expanded down to minus the total
                            // scroll range when collapsed. With a range of 300, an offset of -300
                            // gives 0 and shows the title, and -299 hides it.
                            if (verticalOffset + appBarLayout.getTotalScrollRange() == 0) {
                                // The toolbar falls back to an empty title, unlike the "N/A" used
                                // for movieTitle below.
                                titleView.setText(movie.getTitle() != null ? movie.getTitle() : "");
                                titleView.setVisibility(View.VISIBLE);
                            } else {
                                titleView.setText("");
                                titleView.setVisibility(View.INVISIBLE);
                            }
                        });

                        // The images request starts before the rest of the views are filled. Its
                        // callback later chooses between the logo and the title.
                        upload();

                        // posterUrl stores the w500 poster URL. The image loaded into backdropImage
                        // below is the original-size backdrop.
                        posterUrl = System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + movie.getPosterPath();
                        Glide.with(MovieDetailActivity2.this)
                                .asBitmap()
                                .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/original/") + movie.getBackdropPath())
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                                .listener(new RequestListener<Bitmap>() {

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // Both outcomes hide the spinner, so it disappears whether
                                        // the backdrop loads or fails.
                                        loadingIndicator.setVisibility(View.GONE);
                                        // Returning false lets Glide still deliver the bitmap to
                                        // backdropImage.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // The placeholder is set here as well as Glide's own
                                        // handling, because returning false still lets the target
                                        // process the failure.
                                        backdropImage.setImageResource(R.drawable.poster_placeholder);
                                        loadingIndicator.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(backdropImage);

                        // The back and share buttons are made visible only after a successful
                        // details response.
                        backButton.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);

                        // playButton is hidden when the value is in the remote comma-separated list
                        if (!Preferences.locationFilterBypassed) {
                            if (Preferences.locationFilterActive){
                                if (Preferences.countryAccessGranted){
                                    if (FeatureFlags.mandatoryLogin){
                                        if (playerHelper.isLoggedIn()){
                                            if (FeatureFlags.contentBlocker){
                                                // Entries are trimmed, so "12, 35" yields "12" and
                                                // "35". Matching is exact and case-sensitive against
                                                // String.valueOf(movieId).
                                                String[] blockedEntries = FeatureFlags.blockMovies.split(",");
                                                List<String> blockedIds = new ArrayList<>();
                                                for (String genre : blockedEntries) {
                                                    blockedIds.add(genre.trim());
                                                }
                                                if (blockedIds.contains(String.valueOf(movieId))) {
                                                    playButton.setVisibility(View.GONE);
                                                } else {
                                                    playButton.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                playButton.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            playButton.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (FeatureFlags.contentBlocker){
                                            // Like every branch, this reads FeatureFlags.blockMovies,
                                            // the list that contentBlocker switches on.
                                            String[] blockedEntries = FeatureFlags.blockMovies.split(",");
                                            List<String> blockedIds = new ArrayList<>();
                                            for (String country : blockedEntries) {
                                                blockedIds.add(country.trim());
                                            }
                                            if (blockedIds.contains(String.valueOf(movieId))) {
                                                playButton.setVisibility(View.GONE);
                                            } else {
                                                playButton.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            playButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    playButton.setVisibility(View.GONE);
                                }
                            } else {
                                if (FeatureFlags.mandatoryLogin){
                                    if (playerHelper.isLoggedIn()){
                                        if (FeatureFlags.contentBlocker){
                                            String[] blockedEntries = FeatureFlags.blockMovies.split(",");
                                            List<String> blockedIds = new ArrayList<>();
                                            for (String country : blockedEntries) {
                                                blockedIds.add(country.trim());
                                            }
                                            if (blockedIds.contains(String.valueOf(movieId))) {
                                                playButton.setVisibility(View.GONE);
                                            } else {
                                                playButton.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            playButton.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        playButton.setVisibility(View.GONE);
                                    }
                                } else if (FeatureFlags.contentBlocker){
                                    String[] blockedEntries = FeatureFlags.blockMovies.split(",");
                                    List<String> blockedIds = new ArrayList<>();
                                    for (String country : blockedEntries) {
                                        blockedIds.add(country.trim());
                                    }
                                    if (blockedIds.contains(String.valueOf(movieId))) {
                                        playButton.setVisibility(View.GONE);
                                    } else {
                                        playButton.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    playButton.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            playButton.setVisibility(View.GONE);
                        }

                        // A null id from the response makes updateDetails return early, leaving
                        // the favorite, share and play buttons without listeners.
                        updateDetails(movie.getId(), movie.getPosterPath(), movie.getTitle(), movie.getReleaseDate());

                        // movieTitle is set after updateDetails, but before any click can use it
                        // in openLinksActivity or setTextOnLayout.
                        movieTitle = movie.getTitle() != null ? movie.getTitle() : "N/A";
                        titleText.setText(movieTitle);
                        originalTitleText.setText(movie.getOriginalTitle() != null ? movie.getOriginalTitle() : "N/A");

                        // A blank overview becomes INVISIBLE rather than GONE, so its space in the
                        // layout is kept.
                        if (movie.getOverview() != null && !movie.getOverview().trim().isEmpty()) {
                            overviewText.setVisibility(View.VISIBLE);
                            overviewText.setText(movie.getOverview());
                            // The full overview is set first, and setTextOnLayout then shortens it
                            // after layout, using the title and the overview.
                            setTextOnLayout(overviewText, movieTitle, movie.getOverview());
                        } else {
                            overviewText.setVisibility(View.INVISIBLE);
                        }

                        languageText.setText(movie.getOriginalLanguage() != null ? movie.getOriginalLanguage() : "N/A");
                        // NumberFormat uses the default locale. For example, 150000000 shows as
                        // "$150,000,000" in an English locale. Zero, negative or missing values
                        // show "N/A".
                        budgetText.setText((movie.getBudget() != null && movie.getBudget() > 0) ?
                                "$" + NumberFormat.getInstance().format(movie.getBudget()) : "N/A");

                        Long revenue = movie.getRevenue();
                        revenueText.setText((revenue != null && revenue > 0) ?
                                "$" + NumberFormat.getInstance().format(revenue) : "N/A");

                        homepageText.setText(movie.getHomepage() != null ? movie.getHomepage() : "N/A");

                        // The field keeps the raw "yyyy-MM-dd" string, which
                        // checkMovieAvailability parses and openLinksActivity passes on.
                        releaseDate = movie.getReleaseDate();
                        // The release date, the genres and the info line are each built from the
                        // same response values.
                        showReleaseDate(releaseDate, movie.getRuntime());
                        showGenres(movie.getGenres());
                        showReleaseYear(releaseDate);
                        setMovieInfoText(movie.getGenres(), releaseDate, movie.getRuntime(), movie.getVoteAverage());

                        // These three requests start only after a successful details response, so
                        // repeated failures leave the cast, trailer and similar rows empty.
                        loadMovieCredits();
                        loadVideos();
                        loadSimilarMovies();
                    }

                    @Override
                    public void onFailure(Call<Movie> apiCall, Throwable t) {
                        // A transport failure is only logged. There is no retry, and none of the
                        // follow-up requests start.
                        t.printStackTrace();
                    }
                });
    }

    public final void checkMovieAvailability() {
        Date releaseDate = null;
        // The pattern matches the "yyyy-MM-dd" dates stored from the details response.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A null releaseDate makes parse throw, and the broad catch covers that as well as bad
            // formats, so the tap does nothing.
            releaseDate = sdf.parse(this.releaseDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (releaseDate == null) return;

        Date currentDate = new Date();

        // The release date parses to local midnight. For example, a date equal to today is already
        // before the current time, so it counts as released.
        if (releaseDate.after(currentDate)) {
            // movie release date is in the future
            Toast.makeText(MovieDetailActivity2.this, R.string.movie_not_published, Toast.LENGTH_SHORT).show();
        } else {
            // When hasSavedProgress is set, the user chooses in a dialog. Otherwise the links screen
            // opens straight away.
            if (hasSavedProgress) {
                // The dialog's two buttons lead to onConfirmClick (resume in the player) and
                // onCancelClick (links screen).
                new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                        .setTitle(getResources().getString(R.string.continue_watching_title))
                        .setMessage(getResources().getString(R.string.continue_watching_message))
                        .setPositiveButton(getResources().getString(R.string.continue_watching_yes), (di, i) -> onConfirmClick(di, i))
                        .setNegativeButton(getResources().getString(R.string.pick_new), (di, i) -> onCancelClick(di, i))
                        .show();
            } else {
                openLinksActivity();
            }
        }
    }

    public final void openLinksActivity() {
        Intent intent = new Intent(MovieDetailActivity2.this, LinksActivity.class);
        // "type" is "movie" and "server" is "number", and videoID is the int id sent as a string.
        intent.putExtra("type", "movie");
        intent.putExtra("server", "number");
        intent.putExtra("videoID", String.valueOf(movieId));
        intent.putExtra("imdbID", imdbId);
        intent.putExtra("title", movieTitle);
        // castImageUrl carries the w500 poster URL set in loadMovieDetails before updateDetails
        // binds this path to the play button.
        intent.putExtra("castImageUrl", posterUrl);
        intent.putExtra("videoDate", releaseDate);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final void loadMovieCredits() {
        // Credits use the same movie id and language as the details request, and the result is
        // stored so onDestroy can cancel it.
        creditsCall = ApiClient.getClient(this).create(MovieApi.class).getMovieCredits(movieId, ApiConstants.API_KEY, "en-US");
        creditsCall.enqueue(new Callback<CreditsResponse>() {
            private int retryCount = 0;
            @Override
            public void onFailure(Call<CreditsResponse> call, Throwable e) {

            }

            @Override
            public void onResponse(Call<CreditsResponse> call, Response<CreditsResponse> response) {
                if (!response.isSuccessful()) {
                    // Retried three times at most, then left.
                    if (retryCount++ == 3) return;
                    // retry the request with a fresh copy of the call
                    creditsCall = call.clone();
                    // Same retry rule as the details request: a clone is stored and re-enqueued,
                    // up to three retries.
                    creditsCall.enqueue(this);
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCasts() == null) {
                    return;
                }

                // Only non-null members with a name are added, and they are appended to whatever
                // castList already holds.
                for (CastMember cast : response.body().getCasts()) {
                    if (cast != null && cast.getName() != null) castList.add(cast);
                }
                // castText is only ever made visible here, never hidden, so an empty result leaves
                // it as the layout has it.
                if (!castList.isEmpty()) {
                    castText.setVisibility(View.VISIBLE);
                }

                castAdapter.notifyDataSetChanged();

            }

        });
    }

	/**
	 * Joins genre names with ", " between them. For example, [Action, Drama] gives "Action,
	 * Drama", and a null list gives empty text.
	 */
	public final void showGenres(List<Genre> genres) {
		String genresStr = "";
		if (genres != null) {
			for (int i = 0; i < genres.size(); i++) {
				if (genres.get(i) != null) {
					if (i == genres.size() - 1) {
						genresStr = genresStr.concat(genres.get(i).getGenreName());
					} else {
						genresStr = genresStr.concat(genres.get(i).getGenreName() + ", ");
					}
				}
			}
		}

		genreText.setText(genresStr);
	}

	public final void showReleaseDate(String date, Integer runtimeMinutes) {
		String string = "";
		// Missing or blank dates show "N/A".
		if (date == null || date.trim().isEmpty()) {
			string = "N/A";
		} else {
			DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			DateFormat simpleDateFormat2 = new SimpleDateFormat("MMM d, yyyy");
			try {
				Date parse = simpleDateFormat.parse(date);
				// Example: "2019-04-24" becomes "Apr 24, 2019", with month names in the default
				// locale.
				string = simpleDateFormat2.format(parse);
			} catch (ParseException e) {
				// On a parse failure the string stays empty, so the view is cleared rather than
				// left unchanged.
				e.printStackTrace();
			}
		}

		releaseDateText.setText(string);

	}

	public final void updateDetails(Integer movieId, String posterPath, String title, String releaseDate) {
		// A null id leaves the favorite state, the tag and every listener untouched.
		if (movieId == null) return;

		// Sets a global Preferences flag each time a movie's details are bound.
		Preferences.hasLoadedFavorites = true;

		// The tag and the icon are set before the listener below is attached, so the first click
		// always finds a tag.
		if (FavoritesManager.isFavorite(MovieDetailActivity2.this, movieId)) {
			favoriteButton.setTag(0);
			favoriteButton.setImageResource(R.drawable.ic_fav_filled);
		} else {
			favoriteButton.setTag(1);
			favoriteButton.setImageResource(R.drawable.ic_fav_outline);
		}
		// The lambdas capture the values passed in, so toggles and shares use them, not later
		// changes to fields.
		favoriteButton.setOnClickListener(v -> {
			toggleWatchlist(movieId, posterPath, title, releaseDate, v);
		});
		shareButton.setOnClickListener(v -> shareMovie(title, v));
		playButton.setOnClickListener(v -> onShareClick(v));
	}

    /**
     * Fetches the movie's images and shows the first English logo in the logo view, or leaves
     * the view hidden when none is usable.
     */
    public final void upload() {
        // The result replaces imagesCall so that onDestroy cancels this request or its latest
        // retry.
        this.imagesCall = ((MovieApi) ApiClient.getClient(this).create(MovieApi.class))
                .getMovieImages(this.movieId, ApiConstants.API_KEY);
        this.imagesCall.enqueue(new Callback<MovieImages>() {
            private int retryCount = 0;
            @Override
            public void onResponse(Call<MovieImages> call, Response<MovieImages> response) {
                if (!response.isSuccessful()) {
                    // Retried three times at most, then left.
                    if (retryCount++ == 3) return;
                    // Retry with a fresh copy of the failed call
                    MovieDetailActivity2.this.imagesCall = call.clone();
                    MovieDetailActivity2.this.imagesCall.enqueue(this);
                    return;
                }
                // The title is shown first, and the logo replaces it only when a usable English
                // logo is found below.
                MovieDetailActivity2.this.showTitle();

                MovieImages movieImages = response.body();
                // No body or no logos keeps the title that was just shown.
                if (movieImages == null || movieImages.getLogos() == null || movieImages.getLogos().isEmpty()) {
                    return;
                }

                // First logo in English
                String posterPath = null;
                // Takes the first logo whose language code equals "en" in any case, skipping
                // entries with no path or no language.
                for (MovieLogo logo : movieImages.getLogos()) {
                    if (logo != null && logo.getFilePath() != null && logo.getIso6391() != null && logo.getIso6391().equalsIgnoreCase("en")) {
                        posterPath = logo.getFilePath();
                        break;
                    }
                }

                // The literal text "null" is rejected along with null and empty, so no URL ends in
                // that word.
                if (posterPath == null || posterPath.isEmpty() || posterPath.equalsIgnoreCase("null"))
                    return;

                // The logo view is shown before loading. The listeners below switch back to the
                // title if the load fails.
                MovieDetailActivity2.this.showLogo();
                // The extension check ignores case, so ".SVG" also takes the SVG path.
                if (posterPath.toLowerCase().endsWith(".svg")) {
                    // SVG logos are decoded as SvgDrawable with no disk cache and drawn through
                    // SvgImageTarget. Other formats load as a bitmap with full disk caching.
                    Glide.with(MovieDetailActivity2.this)
                            .as(SvgDrawable.class)
                            .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + posterPath)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .listener(new RequestListener<SvgDrawable>() {
                                @Override
                                public boolean onResourceReady(SvgDrawable resource, Object model, Target<SvgDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    MovieDetailActivity2.this.showLogo();
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<SvgDrawable> target, boolean isFirstResource) {
                                    // Undoes the showLogo() call made before the load.
                                    MovieDetailActivity2.this.showTitle();
                                    return false;
                                }
                            })
                            .into(new SvgImageTarget(MovieDetailActivity2.this.getLogoView()));
                } else {
                    Glide.with(MovieDetailActivity2.this)
                            .asBitmap()
                            .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + posterPath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    MovieDetailActivity2.this.showLogo();
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    MovieDetailActivity2.this.showTitle();
                                    return false;
                                }
                            })
                            .into(MovieDetailActivity2.this.getLogoView());
                }
            }

            @Override
            public void onFailure(Call<MovieImages> call, Throwable t) {
                // Transport failures switch back to the title and are not retried, unlike unsuccessful
                // responses.
                MovieDetailActivity2.this.showTitle();
            }
        });
    }

    /**
     * Example: [Drama], "2019-04-24", 135 and 7.8 give "Drama • 2019 • 2 hr 15 min • ★ 7.8".
     * Without a rating the text ends with " • ".
     */
    public final void setMovieInfoText(List<Genre> list, String releaseDate, Integer runtimeMinutes, Double voteAverage) {
        StringBuilder movieInfo = new StringBuilder();

        // Genre
        if (list != null && !list.isEmpty()) {
            // Only the first genre is used here, and only when it and its name are non-null.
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
                // A date that fails to parse adds no year and no separator, and the rest of the
                // line is still built.
                String year = targetFormat.format(originalFormat.parse(releaseDate));
                movieInfo.append(year).append(" \u2022 ");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Runtime
        if (runtimeMinutes != null && runtimeMinutes != 0) {
            // 45 gives "45 min • ", and 60 gives "1 hr 0 min • ".
            if (runtimeMinutes < 60) {
                movieInfo.append(runtimeMinutes).append(" min \u2022 ");
            } else {
                movieInfo.append(runtimeMinutes / 60).append(" hr ").append(runtimeMinutes % 60).append(" min \u2022 ");
            }
        }
        // Rating
        if (voteAverage != null && voteAverage != 0.0) {
            // A zero rating is left out. %.1f follows the default locale, so some locales show a
            // decimal comma.
            movieInfo.append(String.format("\u2605 %.1f", voteAverage));
        }

        String finalString = movieInfo.toString();
        movieInfoText.setText(finalString);
    }

    public final void loadSimilarMovies() {
        similarMoviesCall =
                ApiClient.getClient(MovieDetailActivity2.this).create(MovieApi.class).getSimilarMovies(movieId, ApiConstants.API_KEY, "en-US", 1);
        similarMoviesCall.enqueue(new Callback<MovieListResponse>() {
            private int retryCount = 0;
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if (!response.isSuccessful()) {
                    // Retried three times at most, then left.
                    if (retryCount++ == 3) return;
                    // Retry the same request
                    similarMoviesCall = call.clone();
                    // Same retry rule as the other requests: up to three re-enqueues of a stored
                    // clone.
                    similarMoviesCall.enqueue(this);
                    return;
                }

                if (response.body() == null) return;

                if (response.body().getResults() == null) return;

                // Skip entries without a title or poster
                for (Movie c : response.body().getResults()) {
                    if (c == null) continue;
                    if (c.getTitle() == null) continue;
                    if (c.getPosterPath() == null) continue;
                    // Results are appended to similarMovies, which keeps any entries it already has.
                    similarMovies.add(c);
                }

                if (!similarMovies.isEmpty()) {
                    // relatedText is only shown here, never hidden again.
                    relatedText.setVisibility(View.VISIBLE);
                }
                similarAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {

            }
        });
    }

    public final void loadVideos() {
        // Stored in videosCall so that onDestroy cancels this request or its latest retry.
        videosCall = ApiClient.getClient(this).create(MovieApi.class).getMovieVideos(movieId, ApiConstants.API_KEY, "en-US");
        videosCall.enqueue(new Callback<VideoResponse>() {
            private int retryCount = 0;
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                if (!response.isSuccessful()) {
                    // Retried three times at most, then left.
                    if (retryCount++ == 3) return;

                    // Retry the request with a fresh copy of the call
                    MovieDetailActivity2.setVideosCall(MovieDetailActivity2.this, call.clone());
                    // A Retrofit Call can run only once, so the clone is stored and enqueued
                    // again. Passing this callback gives the retry the same handling, three
                    // times at most.
                    MovieDetailActivity2.getVideosCall(MovieDetailActivity2.this).enqueue(this);

                    return;
                }

                if (response.body() == null) return;
                if (response.body().getVideos() == null) return;

                for (Video video : response.body().getVideos()) {
                    // Only entries whose site is exactly "YouTube" and whose type is exactly
                    // "Trailer" are kept. Both checks are case-sensitive.
                    if (video == null || video.getSite() == null) continue;
                    if (!video.getSite().equals("YouTube")) continue;
                    if (video.getType() == null || !video.getType().equals("Trailer")) continue;

                    // The static accessor returns the same list the adapter holds, so this add is
                    // what the trailer row shows after the notify below.
                    MovieDetailActivity2.getTrailerList(MovieDetailActivity2.this).add(video);
                }

                if (!MovieDetailActivity2.getTrailerList(MovieDetailActivity2.this).isEmpty()) {
                    MovieDetailActivity2.getTrailerText(MovieDetailActivity2.this).setVisibility(View.VISIBLE);
                }

                MovieDetailActivity2.getTrailerAdapter(MovieDetailActivity2.this).notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {

            }
        });
    }

    public final void showReleaseYear(String releaseDate) {

        // Missing or blank dates clear the year, while showReleaseDate shows "N/A" in the same
        // case.
        if (releaseDate == null || releaseDate.trim().isEmpty()) {
            yearText.setText("");
            return;
        }

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat yearFormat = new SimpleDateFormat("yyyy");

        try {
            Date date = inputFormat.parse(releaseDate);
            // Example: "2019-04-24" shows "2019". A parse failure leaves the previous text in
            // place.
            yearText.setText(yearFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public final void showLogo() {
        // GONE removes the title from the layout, so the logo takes its place rather than sitting
        // beside an empty gap.
        titleText.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);
    }

    public final void showTitle() {
        // Mirror of showLogo. Exactly one of the title and the logo is visible after either call.
        titleText.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.GONE);
    }
}
