/*
 * Drives MainActivity's bottom navigation to the home and more tabs and checks that their rows
 * open the expected screens, then signs in and checks that a movie added from its detail screen
 * appears in the wish list.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvevio.imageai.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ej.FeatureFlags;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeMoreSectionsTest {

    private static MainActivity main() {
        // commit writes synchronously, so the flag is stored before the activity is built; apply
        // could still be pending.
        RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE)
                .edit().putBoolean("firstTime", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeAndMoreRowsOpenContinueWatchingMyListAndSignIn() {
        MainActivity activity = main();
        // Each row holds a navigation item, a view id in that tab and the activity class its click
        // must start.
        Object[][] rows = {
                {R.id.navigation_home, R.id.row_continue_watching, ItemRecentActivity.class},
                {R.id.navigation_more, R.id.row_my_list, ItemWishListActivity.class},
                {R.id.navigation_more, R.id.row_sign_in, TraktLoginActivity.class},
        };
        for (Object[] row : rows) {
            activity.bottomNavigation.setSelectedItemId((int) row[0]);
            // Idling lets the tab switch finish, so the row's view exists before findViewById.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById((int) row[1]).performClick();
            assertEquals(((Class<?>) row[2]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void signingInFromMoreLetsAMovieJoinMyList() throws Exception {
        HttpServer server = StubServer.start();
        // Points TMDB requests at the local server for the movie details used below.
        FeatureFlags.tmdbApiUrl = StubServer.baseUrl(server) + "3/";
        MainActivity activity = main();
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_more);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.row_sign_in).performClick();
        TraktLoginActivity login = Robolectric.buildActivity(TraktLoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // After the first child of the login screen's content view is clicked, that screen must be
        // finishing.
        assertTrue(login.isFinishing());

        MovieDetailActivity2 movie = MovieDetailActivityTest.open(MovieDetailActivity2.class, 101).get();
        // Waiting for releaseDate makes sure the details have loaded before the watchlist button
        // is pressed.
        MovieDetailActivityTest.waitFor(() -> movie.releaseDate != null);
        movie.favoriteButton.performClick();
        RecyclerView movies = ItemWishListActivityTest.tab(Robolectric.buildActivity(ItemWishListActivity.class).setup().get(), 0);
        // Exactly one row must appear in tab 0, carrying the detail screen's movie title.
        MovieDetailActivityTest.waitFor(() -> movies.getChildCount() == 1);
        assertEquals("The Long Harbour", ((TextView) movies.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        server.stop(0);
    }
}
