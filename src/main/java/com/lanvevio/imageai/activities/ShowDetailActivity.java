/*
 * Shows the details of one TV show. onCreate reads the show id from the intent, finds the views
 * and sets up three horizontal lists for trailers, cast and related shows. It checks stored watch
 * progress to decide whether to offer a resume button and, when a connection exists, starts the
 * details request, handing this activity to DetailCallback. The loaders for credits, similar shows
 * and trailers add to lists that their adapters share, then reveal a heading once anything
 * arrives. The static accessors, including wrappers that run the loaders, let other classes read
 * and write this activity's views and fields. Each network call is kept in a field, so a retry can
 * replace it and onDestroy can cancel the latest one.
 */
package com.lanvevio.imageai.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lanvevio.imageai.R;
import com.lanvevio.imageai.videoplayer.PlayerActivity;
import com.wang.avi.AVLoadingIndicatorView;
import favorites.FavoritesManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import adapters.ItemAdapter;
import ji.CastAdapter2;
import ji.TrailerAdapter;

import adapters.DetailAdapter;
import api.ApiClient;
import api.MovieApi;
import base.BaseActivity;
import bj.Season;
import bj.ShowListResponse;
import bj.TvShow;
import bj.TvShowDetails;
import config.ApiConstants;
import ej.AccessChecker;
import ej.ConnectionChecker;
import ej.FeatureFlags;
import ej.FeatureInitializer;
import ej.PlayerHelper;
import ej.ShareUtils;
import features.FeatureReleaser;
import li.AnalyticsHelper;
import mi.MovieInfo;
import model.Video;
import model.VideoResponse;
import models.CastMember;
import models.CreditsResponse;
import models.Genre;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.Preferences;

/**
 * Detail screen for the TV show whose id arrives in the "tv_show_id" intent extra.
 *
 * Every field is public and starts as null (showId as 0) until something assigns it, so code
 * reading these must allow for the unset state.
 */
public class ShowDetailActivity extends BaseActivity {
    /**
     * Read from the "tv_show_id" extra in onCreate, and -1 when the extra is missing; every
     * request sends this value as the show id.
     */
    public int showId;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public LinearLayout contentLayout;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public ImageView headerImage;
    public ImageView posterImage;
    public AVLoadingIndicatorView avLoadingIndicatorView;
    public ImageButton backButton;
    public ImageButton favoriteButton;
    public ImageButton shareButton;
    public TextView titleText;
    public TextView overviewText;
    public TextView ratingText;
    public TextView releaseDateText;
    public TextView genreText;
    public TextView runtimeText;
    public TextView statusText;
    public TextView languageText;
    public TextView seasonsText;
    public TextView episodesText;
    public TextView networkText;
    public TextView creatorText;
    public TextView taglineText;
    public TextView voteCountText;
    public TextView popularityText;
    /**
     * Each adapter is built around the matching list below, so the loaders add items to the list
     * and then call notifyDataSetChanged instead of passing new data to the adapter.
     */
    public TrailerAdapter trailerAdapter;
    public CastAdapter2 castAdapter;
    public ItemAdapter similarAdapter;
    public RecyclerView trailerRv;
    public RecyclerView castRv;
    public RecyclerView relatedRv;
    public List trailers;
    public List castList;
    public List similarShows;
    /**
     * Each call is stored so onDestroy can cancel it, and a retry overwrites it with the clone it
     * enqueues, so the cancel reaches the request that is still pending.
     */
    public Call<TvShowDetails> detailsCall;
    public Call<VideoResponse> videosCall;
    public Call<CreditsResponse> creditsCall;
    public Call<ShowListResponse> similarShowsCall;

    /**
     * Created empty in onCreate; setupSeasons walks it as Season objects, drops unusable ones and
     * hands the rest to a new DetailAdapter.
     */
    public List items;

    public DetailAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * Created in onCreate only when a connection exists and after loadDetails has enqueued its
     * call, so it stays null offline; onDestroy checks for that.
     */
    public RequestQueue requestQueue;

    public int currentPage;

    public int itemCount;

    public int totalPages;

    public String showTitle;

    public String posterPath;

    public String backdropPath;

    public String overview;

    public String releaseDate;

    public String voteAverage;

    public RelativeLayout adView;

    public CardView playButton;

    public TextView titleView;

    public boolean isLoading;

    public PlayerHelper playerHelper;

    /**
     * Fixed in the constructor; together with apiQuerySuffix it can only be read through the
     * accessors, since nothing here changes it.
     */
    public final String apiBaseUrl;

