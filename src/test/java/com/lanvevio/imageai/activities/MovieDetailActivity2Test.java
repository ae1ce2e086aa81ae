/*
 * Tests the movie detail screen, MovieDetailActivity2, reusing the open, waitFor, signIn,
 * savedProgress and nextStarted helpers from MovieDetailActivityTest. A single StubServer serves
 * the whole class. FeatureFlags.tmdbApiUrl is pointed at it before each test, because the field is
 * static and other test classes point it elsewhere. Each test opens the screen for a movie id the
 * stub answers (101, 102, 104) or one it does not (999) and waits for the detail response. It then
 * checks the filled text, the row adapters, the logo, the overview truncation, the watchlist,
 * share and play actions, and the DNS guard.
 */
package com.lanvevio.imageai.activities;

import static com.lanvevio.imageai.activities.MovieDetailActivityTest.nextStarted;
import static com.lanvevio.imageai.activities.MovieDetailActivityTest.open;
import static com.lanvevio.imageai.activities.MovieDetailActivityTest.savedProgress;
import static com.lanvevio.imageai.activities.MovieDetailActivityTest.signIn;
import static com.lanvevio.imageai.activities.MovieDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;

import ej.FeatureFlags;
import favorites.FavoritesManager;
import model.Movie;
import stubserver.StubServer;
import svg.SvgDrawable;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivity2Test {
    /**
     * Static and started once in startServer, so every test in the class talks to the same server.
     */
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void pointAtStub() {
        FeatureFlags.tmdbApiUrl = StubServer.baseUrl(server) + "3/";
    }

    @After
    public void resetFlags() {
        FeatureFlags.dnsBlocker = false;
        FeatureFlags.dnsServers = "";
    }

    /**
     * releaseDate is set once the detail response has been applied, so text fields can be read
     * after this wait.
     */
    private static MovieDetailActivity2 loaded(int movieId) throws InterruptedException {
        MovieDetailActivity2 activity = open(MovieDetailActivity2.class, movieId).get();
        waitFor(() -> activity.releaseDate != null);
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheMovieWithItsLogoAndRows() throws InterruptedException {
        MovieDetailActivity2 activity = loaded(101);
        assertEquals("The Long Harbour", text(activity.titleText));
        assertEquals("Le Long Port", text(activity.originalTitleText));
        assertEquals("Drama, Thriller", text(activity.genreText));
        assertEquals("2019", text(activity.yearText));
        // Both dates come from the release date "2019-07-26" sent on to LinksActivity below: the
        // year alone, and a formatted date "Jul 26, 2019".
        assertEquals("Jul 26, 2019", text(activity.releaseDateText));
        assertEquals("$150,000,000", text(activity.budgetText));
        // The summary joins the first genre, the year, the runtime in hours and minutes, and the
        // rating after a star, separated by bullets.
        assertEquals("Drama \u2022 2019 \u2022 2 hr 15 min \u2022 \u2605 7.8", text(activity.movieInfoText));
        assertEquals("Play", text(activity.playButtonText));
        // Trailers, cast and similar titles fill from their own requests, so they are waited for
        // apart from the detail. A non-empty cast list shows the cast label.
        waitFor(() -> activity.trailerAdapter.getItemCount() == 1 && activity.castAdapter.getItemCount() == 2
                && activity.similarAdapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.castText.getVisibility());

        // The English logo takes the place of the title text.
        waitFor(() -> activity.logoImage.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.logoImage.getVisibility());
        assertEquals(View.GONE, activity.titleText.getVisibility());

        // Movie 102 has an SVG logo, which must be drawn as an SvgDrawable. It has no budget,
        // which shows "N/A", and no cast, which hides the cast label.
        MovieDetailActivity2 svg = loaded(102);
        waitFor(() -> svg.logoImage.getDrawable() instanceof SvgDrawable);
        assertEquals("N/A", text(svg.budgetText));
        assertEquals(View.GONE, svg.castText.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longOverviewEndsInMoreThatOpensTheFullText() throws InterruptedException {
        MovieDetailActivity2 activity = loaded(101);
        TextView overview = activity.overviewText;
        waitFor(() -> text(overview).endsWith("...  more"));
        Spanned shown = (Spanned) overview.getText();
        // The first clickable span is the "more" link. Clicking it opens a dialog holding the
        // whole overview.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(overview);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.message)).endsWith("quite the same."));

        // Lines that hold fewer than ten characters in all leave only the "more".
        MovieDetailActivity2 countdown = loaded(104);
        waitFor(() -> text(countdown.overviewText).equals("...  more"));
    }

    @Test
    public void requestsThatKeepFailingAreAskedForFourTimesAtMost() throws InterruptedException {
        // The stub has no movie 999, so it answers 404. Four answered requests means the first try
        // plus three retries.
        open(MovieDetailActivity2.class, 999);
        assertEquals(4, ItemMovieActivityTest.answeredAfterRetries("GET /3/movie/999 -> 404"));
        // Runs the same retry-limit check for each row request of movie 101: credits, images,
        // similar and videos.
        MovieDetailActivityTest.rowsFailingForMovie101(server, MovieDetailActivity2.class, "credits", "images", "similar", "videos");
    }

    @Test
    public void watchlistAndPlay() throws InterruptedException {
        MovieDetailActivity2 activity = loaded(101);
        // signIn runs before the tap, which is then expected to store 101 with its title through
        // FavoritesManager and show the added_watchlist toast.
        signIn();
        activity.favoriteButton.performClick();
        assertEquals(activity.getString(R.string.added_watchlist), ShadowToast.getTextOfLatestToast());
        assertTrue(FavoritesManager.isFavorite(activity, 101));
        assertEquals("The Long Harbour", FavoritesManager.getFavorites(activity, "movie", Movie.class).get(0).getTitle());

        activity.shareButton.performClick();
        // Share starts a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, watch 'The Long Harbour' on"));

        activity.playButton.performClick();
        Intent links = nextStarted();
        assertEquals(LinksActivity.class.getName(), links.getComponent().getClassName());
        assertEquals("101", links.getStringExtra("videoID"));
        assertEquals("The Long Harbour", links.getStringExtra("title"));
        // The poster URL is the imageai.image.url system property followed by the poster path.
        assertEquals(System.getProperty("imageai.image.url") + "/harbour.jpg", links.getStringExtra("castImageUrl"));
        assertEquals("2019-07-26", links.getStringExtra("videoDate"));

        // Progress is saved before a fresh screen is opened, so it is already stored when that
        // screen loads. Play then asks whether to resume, and the positive button sends the saved
        // stream url to the player.
        savedProgress("101", "https://stream.example/harbour.m3u8");
        MovieDetailActivity2 resumed = loaded(101);
        resumed.playButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent player = nextStarted();
        assertEquals("https://stream.example/harbour.m3u8", player.getStringExtra("url"));
        assertEquals("101", player.getStringExtra("videoID"));
    }

    @Test
    public void blockedDeviceLeavesForTheForbiddenScreenOnResume() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties properties = new LinkProperties();
        properties.addDnsServer(InetAddress.getByName("127.0.0.53"));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), properties);
        FeatureFlags.dnsBlocker = true;
        // The device's DNS server is listed, so opening the screen goes straight to
        // ForbiddenActivity.
        FeatureFlags.dnsServers = "127.0.0.53";
        open(MovieDetailActivity2.class, 101);
        Intent forbidden = nextStarted();
        assertEquals(ForbiddenActivity.class.getName(), forbidden.getComponent().getClassName());
        // The start flags must be exactly NEW_TASK and CLEAR_TASK, which replace the whole task
        // instead of stacking on the detail screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, forbidden.getFlags());
    }
}
