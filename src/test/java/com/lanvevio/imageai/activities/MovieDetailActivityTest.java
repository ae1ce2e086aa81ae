/*
 * Robolectric tests of the movie detail screen, run against one local HTTP stub server that the
 * whole class shares. Before each test, tmdbApiUrl is pointed at that server, so every details,
 * row and image request goes there. Each test builds the activity with a "movie_id" extra and then
 * pumps the main looper until the asynchronous replies have filled the views. FeatureFlags and
 * Preferences are static fields that outlive a single test, so the @After method puts back every
 * flag the tests change. The helpers stay static and package-visible so other test classes in the
 * package can reuse them.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvevio.imageai.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import ej.FeatureFlags;
import favorites.FavoritesManager;
import model.Movie;
import li.AnalyticsHelper;
import stubserver.StubServer;
import util.Preferences;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Before
    public void pointAtStub() {
        // The trailing "3/" makes request paths start with /3/, which is the form the request log
        // shows, for example "GET /3/movie/999".
        FeatureFlags.tmdbApiUrl = StubServer.baseUrl(server) + "3/";
    }

    @After
    public void resetFlags() {
        // Static flags keep their values between tests in the same JVM. playButtonGate and the
        // banner test set these, and without this reset a later test would open a screen with its
        // play button hidden or an ad inserted.
        FeatureFlags.contentBlocker = false;
        FeatureFlags.blockMovies = "";
        FeatureFlags.mandatoryLogin = false;
        FeatureFlags.showWortiseBanners = false;
        Preferences.locationFilterActive = false;
        Preferences.countryAccessGranted = false;
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The controller is
     * returned, not the activity, so callers can destroy the screen and check that requests were
     * cancelled.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int movieId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("movie_id", movieId);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Network replies come back on other threads and are posted to the main looper, so idling
     * alone would not wait for them. Each round idles and then sleeps 20 ms, for at most 300
     * rounds (about 6 s). The final assert fails the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * commit() writes synchronously, so a click made right after this call already sees the
     * "access_token" in the "session" file.
     */
    static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit().putString("access_token", "token").commit();
    }

    /**
     * Idles first so that click handlers posted to the main looper have run. Returns null when
     * nothing was started, which the unreleased-movie check relies on.
     */
    static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Records a player event and then a playback at position "5000" of "90000" with the stream
     * URL. Together these leave the saved entry that makes the button read "Resume Watching" and
     * that the continue choice plays.
     */
    static void savedProgress(String movieId, String url) {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsHelper.logPlayerEvent(context, movieId, "tt0000101", "poster", "The Long Harbour", "2019-07-26", "movie", null, null);
        AnalyticsHelper.logPlayback(context, movieId, null, null, "movie", "5000", "90000", url, "exoplayer");
    }

    /**
     * releaseDate only becomes non-null once the details reply has been applied, so it marks the
     * moment the text fields can be read.
     */
    private static MovieDetailActivity loaded(int movieId) throws InterruptedException {
        MovieDetailActivity activity = open(MovieDetailActivity.class, movieId).get();
        waitFor(() -> activity.releaseDate != null);
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheMovieItsRowsAndImages() throws InterruptedException {
        MovieDetailActivity activity = loaded(101);
        assertEquals("The Long Harbour", text(activity.titleText));
        assertEquals("Le Long Port", text(activity.originalTitleText));
        assertEquals("fr", text(activity.languageText));
        assertEquals("$150,000,000", text(activity.budgetText));
        assertEquals("$371,000,000", text(activity.revenueText));
        assertEquals("https://harbour.example/", text(activity.homepageText));
        assertEquals("Jul 26, 2019", text(activity.releaseDateText));
        assertEquals("2 hr 15 mins", text(activity.runtimeText));
        assertEquals("2019", text(activity.yearText));
        assertEquals("Drama, Thriller", text(activity.genreText));
        assertEquals("Watch Now", text(activity.playButtonText));

        // Trailers, cast and similar movies come from separate requests and may arrive after the
        // details, so their counts are awaited on their own.
        waitFor(() -> activity.trailerAdapter.getItemCount() == 1 && activity.castAdapter.getItemCount() == 2
                && activity.similarAdapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.trailerText.getVisibility());
        assertEquals(View.VISIBLE, activity.castText.getVisibility());
        assertEquals(View.VISIBLE, activity.relatedText.getVisibility());
        // Images load asynchronously too. The toolbar background becoming a ColorDrawable is the
        // last visible effect waited for.
        waitFor(() -> activity.backdropImage.getDrawable() != null && activity.posterImage.getDrawable() != null
                && activity.collapsingToolbar.getBackground() instanceof ColorDrawable);

        // A RecyclerView creates no child views until it has been measured and laid out, and
        // without this getChildAt(0) would return null.
        activity.trailerRecycler.measure(0, 0);
        activity.trailerRecycler.layout(0, 0, 1000, 1000);
        activity.trailerRecycler.getChildAt(0).performClick();
        assertEquals("https://www.youtube.com/watch?v=hb1trailer", nextStarted().getDataString());
        activity.similarMoviesRecycler.measure(0, 0);
        activity.similarMoviesRecycler.layout(0, 0, 1000, 1000);
        activity.similarMoviesRecycler.getChildAt(0).performClick();
        Intent similar = nextStarted();
        assertEquals(MovieDetailActivity.class.getName(), similar.getComponent().getClassName());
        // A similar movie reopens this same activity class, carrying the other movie's id (102) as
        // "movie_id".
        assertEquals(102, similar.getIntExtra("movie_id", -1));
    }

    @Test
    public void requestsThatKeepFailingAreAskedForFourTimesAtMost() throws InterruptedException {
        // Movie 999 is answered with 404. The helper counts how many times that request was logged
        // and is expected to reach 4, after which the screen gives up.
        ActivityController<MovieDetailActivity> controller = open(MovieDetailActivity.class, 999);
        assertEquals(4, ItemMovieActivityTest.answeredAfterRetries("GET /3/movie/999 -> 404"));
        MovieDetailActivity activity = controller.get();
        // After a failed load the title stays empty and the favourite button stays hidden.
        assertEquals("", text(activity.titleText));
        assertEquals(View.GONE, activity.favoriteButton.getVisibility());
        controller.destroy();
        // Destroying the screen must cancel the details call it still holds.
        assertTrue(activity.detailsCall.isCanceled());

        // Then each row request of movie 101 is made to fail on its own, while the details
        // themselves succeed.
        rowsFailingForMovie101(server, MovieDetailActivity.class, "credits", "similar", "videos");
    }

    /** Opens movie 101 while the requests of its rows fail, and checks that each is asked for four times. */
    static void rowsFailingForMovie101(HttpServer server, Class<? extends Activity> screen, String... rows) throws InterruptedException {
        for (int i = 0; i < rows.length; i++) {
            // Rewrites the varargs array in place, turning row names into full paths. A caller
            // that passes its own array sees it changed.
            rows[i] = "/3/movie/101/" + rows[i];
        }
        // Registers the given paths on the server so they fail; the log entries checked below show
        // them answered with 500.
        ItemMovieActivityTest.failing(server, rows);
        try {
            open(screen, 101);
            for (String row : rows) {
                assertEquals(row, 4, ItemMovieActivityTest.answeredAfterRetries("GET " + row + " -> 500"));
            }
        } finally {
            for (String row : rows) {
                // Done in finally because the server is shared by the class. Leaving a failing
                // route in place would break later tests that open movie 101.
                server.removeContext(row);
            }
        }
    }

    @Test
    public void watchlistNeedsASessionThenAddsAndRemoves() throws InterruptedException {
        MovieDetailActivity activity = loaded(101);
        // With no session saved, a click only shows the login toast and stores nothing.
        activity.favoriteButton.performClick();
        assertEquals(activity.getString(R.string.login_now), ShadowToast.getTextOfLatestToast());
        assertFalse(FavoritesManager.isFavorite(activity, 101));

        signIn();
        activity.favoriteButton.performClick();
        assertEquals(activity.getString(R.string.added_watchlist), ShadowToast.getTextOfLatestToast());
        assertTrue(FavoritesManager.isFavorite(activity, 101));
        // The stored entry is kept under the "movie" type and holds the loaded title.
        assertEquals("The Long Harbour", FavoritesManager.getFavorites(activity, "movie", Movie.class).get(0).getTitle());
        activity.favoriteButton.performClick();
        assertEquals(activity.getString(R.string.removed_watchlist), ShadowToast.getTextOfLatestToast());
        assertFalse(FavoritesManager.isFavorite(activity, 101));
    }

    @Test
    public void shareSendsTheTitle() throws InterruptedException {
        MovieDetailActivity activity = loaded(101);
        activity.shareButton.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, watch 'The Long Harbour' on ImageAI App."));
    }

    @Test
    public void playWaitsForTheReleaseThenOpensTheLinks() throws InterruptedException {
        // Movie 103 has not been released yet. Play shows the not-published toast and starts
        // nothing, so nextStarted returns null.
        MovieDetailActivity future = loaded(103);
        future.playButton.performClick();
        assertEquals(future.getString(R.string.movie_not_published), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        MovieDetailActivity activity = loaded(101);
        activity.playButton.performClick();
        Intent links = nextStarted();
        assertEquals(LinksActivity.class.getName(), links.getComponent().getClassName());
        assertEquals("movie", links.getStringExtra("type"));
        // LinksActivity receives the type, a server key, the ids, the title, the poster URL and
        // the release date as string extras.
        assertEquals("number", links.getStringExtra("server"));
        assertEquals("101", links.getStringExtra("videoID"));
        assertEquals("tt0000101", links.getStringExtra("imdbID"));
        assertEquals("The Long Harbour", links.getStringExtra("title"));
        // The poster URL is the system property "imageai.image.url" followed by the movie's poster
        // path.
        assertEquals(System.getProperty("imageai.image.url") + "/harbour.jpg", links.getStringExtra("castImageUrl"));
        assertEquals("2019-07-26", links.getStringExtra("videoDate"));
    }

    @Test
    public void savedProgressAsksToContinueOrPickNew() throws InterruptedException {
        savedProgress("101", "https://stream.example/harbour.m3u8");
        MovieDetailActivity activity = loaded(101);
        // Saved progress for this id changes the button label before anything is clicked.
        assertEquals("Resume Watching", text(activity.playButtonText));

        activity.playButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button continues: it opens the player with the saved stream URL and sets
        // fromContinueWatching.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent player = nextStarted();
        // The player is checked by its class name as a string.
        assertEquals("com.lanvevio.imageai.videoplayer.PlayerActivity", player.getComponent().getClassName());
        assertEquals("https://stream.example/harbour.m3u8", player.getStringExtra("url"));
        assertEquals("101", player.getStringExtra("videoID"));
        assertTrue(player.getBooleanExtra("fromContinueWatching", false));

        activity.playButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(LinksActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static int playVisibility() {
        // The gate is read right after setup, without waiting for the network, so each check needs
        // a fresh activity. The activity is destroyed afterwards so the screens do not pile up.
        ActivityController<MovieDetailActivity> controller = open(MovieDetailActivity.class, 101);
        int visibility = controller.get().playButton.getVisibility();
        controller.destroy();
        return visibility;
    }

    @Test
    public void playButtonGate() {
        // Each step keeps the flags of the step before. With the blocker on, "7, 101" hides play,
        // but "7, 1010" does not, so ids are matched as whole entries and not as substrings.
        // Mandatory login hides play until a session exists, and the location filter hides it
        // until country access is granted.
        assertEquals(View.VISIBLE, playVisibility());
        FeatureFlags.contentBlocker = true;
        FeatureFlags.blockMovies = "7, 101";
        assertEquals(View.GONE, playVisibility());
        FeatureFlags.blockMovies = "7, 1010";
        assertEquals(View.VISIBLE, playVisibility());
        FeatureFlags.mandatoryLogin = true;
        assertEquals(View.GONE, playVisibility());
        signIn();
        assertEquals(View.VISIBLE, playVisibility());
        Preferences.locationFilterActive = true;
        assertEquals(View.GONE, playVisibility());
        Preferences.countryAccessGranted = true;
        assertEquals(View.VISIBLE, playVisibility());
    }

    @Test
    public void enabledBannerGoesIntoTheAdContainer() {
        // With banners enabled, exactly one view (its text reads "Ad (wortise)") is added to
        // adView.
        FeatureFlags.showWortiseBanners = true;
        MovieDetailActivity activity = open(MovieDetailActivity.class, 101).get();
        assertEquals("Ad (wortise)", text((TextView) activity.adView.getChildAt(0)));
        assertEquals(1, activity.adView.getChildCount());
    }
}