    public final String apiQuerySuffix;

    /**
     * True when stored progress exists for this show under the "tvshow" key; onCreate sets it
     * before deciding whether to look up the resume data.
     */
    public boolean hasSavedProgress;

    /**
     * Resume data from AnalyticsHelper.fetchMovieInfo; it stays null when there is no progress or
     * the lookup finds nothing, and onPlayClick and playEpisode both return early in that case.
     */
    public MovieInfo callback;

    public TextView originalNameText;
    public TextView releaseYearText;
    public LinearLayout ratingLayout;
    public TextView firstAirDateText;
    public TextView lastAirDateText;
    public TextView homepageText;
    public TextView trailerText;
    public TextView castText;
    public TextView relatedText;
    /**
     * Rewritten on every onResume with the result of AccessChecker.check.
     */
    public boolean isRestricted;
    /**
     * Kept through setSeasonsRequest and getSeasonsRequest for code outside this class; nothing
     * here adds it to requestQueue.
     */
    public JsonObjectRequest seasonsRequest;
    // Values of the season being parsed, written and read back by DetailCallback.
    public int seasonId, episodeCount, seasonNumber;
    public String seasonName, seasonAirDate, seasonPosterUrl;

    public ShowDetailActivity() {
        // Both strings are fixed when the object is built; the suffix carries the API key and the
        // language as query parameters.
        apiBaseUrl = "https://api.themoviedb.org/3/tv/";
        apiQuerySuffix = "?api_key="
                + ApiConstants.API_KEY
                + "&language=en-US";
        hasSavedProgress = false;
        callback = null;
    }

    // Static accessors used by the activity's inner classes and callbacks.
    public static Call<TvShowDetails> setDetailsCall(ShowDetailActivity activity,
            Call<TvShowDetails> call) {
        // The setters return the value they store, so a caller can assign a field and use the
        // value in one expression.
        activity.detailsCall = call;
        return call;
    }

    public static AppBarLayout getAppBarLayout(ShowDetailActivity activity) {
        return activity.appBarLayout;
    }

    public static TextView getOriginalNameText(ShowDetailActivity activity) {
        return activity.originalNameText;
    }

    /**
     * Every accessor dereferences its activity argument directly, so passing null throws a
     * NullPointerException. None of them check or convert values.
     */
    // Static accessors that read and write the activity's views, strings, adapter and details call.

    public static TextView getTitleText(ShowDetailActivity activity) {
        return activity.titleText;
    }

    public static TextView getOverviewText(ShowDetailActivity activity) {
        return activity.overviewText;
    }

    public static TextView getRatingText(ShowDetailActivity activity) {
        return activity.ratingText;
    }

    public static TextView getReleaseDateText(ShowDetailActivity activity) {
        return activity.releaseDateText;
    }

    public static TextView getGenresText(ShowDetailActivity activity) {
        return activity.genreText;
    }

    public static LinearLayout getDetailsLayout(ShowDetailActivity activity) {
        return activity.contentLayout;
    }

    public static TextView getStatusText(ShowDetailActivity activity) {
        return activity.statusText;
    }

    public static TextView getLanguageText(ShowDetailActivity activity) {
        return activity.languageText;
    }

    public static ImageView getPosterImage(ShowDetailActivity activity) {
        return activity.posterImage;
    }

    public static TextView getSeasonsText(ShowDetailActivity activity) {
        return activity.seasonsText;
    }

    public static String getReleaseDate(ShowDetailActivity activity) {
        return activity.releaseDate;
    }

    public static String setReleaseDate(ShowDetailActivity activity,
            String s) {
        activity.releaseDate = s;
        return s;
    }

    public static String getVoteAverage(ShowDetailActivity activity) {
        return activity.voteAverage;
    }

    public static String setVoteAverage(ShowDetailActivity activity,
            String s) {
        activity.voteAverage = s;
        return s;
    }

    public static int getShowId(ShowDetailActivity activity) {
        return activity.showId;
    }

    public static String getApiQuerySuffix(ShowDetailActivity activity) {
        return activity.apiQuerySuffix;
    }

    public static DetailAdapter getAdapter(ShowDetailActivity activity) {
        return activity.adapter;
    }

