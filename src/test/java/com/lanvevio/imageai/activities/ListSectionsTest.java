/*
 * Checks that each list row in the main screen's Movies, TV Shows and Discover sections starts the
 * right list activity with the right type extra. The firstTime preference is stored as false
 * first, so the terms dialog does not cover MainActivity. Each table row gives the
 * bottom-navigation item, the target activity, the extra key, the row view ids in order, and the
 * type of the first row. Row i must send that base plus i.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanvevio.imageai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListSectionsTest {

    @Test
    public void eachSectionRowOpensItsListScreenWithItsType() {
        // commit() writes synchronously, so the value is stored before MainActivity reads it
        // during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE)
                .edit().putBoolean("firstTime", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For example, Movies has base 1, so now showing sends 1, popular 2, upcoming 3 and top
        // rated 4. The Discover provider rows send 5, the provider-grid type.
        Object[][] sections = {
                {R.id.navigation_movies, ItemMovieActivity.class, "type_view_all_movies", new int[]{R.id.row_now_showing_movies,
                        R.id.row_popular_movies, R.id.row_upcoming_movies, R.id.row_top_rated_movies}, 1},
                {R.id.navigation_shows, ItemShowsActivity.class, "type_view_all_tv_shows", new int[]{R.id.row_airing_today_tv_shows,
                        R.id.row_on_the_air_tv_shows, R.id.row_popular_tv_shows, R.id.row_top_rated_tv_shows}, 1},
                {R.id.navigation_discover, ItemMovieActivity.class, "type_view_all_movies", new int[]{R.id.row_movies_providers}, 5},
                {R.id.navigation_discover, ItemShowsActivity.class, "type_view_all_tv_shows", new int[]{R.id.row_tv_shows_providers}, 5},
        };
        for (Object[] section : sections) {
            activity.bottomNavigation.setSelectedItemId((int) section[0]);
            // Idling lets the selected section's fragment attach, so its row views can be found.
            shadowOf(Looper.getMainLooper()).idle();
            int[] rows = (int[]) section[3];
            for (int i = 0; i < rows.length; i++) {
                activity.findViewById(rows[i]).performClick();
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(((Class<?>) section[1]).getName(), started.getComponent().getClassName());
                // The extra is read with default -1, so a missing extra fails the comparison
                // rather than matching by accident.
                assertEquals((int) section[4] + i, started.getIntExtra((String) section[2], -1));
            }
        }
    }
}
