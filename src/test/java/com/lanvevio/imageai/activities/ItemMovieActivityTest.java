/*
 * Tests ItemMovieActivity's list modes, picked by the type_view_all_movies extra, against
 * StubServer: 1 lists now-playing movies in pages, 5 shows a provider grid and 6 shows one
 * provider's movies. It also covers content blocking, the retry limit for failing answers, the
 * offline view and the finish when no type is given. Static flags and the server are reset after
 * each test, so tests do not leak into one another.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvevio.imageai.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import config.ApiConstants;
import ej.FeatureFlags;
import model.Movie;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ItemMovieActivityTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Requests go to the local server under its 3/ path, which is where logged answers such as
        // GET /3/movie/now_playing come from.
        FeatureFlags.tmdbApiUrl = StubServer.baseUrl(server) + "3/";
        ApiConstants.API_KEY = "stub-tmdb-key";
    }

    @After
    public void stopServer() {
        server.stop(0);
        FeatureFlags.contentBlocker = false;
        FeatureFlags.blockMovies = "";
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of a looper idle and a 20 ms sleep, about 5 seconds, stopping early
        // once the condition holds; the final idle and assert then fail the test if it never did.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** How often the stand-in gave this answer ("GET path -> status"), once the app has had time to ask again. */
    static long answeredAfterRetries(String answer) throws InterruptedException {
        // Waits until the answer has been logged 4 times, then idles 10 more rounds of 30 ms so
        // that a fifth attempt, if there is one, would be counted too.
        waitFor(() -> StubServer.requests.stream().filter(answer::equals).count() >= 4);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        return StubServer.requests.stream().filter(answer::equals).count();
    }

    /** Makes the stand-in answer each path with a server error from now on. */
    static void failing(HttpServer server, String... paths) {
        for (String path : paths) {
            server.createContext(path, exchange -> StubServer.replyJson(exchange, 500, "{}"));
        }
    }

    private static ActivityController<ItemMovieActivity> open(Intent intent) {
        return Robolectric.buildActivity(ItemMovieActivity.class, intent).setup();
    }

    private static Intent type(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ItemMovieActivity.class).putExtra("type_view_all_movies", type);
    }

    @Test
    public void nowShowingListsTheStandInsMoviesAndLoadsPageTwoOnScroll() throws Exception {
        ActivityController<ItemMovieActivity> controller = open(type(1));
        ItemMovieActivity activity = controller.get();
        assertEquals("Now Showing Movies", activity.getTitle().toString());
        waitFor(() -> activity.movieList.size() == 20 && activity.recyclerView.getChildCount() > 0);
        assertEquals("Harbour Lights", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        activity.recyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("movie_id", -1));
        // Once page one is in, pageIndex already points at the next page to ask for, 2.
        assertEquals(2, activity.pageIndex);
        // The pause and idle give any page request made without a scroll time to land; the size
        // must still be 20.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no page is asked for before a scroll", 20, activity.movieList.size());

        // Bringing row 19, the last one loaded, into view is what must trigger page 2.
        activity.recyclerView.scrollToPosition(19);
        // Page 2 holds 5 movies; the one without a poster is left out, and it is the last page.
        waitFor(() -> activity.movieList.size() == 24);
        assertTrue(activity.isLastPage);

        controller.destroy();
        // Destroying the screen must cancel the call still held in moviesCall.
        assertTrue(activity.moviesCall.isCanceled());
    }

    @Test
    public void blockedIdsAreLeftOutOnlyWhileTheContentBlockerIsOn() throws Exception {
        // Malformed entries such as x and the blank one must be skipped without breaking the
        // parse; with the blocker on, 1002 and 1003 are removed, so 20 rows become 18 and 1004
        // follows 1001.
        FeatureFlags.blockMovies = "1002, x, ,1003";
        ItemMovieActivity unblocked = open(type(1)).get();
        waitFor(() -> unblocked.movieList.size() == 20);
        assertEquals(1002, ((Movie) unblocked.movieList.get(1)).getId());

        FeatureFlags.contentBlocker = true;
        ItemMovieActivity blocked = open(type(1)).get();
        waitFor(() -> blocked.movieList.size() == 18);
        assertEquals(1001, ((Movie) blocked.movieList.get(0)).getId());
        assertEquals(1004, ((Movie) blocked.movieList.get(1)).getId());
    }

    @Test
    public void aTapOnAProviderOpensItsMoviesTitledWithItsName() throws Exception {
        ItemMovieActivity grid = open(type(5)).get();
        assertEquals("Movies Providers", grid.getTitle().toString());
        // The provider without a logo is left out.
        waitFor(() -> grid.providers.size() == 3 && grid.recyclerView.getChildCount() == 3);
        grid.recyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(ItemMovieActivity.class.getName(), next.getComponent().getClassName());
        // The tap opens the same activity again in mode 6, for the first provider, id 8.
        assertEquals(6, next.getIntExtra("type_view_all_movies", -1));
        assertEquals(8, next.getIntExtra("provider_id", -1));

        ItemMovieActivity provider = open(next).get();
        // The title is built from the provider's name.
        assertEquals("Movies On Streamflix", provider.getTitle().toString());
        // Provider 8 has 17 movies, one of them without a poster: one page, most popular first.
        waitFor(() -> provider.movieList.size() == 16);
        assertEquals(1001, ((Movie) provider.movieList.get(0)).getId());
        assertEquals(1003, ((Movie) provider.movieList.get(1)).getId());
        // There is only one page, so isLastPage is set without any scroll.
        assertTrue(provider.isLastPage);
    }

    @Test
    public void aListOrProviderAnswerThatKeepsFailingIsAskedForThreeMoreTimesOnly() throws Exception {
        // The server answers this key with 401 on both paths, as the expected answer strings show.
        ApiConstants.API_KEY = "rejected-key";
        open(type(1));
        open(type(5));
        // 4 answers are the first request plus three retries, and no fifth arrives within the
        // extra wait.
        assertEquals(4, answeredAfterRetries("GET /3/movie/now_playing -> 401"));
        assertEquals(4, answeredAfterRetries("GET /3/watch/providers/movie -> 401"));
    }

    @Test
    public void offlineShowsNoInternetAndNoTypeFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ItemMovieActivity offline = open(type(1)).get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), offline.emptyView.getText().toString());
        assertEquals(View.VISIBLE, offline.parent.getVisibility());
        // A null moviesCall shows that no request was made while offline.
        assertEquals(null, offline.moviesCall);

        // Without the type extra, the activity finishes at once.
        assertTrue(open(new Intent(RuntimeEnvironment.getApplication(), ItemMovieActivity.class)).get().isFinishing());
    }
}