    public static DetailAdapter setAdapter(ShowDetailActivity activity,
            DetailAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static Call<TvShowDetails> getDetailsCall(ShowDetailActivity activity) {
        return activity.detailsCall;
    }

    // Static accessors that let other classes read and write this activity's private state
    // and call its private loaders.

    public static void callShowGenres(ShowDetailActivity activity,
            List list) {
        // These wrappers only forward to the instance methods, which touch views, so they need the
        // same thread the views were created on.
        activity.showGenres(list);
    }

    public static void callShowYear(ShowDetailActivity activity,
            String s) {
        activity.showYear(s);
    }

    public static void callLoadCredits(ShowDetailActivity activity) {
        // loadCredits appends to castList without clearing it, so every call through this wrapper
        // can add the same cast again.
        activity.loadCredits();
    }

    public static CollapsingToolbarLayout getCollapsingToolbar(ShowDetailActivity activity) {
        return activity.collapsingToolbarLayout;
    }

    public static void callLoadSimilarShows(ShowDetailActivity activity) {
        activity.loadSimilarShows();
    }

    public static void callLoadTrailers(ShowDetailActivity activity) {
        activity.loadTrailers();
    }

    public static int getCurrentPage(ShowDetailActivity activity) {
        return activity.currentPage;
    }

    public static int setCurrentPage(ShowDetailActivity activity,
            int value) {
        activity.currentPage = value;
        return value;
    }

    public static int getTotalPages(ShowDetailActivity activity) {
        return activity.totalPages;
    }

    public static int setTotalPages(ShowDetailActivity activity,
            int value) {
        activity.totalPages = value;
        return value;
    }

    public static String getShowTitle(ShowDetailActivity activity) {
        return activity.showTitle;
    }

    public static String setShowTitle(ShowDetailActivity activity,
            String s) {
        activity.showTitle = s;
        return s;
    }

    public static String getOverview(ShowDetailActivity activity) {
        return activity.overview;
    }

    public static String setOverview(ShowDetailActivity activity,
            String s) {
        activity.overview = s;
        return s;
    }

    public static String getPosterPath(ShowDetailActivity activity) {
        return activity.posterPath;
    }

    public static String setPosterPath(ShowDetailActivity activity,
            String s) {
        activity.posterPath = s;
        return s;
    }

    public static int getItemCount(ShowDetailActivity activity) {
        return activity.itemCount;
    }

    public static int setItemCount(ShowDetailActivity activity,
            int value) {
        activity.itemCount = value;
        return value;
    }

    public static List getItems(ShowDetailActivity activity) {
        return activity.items;
    }

    // Static helpers that read and write the activity's view, adapter and data fields,
    // and one helper that runs season setup.

    public static void callSetupSeasons(ShowDetailActivity activity) {
        // Each call builds a new DetailAdapter and replaces the one on the season list.
        activity.setupSeasons();
    }

    public static Toolbar getToolbar(ShowDetailActivity activity) {
        return activity.toolbar;
    }

    public static Call<VideoResponse> getVideosCall(ShowDetailActivity activity) {
        return activity.videosCall;
    }

    public static Call<VideoResponse> setVideosCall(ShowDetailActivity activity, Call<VideoResponse> call) {
        activity.videosCall = call;
        return call;
    }

    public static List getTrailers(ShowDetailActivity activity) {
        return activity.trailers;
    }

    public static TrailerAdapter getTrailerAdapter(ShowDetailActivity activity) {
        return activity.trailerAdapter;
    }

    public static Call<CreditsResponse> getCreditsCall(ShowDetailActivity activity) {
        return activity.creditsCall;
    }

    public static Call<CreditsResponse> setCreditsCall(ShowDetailActivity activity, Call<CreditsResponse> call) {
        activity.creditsCall = call;
        return call;
    }

    public static List getCastList(ShowDetailActivity activity) {
        return activity.castList;
    }

    public static TextView getCastText(ShowDetailActivity activity) {
        return activity.castText;
    }

    public static CastAdapter2 getCastAdapter(ShowDetailActivity activity) {
        return activity.castAdapter;
    }

    public static Call<ShowListResponse> getSimilarShowsCall(ShowDetailActivity activity) {
        return activity.similarShowsCall;
    }

    public static Call<ShowListResponse> setSimilarShowsCall(ShowDetailActivity activity, Call<ShowListResponse> call) {
        activity.similarShowsCall = call;
        return call;
    }

    public static AVLoadingIndicatorView loadingIndicator(ShowDetailActivity activity) {
        return activity.avLoadingIndicatorView;
    }

    public static List getSimilarShows(ShowDetailActivity activity) {
        return activity.similarShows;
    }

    public static TextView getRelatedText(ShowDetailActivity activity) {
        return activity.relatedText;
    }

    // Accessors DetailCallback and the image listeners read.

    public static RecyclerView getRecyclerView(ShowDetailActivity activity) {
        return activity.recyclerView;
    }

    public static ImageView getBackdropView(ShowDetailActivity activity) {
        return activity.headerImage;
    }

    public static TextView getFirstAirDateText(ShowDetailActivity activity) {
        return activity.firstAirDateText;
    }

    public static TextView getLastAirDateText(ShowDetailActivity activity) {
        return activity.lastAirDateText;
    }

    public static TextView getHomepageText(ShowDetailActivity activity) {
        return activity.homepageText;
    }

    public static LinearLayout getRatingView(ShowDetailActivity activity) {
        return activity.ratingLayout;
    }

    public static void setBackdropUrl(ShowDetailActivity activity, String s) {
        activity.backdropPath = s;
    }

    public static String getShowBackdropUrl(ShowDetailActivity activity) {
        return activity.backdropPath;
    }

    public static void setSeasonsRequest(ShowDetailActivity activity, JsonObjectRequest request) {
        activity.seasonsRequest = request;
    }

    public static JsonObjectRequest getSeasonsRequest(ShowDetailActivity activity) {
        return activity.seasonsRequest;
    }

    public static RequestQueue getRequestQueue(ShowDetailActivity activity) {
        return activity.requestQueue;
    }

    public static void setSeasonId(ShowDetailActivity activity, int value) {
        activity.seasonId = value;
    }

    public static int getSeasonId(ShowDetailActivity activity) {
        return activity.seasonId;
    }

    public static void setEpisodeCount(ShowDetailActivity activity, int value) {
        activity.episodeCount = value;
    }

    public static int getEpisodeCount(ShowDetailActivity activity) {
        return activity.episodeCount;
    }

    public static void setSeasonName(ShowDetailActivity activity, String s) {
        activity.seasonName = s;
    }

    public static String getSeasonName(ShowDetailActivity activity) {
        return activity.seasonName;
    }

    public static void setSeasonAirDate(ShowDetailActivity activity, String s) {
        activity.seasonAirDate = s;
    }

    public static String getSeasonAirDate(ShowDetailActivity activity) {
        return activity.seasonAirDate;
    }

    public static void setSeasonPosterUrl(ShowDetailActivity activity, String s) {
        activity.seasonPosterUrl = s;
    }

    public static String getSeasonPosterUrl(ShowDetailActivity activity) {
        return activity.seasonPosterUrl;
    }

    public static void setSeasonNumber(ShowDetailActivity activity, int value) {
        activity.seasonNumber = value;
    }

    public static int getSeasonNumber(ShowDetailActivity activity) {
        return activity.seasonNumber;
    }

    /**
     * Convert the input date string into the format required to be displayed to the user
     * @param inputDateString The input date, of form yyyy-mm-dd
     * @return The output date, of form dd MMMM yyyy
     */
    public static String formatDate(String inputDateString) {
        // The same formatter parses with yyyy-MM-dd and then, after applyPattern, prints day, full
        // month name and year; the month name follows the default locale.
        SimpleDateFormat dateFormatIn = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormatIn.parse(inputDateString);
            dateFormatIn.applyPattern("dd MMMM yyyy");
            return dateFormatIn.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input logs the stack trace and yields an empty string, so callers get
            // blank text instead of an exception.
            return "";
        }
    }

