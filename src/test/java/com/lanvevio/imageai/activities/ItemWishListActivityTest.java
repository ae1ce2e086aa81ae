/*
 * Tests the My List screen, ItemWishListActivity, which shows saved movies and shows in two tabs,
 * each a fragment with its own RecyclerView. Items are saved through FavoritesManager before the
 * activity is built, so the tab fragments find them when they load. tab selects a tab, lets the
 * fragment attach, and returns its list once an adapter is set. The tests then check the row
 * title, the intent a tap starts, and the empty-tab message.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvevio.imageai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import favorites.FavoritesManager;

@RunWith(RobolectricTestRunner.class)
public class ItemWishListActivityTest {

    /**
     * Assumes the fragment at index position in the fragment manager belongs to the tab at the
     * same position. The method is package-visible and static so other tests can reuse it.
     */
    static RecyclerView tab(ItemWishListActivity activity, int position) throws Exception {
        activity.tabLayout.getTabAt(position).performClick();
        // Without idling the main looper, the selected tab's fragment or its view may not exist
        // yet when getFragments is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().getFragments().get(position).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view_favs);
        // The adapter is attached after the list view exists, so the test polls for it before
        // callers read rows.
        ItemMovieActivityTest.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void myListShowsTheSavedMovieAndShowEachInItsTabAndATapOpensIt() throws Exception {
        // Saved as the movie and show screens save them.
        FavoritesManager.addMovie(RuntimeEnvironment.getApplication(), 101, "/m.jpg", "The Long Road", "2024-01-01");
        // Movies are saved with addMovie and shows with addFavorite. Each tab should list only its
        // own kind.
        FavoritesManager.addFavorite(RuntimeEnvironment.getApplication(), 200, "/s.jpg", "Harbor Patrol", "2023-05-05");
        ItemWishListActivity activity = Robolectric.buildActivity(ItemWishListActivity.class).setup().get();
        assertEquals("My List", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Movies", ((TextView) activity.tabLayout.getTabAt(0)).getText().toString());
        assertEquals("TV Shows", ((TextView) activity.tabLayout.getTabAt(1)).getText().toString());

        // Each row holds the expected title, the activity class a tap starts, the id extra key,
        // and the id as text, which is parsed for the comparison below.
        String[][] tabs = {{"The Long Road", MovieDetailActivity2.class.getName(), "movie_id", "101"},
                {"Harbor Patrol", ShowDetailActivity.class.getName(), "tv_show_id", "200"}};
        for (int i = 0; i < 2; i++) {
            RecyclerView list = tab(activity, i);
            // Each tab has exactly one saved item, so exactly one row is expected.
            ItemMovieActivityTest.waitFor(() -> list.getChildCount() == 1);
            assertEquals(tabs[i][0], ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
            list.getChildAt(0).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(tabs[i][1], started.getComponent().getClassName());
            assertEquals(Integer.parseInt(tabs[i][3]), started.getIntExtra(tabs[i][2], -1));
        }
    }

    @Test
    public void aTabWithNothingSavedSaysSo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FavoritesManager.addMovie(RuntimeEnvironment.getApplication(), 101, "/m.jpg", "The Long Road", "2024-01-01");
        ItemWishListActivity activity = Robolectric.buildActivity(ItemWishListActivity.class).setup().get();
        RecyclerView movies = tab(activity, 0);
        // The empty label is a sibling of the list in the same fragment, found through the list's
        // parent. It stays gone on a tab that has an item.
        assertEquals(View.GONE, ((View) movies.getParent()).findViewById(R.id.tv_noitem_favs).getVisibility());
        RecyclerView shows = tab(activity, 1);
        // Nothing is saved as a show, so the shows tab has an empty adapter and shows the no_favs
        // text instead.
        assertEquals(0, shows.getAdapter().getItemCount());
        TextView empty = ((View) shows.getParent()).findViewById(R.id.tv_noitem_favs);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(R.string.no_favs), empty.getText().toString());
    }
}
