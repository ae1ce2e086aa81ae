/*
 * Tests the TV list screen, ItemShowsActivity, whose list kind comes from the int extra
 * type_view_all_tv_shows. Before each test, a fresh StubServer is started, and
 * FeatureFlags.tmdbApiUrl and ApiConstants.API_KEY are pointed at it, so every request the
 * activity makes is answered locally. Type 1 is used to check paging, retry limits, id blocking
 * and offline handling. Type 5 is the provider grid, whose taps open type 6 filtered to one
 * provider. FeatureFlags fields are static, so stopServer resets the blocker flags that tests set;
 * otherwise they would leak into later tests.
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

import config.ApiConstants;
import ej.FeatureFlags;
import bj.TvShow;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ItemShowsActivityTest {
    /**
     * One server per test, started in startServer and stopped in stopServer.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // The "3/" suffix makes request paths read "/3/...", which is the form the logged lines
        // such as "GET /3/tv/airing_today -> 401" take.
        FeatureFlags.tmdbApiUrl = StubServer.baseUrl(server) + "3/";
        ApiConstants.API_KEY = "stub-tmdb-key";
    }

    @After
    public void stopServer() {
        server.stop(0);
        FeatureFlags.contentBlocker = false;
        FeatureFlags.blockTvshows = "";
    }

    private static ActivityController<ItemShowsActivity> open(Intent intent) {
        // setup() runs create, start and resume, so the first page request is already under way
        // when this returns.
        return Robolectric.buildActivity(ItemShowsActivity.class, intent).setup();
    }

    /**
     * Builds an explicit intent for ItemShowsActivity carrying only the list type. For example,
     * type(1) gives the airing-today list.
     */
    private static Intent type(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ItemShowsActivity.class).putExtra("type_view_all_tv_shows", type);
    }

    @Test
    public void aListThatKeepsFailingIsAskedForThreeMoreTimesOnly() throws Exception {
        // With this key, the stub answers 401. Four answered requests means the first try plus
        // exactly three retries, and none after that.
        ApiConstants.API_KEY = "rejected-key";
        open(type(1));
        assertEquals(4, ItemMovieActivityTest.answeredAfterRetries("GET /3/tv/airing_today -> 401"));
    }

    @Test
    public void airingTodayListsTheStandInsShowsFromPageOneAndLoadsPageTwoOnScroll() throws Exception {
        ActivityController<ItemShowsActivity> controller = open(type(1));
        ItemShowsActivity activity = controller.get();
        assertEquals("Airing Today TV Shows", activity.getTitle().toString());
        // Page one holds 20 shows. The wait also needs laid-out rows before it reads child 0.
        ItemMovieActivityTest.waitFor(() -> activity.shows.size() == 20 && activity.recyclerView.getChildCount() > 0);
        assertEquals("Harbor Patrol", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        activity.recyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2001, detail.getIntExtra("tv_show_id", -1));
        // pageIndex already points at the next page to ask for once page one is in.
        assertEquals(2, activity.pageIndex);
        // The pause and idle give any unrequested page load a chance to land. The size staying at
        // 20 proves paging waits for a scroll.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no page is asked for before a scroll", 20, activity.shows.size());

        // Scrolling to the last row of page one, index 19, is what triggers the page-two request.
        activity.recyclerView.scrollToPosition(19);
        // Page 2 holds 5 shows; the one without a poster is left out, and it is the last page.
        ItemMovieActivityTest.waitFor(() -> activity.shows.size() == 24);
        // isLoaded is expected to be true once the last page has been added, so no further pages
        // are requested.
        assertTrue(activity.isLoaded);

        controller.destroy();
        // Destroying the activity must cancel the list request it started.
        assertTrue(activity.airingTodayCall.isCanceled());
    }

    @Test
    public void blockedIdsAreLeftOutOnlyWhileTheContentBlockerIsOn() throws Exception {
        // The list mixes two real ids with junk entries ("x" and a blank). The expected drop from
        // 20 to 18 shows that only 2002 and 2003 are removed and the junk is skipped.
        FeatureFlags.blockTvshows = "2002, x, ,2003";
        ItemShowsActivity unblocked = open(type(1)).get();
        ItemMovieActivityTest.waitFor(() -> unblocked.shows.size() == 20);
        // With contentBlocker still off, the blocked id stays in place at index 1.
        assertEquals(2002, ((TvShow) unblocked.shows.get(1)).getId());

        FeatureFlags.contentBlocker = true;
        ItemShowsActivity blocked = open(type(1)).get();
        // With the blocker on, 2002 and 2003 are gone, so 2004 moves up to index 1 behind 2001.
        ItemMovieActivityTest.waitFor(() -> blocked.shows.size() == 18);
        assertEquals(2001, ((TvShow) blocked.shows.get(0)).getId());
        assertEquals(2004, ((TvShow) blocked.shows.get(1)).getId());
    }

    @Test
    public void aTapOnAProviderOpensItsShowsTitledWithItsName() throws Exception {
        ItemShowsActivity grid = open(type(5)).get();
        assertEquals("TV Shows Providers", grid.getTitle().toString());
        // The provider without a logo is left out.
        ItemMovieActivityTest.waitFor(() -> grid.providers.size() == 3 && grid.recyclerView.getChildCount() == 3);
        // The first provider tile has id 8. Tapping it reopens this activity as type 6, passing
        // provider_id.
        grid.recyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(ItemShowsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("type_view_all_tv_shows", -1));
        assertEquals(8, next.getIntExtra("provider_id", -1));

        // The test builds the screen from the captured intent itself, because Robolectric only
        // records the start.
        ItemShowsActivity provider = open(next).get();
        assertEquals("TV Shows On Streamflix", provider.getTitle().toString());
        // Provider 8 has 17 shows, one of them without a poster: one page, most popular first.
        ItemMovieActivityTest.waitFor(() -> provider.shows.size() == 16);
        // Only one page is loaded, so isLoaded is true straight away and the order is by
        // popularity, 2001 then 2003.
        assertEquals(2001, ((TvShow) provider.shows.get(0)).getId());
        assertEquals(2003, ((TvShow) provider.shows.get(1)).getId());
        assertTrue(provider.isLoaded);
    }

    @Test
    public void offlineShowsNoInternetAndNoTypeFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is treated as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ItemShowsActivity offline = open(type(1)).get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), offline.emptyView.getText().toString());
        assertEquals(View.VISIBLE, offline.coordinatorLayout.getVisibility());
        // Offline, no request is made at all, so airingTodayCall stays null and the no_internet
        // message shows in the empty view.
        assertEquals(null, offline.airingTodayCall);

        // An intent without the type extra makes the activity finish during setup.
        assertTrue(open(new Intent(RuntimeEnvironment.getApplication(), ItemShowsActivity.class)).get().isFinishing());
    }
}