    /**
     * Handle clicks on the back icon, just go back
     * @param toolbar_back Navigate icon
     */
    private void onBackClick(View toolbar_back) {
        // Closes the screen through the normal back handling, the same as the system back key.
        onBackPressed();
    }

    /**
     * Handle clicks on the play icon, start playback
     * @param play Play icon
     */
    private void onPlayClick(View play) {
        // If data is loaded, play it
        if (hasSavedProgress && callback != null) {
            // Plays only when onCreate found both saved progress and resume data, which is also
            // the only case in which the button is visible.
            playEpisode(callback.getVideoId(), callback.getSeasonNo(), callback.getEpisodeNo());
        }
    }

    /**
     * Add and remove the specified title from the user's list of favorites
     * @param id Database ID of the title
     * @param badge View which received the click
     */
    private void onFavoriteClick(Integer id, String posterPath, String title, String releaseDate, View badge) {
        // Without a signed-in user, the click changes neither the favorites list nor the icon.
        if (playerHelper.isLoggedIn()) {
            // Vibrate
            badge.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // The tag is set only by bindFavoriteButton, which is also where this click handler
            // gets attached, so the cast always finds a value: 0 for a saved favorite, 1
            // otherwise.
            int tag = (int) favoriteButton.getTag();
            // Tag 0 means the show is currently a favorite, so the click removes it; tag 1 adds
            // it. Each branch flips the tag, so the next click does the opposite.
            if (tag == 0) {
                // We need to delete from favorites list
                FavoritesManager.removeFavorite(this, id);
                // Set tag to 1, so next time we add to favorites
                favoriteButton.setTag(1);
                // Change icon
                favoriteButton.setImageResource(R.drawable.ic_fav_outline);
                // Inform user
                Toast.makeText(this, getResources().getString(R.string.removed_watchlist), Toast.LENGTH_SHORT).show();
            }
            else {
                // We need to add to favorites
                FavoritesManager.addFavorite(this, id, posterPath, title, releaseDate);
                // Set tag to 0, to remove from favorites when needed
                favoriteButton.setTag(0);
                // Change icon
                favoriteButton.setImageResource(R.drawable.ic_fav_filled);
                // Inform user
                Toast.makeText(this, getResources().getString(R.string.added_watchlist), Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // Ask the user to log in
            Toast.makeText(this, getResources().getString(R.string.login_now), Toast.LENGTH_LONG).show();
        }
    }

    private void onShareClick(String showName, View share) {
        // The message is built from the show name and the app's name and website string resources,
        // then handed to ShareUtils as plain text.
        String app_name = getResources().getString(R.string.app_name);
        String message = "Hey, watch '" + showName + "' on " + app_name + " App. " +
                app_name + " App let's you watch FREE HD Movies, & TV Shows. Download it now: " +
                getResources().getString(R.string.app_website);
        ShareUtils.shareText(this, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_show_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        // A missing extra gives -1. finish() only schedules the close, so the rest of onCreate
        // still runs, including the progress lookup with the id "-1".
        showId = getIntent().getIntExtra("tv_show_id", -1);
        // -1 is the default when the extra is absent. finish() only schedules closing, so the rest
        // of onCreate still runs with showId at -1.
        if (showId == -1) finish();
        // The result decides whether the resume lookup below runs. fetchMovieInfo gets the same id
        // string and "tvshow" key.
        hasSavedProgress = AnalyticsHelper.hasProgress(this, String.valueOf(showId), "tvshow");
        // Only onFavoriteClick uses it, to check whether a user is logged in.
        playerHelper = new PlayerHelper(this);

        playButton=findViewById(R.id.play_btn);
        titleView=findViewById(R.id.playButtonText);

        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        appBarLayout = findViewById(R.id.app_bar);
        contentLayout = findViewById(R.id.contentLayout);

        titleText = findViewById(R.id.text_view_title_movie_detail);
        genreText = findViewById(R.id.contentGenre);
        releaseYearText = findViewById(R.id.releaseYear);
        ratingLayout = findViewById(R.id.ratingLayout);
        ratingText = findViewById(R.id.contentRating);
        overviewText = findViewById(R.id.contentDesc);
        seasonsText = findViewById(R.id.text_view_runtime);
        originalNameText = findViewById(R.id.detailsOgTitle);
        languageText = findViewById(R.id.detailsLang);
        firstAirDateText = findViewById(R.id.firstEpiDate);
        lastAirDateText = findViewById(R.id.lastEpiDate);
        statusText = findViewById(R.id.showStatus);
        homepageText = findViewById(R.id.movieLink);
        recyclerView = findViewById(R.id.seasonRecyclerView);
        adView = findViewById(R.id.adView);
        posterImage = findViewById(R.id.image_view_poster);
        headerImage = findViewById(R.id.image_view_backdrop);
        avLoadingIndicatorView = findViewById(R.id.progress_bar_backdrop);
        // Hidden at first; loadDetails makes it visible when the request starts.
        avLoadingIndicatorView.setVisibility(View.GONE);
        backButton = findViewById(R.id.image_button_back_movie_detail);
        // The back and play buttons get their listeners here; the favorite and share listeners
        // wait for bindFavoriteButton, because they need the loaded show's name, poster and date.
        backButton.setOnClickListener(v -> ShowDetailActivity.this.onBackClick(v));
        favoriteButton = findViewById(R.id.image_button_fav_movie_detail);
        shareButton = findViewById(R.id.image_button_share_movie_detail);

        trailerText = findViewById(R.id.trailerText);
        trailerRv = findViewById(R.id.trailerRv);
        // Snapping makes the horizontal trailer list stop with one item centered after a fling.
        LinearSnapHelper snapHelperStart = new LinearSnapHelper();
        snapHelperStart.attachToRecyclerView(trailerRv);
        // This list object is the one TrailerAdapter shows, so loadTrailers must add to it rather
        // than replace it.
        trailers = new ArrayList<>();
        trailerAdapter = new TrailerAdapter(ShowDetailActivity.this,trailers);
        trailerRv.setAdapter(trailerAdapter);
        trailerRv.setLayoutManager(new LinearLayoutManager(ShowDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));

        castText = findViewById(R.id.castText);
        castRv = findViewById(R.id.castRv);
        castList = new ArrayList<>();
        castAdapter = new CastAdapter2(ShowDetailActivity.this,castList);
        castRv.setAdapter(castAdapter);
        castRv.setLayoutManager(new LinearLayoutManager(ShowDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));

        relatedText = findViewById(R.id.relatedText);
        relatedRv = findViewById(R.id.relatedRv);
        similarShows = new ArrayList<>();
        similarAdapter = new ItemAdapter(ShowDetailActivity.this,similarShows);
        relatedRv.setAdapter(similarAdapter);
        relatedRv.setLayoutManager(new LinearLayoutManager(ShowDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Created before the network code runs, so setupSeasons and getItems never see it null.
        items = new ArrayList<>();
        if (hasSavedProgress) {
            // Uses the same id string and "tvshow" key as the hasProgress check above.
            callback = AnalyticsHelper.fetchMovieInfo(this,String.valueOf(showId),"tvshow");
            if (callback != null) {
                playButton.setVisibility(View.VISIBLE);
                // The season and episode values are concatenated as they are, so season 2 and
                // episode 5 give "Resume S2:E5".
                String resumeText = "Resume S" + callback.getSeasonNo() + ":E" + callback.getEpisodeNo();
                titleView.setText(resumeText);
            } else {
                playButton.setVisibility(View.GONE);
            }
        } else {
            playButton.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden; onPlayClick repeats the
        // progress and callback check.
        playButton.setOnClickListener(v -> ShowDetailActivity.this.onPlayClick(v));

        ConnectionChecker connectionChecker=new ConnectionChecker(ShowDetailActivity.this);
        // Ads, loadDetails() and the request queue run only when connected. Offline, the lists stay
        // empty and no queue is made.
        if (connectionChecker.isConnected()) {
            // Ads are set up before the details request. When offline none of these run, so the
            // lists stay empty and the loading indicator stays hidden.
            checkFeatures();
            loadDetails();
            requestQueue = Volley.newRequestQueue(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each call is cancelled only if it was ever created, which depends on the connection
        // check in onCreate and on which loaders ran.
        if (detailsCall != null) detailsCall.cancel();
        if (creditsCall != null) creditsCall.cancel();
        if (similarShowsCall != null) similarShowsCall.cancel();
        if (videosCall != null) videosCall.cancel();
        // The queue made in onCreate is stopped too, so its dispatcher threads end with the screen.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The assignment inside the condition stores the check result in isRestricted and also
        // decides whether the restricted screen opens.
        if (isRestricted = new AccessChecker(this).check(this)) {
            Intent intent = new Intent(this, ForbiddenActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the restricted screen in a fresh task and
            // removes the existing one, this screen included.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Initializes or releases each feature whose flag is set.
     */
    public final void checkFeatures() {
        // Each flag is tested on its own, so several banner setups can run on the same adView, and
        // several interstitial releases can run, in this fixed order.
        if (FeatureFlags.showAdmobBanners)
            FeatureInitializer.initFirst(this, adView);

        if (FeatureFlags.showStartappBanners)
            FeatureInitializer.initSecond(this, adView);

        if (FeatureFlags.showApplovinBannerAds)
            FeatureInitializer.initThird(this, adView);
        if (FeatureFlags.showWortiseBanners)
            FeatureInitializer.initFourth(this, adView);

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

    public final void loadDetails() {
        MovieApi api = ApiClient.getClient(this).create(MovieApi.class);
        // The indicator shown here has nothing in this class that hides it again.
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        // The details request uses the show id read in onCreate, with the key and "en-US" as
        // language.
        detailsCall = api.getTVShowDetails(showId, ApiConstants.API_KEY, "en-US");
        // DetailCallback gets this activity and reaches the views and loaders through the static
        // accessors above.
        detailsCall.enqueue(new DetailCallback(this));
    }

    public final void playEpisode(String episodeId, String seasonNo, String episodeNo) {
        // Without resume data there is nothing to play, and the extras below read every value from
        // callback.
        if (callback == null) return;
        String streamUrl = AnalyticsHelper.getPlayUrl(this, episodeId, "tvshow", seasonNo, episodeNo);
        // Playback starts only when AnalyticsHelper returns a stream URL for this episode.
        if (streamUrl == null) return;
        Intent intent = new Intent(ShowDetailActivity.this, PlayerActivity.class);
        intent.putExtra("type", callback.getType());
        // The same content type from callback goes into both "type" and "videoCType", and
        // "fromContinueWatching" is always true because this path plays only saved progress.
        intent.putExtra("server", "array");
        intent.putExtra("videoID", episodeId);
        intent.putExtra("seasonNo", seasonNo);
        intent.putExtra("episodeNo", episodeNo);
        intent.putExtra("imdbID", callback.getImdbId());
        intent.putExtra("title", callback.getTitle());
        intent.putExtra("url", streamUrl);
        intent.putExtra("videoCType", callback.getType());
        intent.putExtra("castImageUrl", callback.getCastImageUrl());
        intent.putExtra("videoDate", callback.getVideoDate());
        intent.putExtra("fromContinueWatching", true);
        // CLEAR_TOP removes any activities above an existing player instance, and NEW_TASK lets
        // the player start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void loadCredits() {
        MovieApi apiService = ApiClient.getClient(this).create(MovieApi.class);
        // Stored in creditsCall so onDestroy can cancel it.
        creditsCall = apiService.getTVShowCredits(showId, ApiConstants.API_KEY, "en-US");
        creditsCall.enqueue(new Callback<CreditsResponse>() {
            // One counter per loadCredits call, shared by every retry because each retry enqueues
            // this same callback object.
            private int retryCount = 0;
            @Override
            public void onResponse(Call<CreditsResponse> call, Response<CreditsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A successful response without a cast list ends the request silently and
                        // leaves the cast heading hidden.
                        if (response.body().getCasts() == null) {
                            return;
                        }
                        for (CastMember castMember : response.body().getCasts()) {
                            // Entries that are null or have no name are skipped, so the adapter
                            // never receives a nameless member.
                            if (castMember != null && castMember.getName() != null) {
                                castList.add(castMember);
                            }
                        }
                        // The cast heading appears only when at least one member made it into the
                        // list; otherwise it keeps its layout visibility.
                        if (!castList.isEmpty()) {
                            castText.setVisibility(View.VISIBLE);
                        }
                        castAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Retried three times at most, then left.
                if (retryCount++ == 3) return;
                // Retry the same request with this callback
                creditsCall = call.clone();
                creditsCall.enqueue(this);
            }

            @Override
            public void onFailure(Call<CreditsResponse> call, Throwable t) {
                // Failures are ignored
            }
        });
    }

    public final void showGenres(List<Genre> genresList) {
        // Joins the non-null genres with ", " and no separator after the last one, for example
        // Drama and Comedy give "Drama, Comedy"; a null or empty list shows an empty string.
        String genreNames = "";
        if (genresList != null) {
            for (int i = 0; i < genresList.size(); i++) {
                if (genresList.get(i) != null) {
                    if (i == genresList.size() - 1) {
                        genreNames = genreNames.concat(genresList.get(i).getGenreName());
                    } else {
                        genreNames = genreNames.concat(genresList.get(i).getGenreName() + ", ");
                    }
                }
            }
        }
        genreText.setText(genreNames);
    }

    public final void bindFavoriteButton(Integer showId, String posterPath, String showName, String firstAirDate) {
        // A null id leaves the buttons without listeners, so favorite and share clicks do nothing.
        if (showId == null) return;
        Preferences.hasLoadedFavorites = true;
        // The tag and icon start out matching the stored favorites, so the first click in
        // onFavoriteClick takes the right branch.
        if (FavoritesManager.isFavorite(this, showId)) {
            favoriteButton.setTag(0);
            favoriteButton.setImageResource(R.drawable.ic_fav_filled);
        } else {
            favoriteButton.setTag(1);
            favoriteButton.setImageResource(R.drawable.ic_fav_outline);
        }
        ShowDetailActivity activity = this;
        // The lambdas capture the show's values as they were passed in, so later clicks use them
        // even if fields change.
        favoriteButton.setOnClickListener(v -> {
            activity.onFavoriteClick(showId, posterPath, showName, firstAirDate, v);
        });
        shareButton.setOnClickListener(v -> {
            activity.onShareClick(showName, v);
        });
    }

    public final void loadSimilarShows() {
        MovieApi api = ApiClient.getClient(this).create(MovieApi.class);
        // Only the first page of similar shows is requested.
        similarShowsCall = api.getSimilarTVShows(showId, ApiConstants.API_KEY, "en-US", 1);
        similarShowsCall.enqueue(new Callback<ShowListResponse>() {
            private int retryCount = 0;
            @Override
            public void onFailure(Call<ShowListResponse> tApiCall, Throwable throwable) {}

            @Override
            public void onResponse(Call<ShowListResponse> call, Response<ShowListResponse> response) {
                // The retry rule matches loadCredits: at most three retries after the first
                // unsuccessful response, and network failures are dropped.
                if (!response.isSuccessful()) {
                    // Retried three times at most, then left.
                    if (retryCount++ == 3) return;
                    // Retry the request with a fresh copy of the call
                    similarShowsCall = call.clone();
                    similarShowsCall.enqueue(this);
                    return;
                }

                if (response.body() == null) return;
                if (response.body().getResults() == null) return;

                for (TvShow show : response.body().getResults()) {
                    // Shows without a name or poster are left out, so every related item has
                    // something to display.
                    if (show == null || show.getName() == null || show.getPosterPath() == null) continue;
                    similarShows.add(show);
                }

                if (!similarShows.isEmpty()) {
                    relatedText.setVisibility(View.VISIBLE);
                }
                similarAdapter.notifyDataSetChanged();
            }
        });
    }

    public final void loadTrailers() {
        // Stored in videosCall so that onDestroy and later retries can reach the pending request.
        videosCall = ApiClient.getClient(this)
                    .create(MovieApi.class)
                    .getTVShowVideos(showId, ApiConstants.API_KEY, "en-US");
        videosCall.enqueue(new Callback<VideoResponse>() {
            private int retryCount = 0;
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
                                // Only videos whose site is exactly "YouTube" and whose type is
                                // exactly "Trailer" are kept; the case must match.
                                if (video.getSite()
                                    .equals("YouTube") && video.getType() != null && video.getType()
                                    .equals("Trailer")) {
                                    trailers
                                        .add(video);
                                }
                            }
                        }
                    }
                    if (!trailers
                                .isEmpty()) {
                        trailerText
                            .setVisibility(View.VISIBLE);
                    }
                    trailerAdapter
                        .notifyDataSetChanged();
                    return;
                }
                // Retried three times at most, then left.
                if (retryCount++ == 3) return;
                // Unsuccessful response: retry with a fresh copy of the request
                videosCall = call.clone();
                videosCall.enqueue(this);
            }
        });
    }

    public final void setupSeasons() {
        // Removes any season with zero episodes or an empty air date, so the season list shows
        // only seasons that have aired with episodes.
        final Iterator<Season> iterator = items.iterator();
        while (iterator.hasNext()) {
            final Season season = iterator.next();
            if (season.getSeasonEpisodes() == 0 || season.getSeasonDate()
                        .isEmpty()) {
                iterator.remove();
            }
        }
        // The adapter gets the filtered items list itself, so later changes to items only show
        // after another notify call or another setupSeasons call.
        final DetailAdapter adapter = new DetailAdapter(ShowDetailActivity.this.items, this);
        recyclerView.setAdapter(adapter);
        // A vertical LinearLayoutManager is set on each call, alongside the new adapter.
        ShowDetailActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public final void showYear(final String s) {
        // A null or blank date clears the year text instead of keeping an older value.
        if (s == null || s.trim()
                    .isEmpty()) {
            releaseYearText.setText("");
            return;
        }
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");
        try {
            // The date is parsed with yyyy-MM-dd and only the year is printed. DateFormat.parse
            // reads from the start and ignores text after a valid date, so a longer timestamp
            // still gives its year.
            ShowDetailActivity.this.releaseYearText.setText(simpleDateFormat2.format(simpleDateFormat.parse(s)));
        }
        catch (ParseException ex) {
            // On a parse error the year text keeps whatever it showed before.
            ex.printStackTrace();
        }
    }
}
