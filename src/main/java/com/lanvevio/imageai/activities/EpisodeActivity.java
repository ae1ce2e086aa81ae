/*
 * Shows the episodes of one TV season and routes a tapped episode either to the link picker or
 * straight to the player. onCreate reads the show and season from the launching Intent, starts the
 * season request, sets up the banner containers and loads any saved progress for the show. The
 * response is parsed into Episode items on the request callback, which then builds the list
 * adapter. A tap passes through the block list, the release date check and, when progress exists,
 * a continue-or-pick dialog before one of two activities starts.
 */
package com.lanvevio.imageai.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvevio.imageai.R;
import com.lanvevio.imageai.videoplayer.PlayerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import bj.Episode;

import ej.AccessChecker;
import ej.FeatureFlags;
import ej.FeatureInitializer;

import config.ApiConstants;

import ji.EpisodeAdapter;

import li.AnalyticsHelper;

import mi.MovieInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class EpisodeActivity extends BaseActivity implements EpisodeAdapter.OnEpisodeClickListener {
    /**
     * Title, seasonTitle, poster and backDrop come from Intent extras in onCreate and may be null
     * if the caller left them out.
     */
    public String title, seasonTitle, poster, backDrop;
    public int seasonNo, tvId;
    public RecyclerView seasonRecyclerView;
    /**
     * Raw list that parseEpisodes fills with Episode objects and setupAdapter hands to the
     * adapter.
     */
    public List episodes;
    public JsonObjectRequest request;
    public EpisodeAdapter adapter;
    public TextView episodeHeader;
    public Toolbar toolbar;
    public String airDate;
    /**
     * The base URL can be overridden by the system property; it always ends in "tv/" so
     * fetchEpisodes can append the show id directly.
     */
    public final String baseUrlPrefix = System.getProperty("imageai.tmdb.url", "https://api.themoviedb.org/3/") + "tv/", apiKeyQuery =
            "?api_key=" + ApiConstants.API_KEY + "&language=en-US";
    public RequestQueue requestQueue;
    public String seasonUrl;
    public RelativeLayout adView;
    /**
     * forbiddenCheck is refreshed on every onResume; hasSavedProgress is set once in onCreate.
     */
    public boolean forbiddenCheck, hasSavedProgress = false;

    // Cached info of the show, null when nothing is cached
    public MovieInfo movieInfo = null;


    /**
     * Converts an ISO date to the "dd MMMM yyyy" form that showEpisode parses back; for example
     * "2019-04-14" becomes "14 April 2019" under an English default locale. On a parse failure it
     * returns the empty string.
     */
    public static String formatDate(String input) {
        String result = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMMM yyyy");
        try {
            Date date = inputFormat.parse(input);
            desiredFormat.applyPattern("dd MMMM yyyy");
            result = desiredFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Must run after setContentView, since every lookup here reads views from activity_episode.
     */
    public final void init() {
        toolbar = findViewById(R.id.toolbarEpisode);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adView = findViewById(R.id.adView);
        episodeHeader = findViewById(R.id.tvEpisodeHeader);
        seasonRecyclerView = findViewById(R.id.seasonRecyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode);
        init();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        seasonTitle = intent.getStringExtra("seasonTitle");
        // A missing seasonNo or tvId defaults to 0, which still builds a request URL.
        seasonNo = intent.getIntExtra("seasonNo", 0);
        tvId = intent.getIntExtra("tvId", 0);
        backDrop = intent.getStringExtra("backDrop");
        poster = intent.getStringExtra("poster");
        episodeHeader.setText(seasonTitle);
        fetchEpisodes();
        checkFlags();

        // movieInfo is cached only when progress exists; playVideo depends on it being non-null.
        hasSavedProgress = AnalyticsHelper.hasProgress(this, String.valueOf(tvId), "tvshow");
        if (hasSavedProgress) {
            movieInfo = AnalyticsHelper.fetchMovieInfo(this, String.valueOf(tvId), "tvshow");
        } else {
            movieInfo = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like Back, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue made by fetchEpisodes is stopped, so its dispatcher threads end with the screen.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onResume() {
        // The access check runs on every resume, not just at creation, so returning to this screen
        // can still redirect.
        super.onResume();
        AccessChecker accessChecker = new AccessChecker(this);
        forbiddenCheck = accessChecker.check(this);
        if (forbiddenCheck) {
            Intent i = new Intent(this, ForbiddenActivity.class);
            // Clearing the task removes this screen and everything under it, so Back cannot return
            // here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    @Override
    public void onEpisodeClick(int season, int episode, String date, boolean hasSaveProgress) {
       if (FeatureFlags.contentBlocker){
           String[] ids = (FeatureFlags.blockTvshows).split(",");
           List<String> forbiddenIds = new ArrayList<>();
           for (String id : ids) {
               forbiddenIds.add(id.trim());
           }
           if (!forbiddenIds.contains(String.valueOf(tvId))) {
               showEpisode(season, episode, date, hasSaveProgress);
           }
       } else {
           showEpisode(season, episode, date, hasSaveProgress);
       }
    }

    /**
     * Each call replaces the episode list and builds a new RequestQueue; only the last queue is
     * kept for onDestroy to stop.
     */
    public final void fetchEpisodes() {
        //Initialize
        episodes = new ArrayList();

        // Build URL
        seasonUrl = baseUrlPrefix + tvId + "/season/" + seasonNo + apiKeyQuery;
        // Initialize
        request = new JsonObjectRequest(seasonUrl,
                null,
                this::parseEpisodes,
                EpisodeActivity::logError);

        // Add request in queue
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

    }


    /**
     * Method to parse the response from volley
     *
     * @param response - JSON response
     */
    private void parseEpisodes(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("episodes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                int episode_number = object.getInt("episode_number");
                // airDate is a field, so after the loop it holds the last episode's raw date.
                airDate = object.getString("air_date");
                String title = object.getString("name");
                String overview = object.getString("overview");
                // still_path is appended to the image prefix as is.
                String image = System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") +
                        object.getString("still_path");
                String runtime = object.getString("runtime");
                // Pass all this info to an episode item
                Episode episode = new Episode(
                        tvId,
                        episode_number,
                        seasonNo,
                        formatDate(airDate),
                        title,
                        overview,
                        image,
                        backDrop,
                        runtime);
                episodes.add(episode);
            }
            setupAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to handle volley error
     *
     * @param error - volley error
     */
    public static void logError(VolleyError error) {
        // Errors are only logged; the list stays empty and the user sees no message.
        Log.e("EpisodeActivity", "onErrorResponse: Error: " + error.toString());
    }

    /**
     * Each enabled flag calls its own initializer with the same adView container, so more than one
     * can run at once.
     */
    public final void checkFlags(){
        if (FeatureFlags.showAdmobBanners){
            FeatureInitializer.initFirst(this, adView);
        }
        if (FeatureFlags.showStartappBanners){
            FeatureInitializer.initSecond(this, adView);
        }
        if (FeatureFlags.showApplovinBannerAds){
            FeatureInitializer.initThird(this, adView);
        }
        if (FeatureFlags.showWortiseBanners){
            FeatureInitializer.initFourth(this, adView);
        }
    }

    /**
     * airDate must be in the "dd MMMM yyyy" pattern under the default locale, the same one
     * formatDate produces; an empty or unparseable date returns with nothing shown.
     */
    public final void showEpisode(int season, int episode, String airDate, boolean saveProgress) {
        // If episode is not published show a toast
        Date currentDate = new Date();
        Date videoReleaseDate = null;
        try {
            videoReleaseDate = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).parse(airDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // An episode airing later today still counts as published, because the parsed date is
        // midnight at its start.
        if (videoReleaseDate.after(currentDate)) {
            Toast.makeText(this, R.string.episode_not_published, Toast.LENGTH_SHORT).show();
        }
        // Else Check if we have a save progress first before starting LinkActivity
        else {
            // if there any save progress, show dialog to ask if user want to
            // continue where s/he left off
            if (saveProgress) {
                // The dialog only branches: continue goes to the player with saved progress, and
                // the other button takes the normal link path.
                new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                        .setTitle(R.string.continue_watching_title)
                        .setMessage(R.string.continue_watching_message)
                        .setPositiveButton(R.string.continue_watching_yes, (dialog, which) -> // play from save progress
                                continueWatching(season, episode, dialog, which))
                        .setNegativeButton(R.string.pick_new, (dialog, which) -> //Pick a new episode
                                pickNewEpisode(season, episode, airDate, dialog, which))
                        .show();
            }
            // No save progress, pick a new link
            else {
                openLinks(season, episode, airDate);
            }
        }
    }

    /**
     * Start the player activity and play from save position
     *
     * @param season  selected season
     * @param episode selected episode
     * @param dialog  the alert dialog
     * @param which   dialog position selected
     */
    private void continueWatching(int season, int episode, DialogInterface dialog, int which) {
        // Dismissing first closes the dialog before the next activity starts.
        dialog.dismiss();
        // playVideo gets the show id, not the episode's own id, along with the chosen season and
        // episode as strings.
        playVideo(String.valueOf(tvId), String.valueOf(season), String.valueOf(episode));
    }

    /**
     * Start the links activity to pick a new link and
     * play in the player activity
     */
    private void pickNewEpisode(int season, int episode, String date, DialogInterface dialog, int which) {
        dialog.dismiss();
        openLinks(season, episode, date);
    }

    /**
     * Start the links activity to pick a new link and
     * play in the player activity
     */
    public final void openLinks(int season, int episode, String date) {
        // Show available servers for this episode
        Intent i = new Intent(this, LinksActivity.class);
        // Season, episode and id are sent as strings, which is the form the link screen is passed
        // here.
        i.putExtra("type", "tvshow");
        i.putExtra("server", "number");
        i.putExtra("videoID", String.valueOf(tvId));
        i.putExtra("seasonNo", String.valueOf(season));
        i.putExtra("episodeNo", String.valueOf(episode));
        i.putExtra("title", title);
        i.putExtra("castImageUrl", poster);
        i.putExtra("videoDate", date);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


    /**
     * Returns quietly, with no message, when no show info is cached or when AnalyticsHelper has no
     * play URL for this season and episode.
     */
    public final void playVideo(String id, String season, String episode) {
        if (movieInfo == null) {
            return;
        }
        String path = AnalyticsHelper.getPlayUrl(this, id, "tvshow", season, episode);
        if (path == null) {
            return;
        }

        Intent i = new Intent(this, PlayerActivity.class);
        // Send video data to the player activity
        i.putExtra("type", movieInfo.getType());
        i.putExtra("server", "array");
        i.putExtra("videoID", id);
        i.putExtra("seasonNo", season);
        i.putExtra("episodeNo", episode);
        i.putExtra("imdbID", movieInfo.getImdbId());
        i.putExtra("title", movieInfo.getTitle());
        i.putExtra("url", path);
        i.putExtra("videoCType", movieInfo.getType());
        i.putExtra("castImageUrl", movieInfo.getCastImageUrl());
        i.putExtra("videoDate", movieInfo.getVideoDate());
        // Marks the launch as a resume so the player can tell it apart from a link-screen launch.
        i.putExtra("fromContinueWatching", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    /**
     * Runs on each successful parse; the adapter receives this activity both in its constructor
     * and as the click listener.
     */
    public final void setupAdapter() {
        // Initialize the adapter and recyclerview
        adapter = new EpisodeAdapter(episodes, this);
        seasonRecyclerView.setAdapter(adapter);
        seasonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnEpisodeClickListener(this);
    }

}
