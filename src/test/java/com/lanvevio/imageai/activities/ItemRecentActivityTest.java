/*
 * Checks the Continue Watching screen, ItemRecentActivity, by recording playback events through
 * AnalyticsHelper.logPlayerEvent as the player does and then building the activity over them. The
 * first test checks three things about the RecyclerView: rows are ordered by last play, each title
 * appears once, and a tap starts the matching detail screen. The second test drives the delete-all
 * menu through its confirmation dialog and reads the store back through
 * AnalyticsHelper.getRecentItems. Both tests use the application context as the store, so the
 * events logged earlier in a test are what the activity lists.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvevio.imageai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import li.AnalyticsHelper;

@RunWith(RobolectricTestRunner.class)
public class ItemRecentActivityTest {

    // What the player writes when it opens a title.
    private static void play(String id, String type, String title, String season, String episode) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsHelper.logPlayerEvent(context, id, "tt" + id, "http://127.0.0.1/" + id + ".jpg", title, "2024", type, season, episode);
        // The 5 ms pause keeps successive events apart in time, so the last-played-first order the
        // test checks does not hinge on two events sharing a clock reading.
        Thread.sleep(5);
    }

    private static String titleAt(ItemRecentActivity activity, int position) {
        // getChildAt indexes laid-out child views, not adapter positions. That matches list order
        // only while every row is on screen, which holds for the two rows used here.
        return ((TextView) activity.recyclerView.getChildAt(position).findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void continueWatchingListsWhatWasPlayedLastFirstOncePerTitleAndATapOpensItsScreen() throws Exception {
        // There are three events but only two titles. Show 200 is played twice, episode 1 then
        // episode 2, with movie 101 in between. So the show is expected first, because it was
        // played last, and only once.
        play("200", "tvshow", "Harbor Patrol", "1", "1");
        play("101", "movie", "The Long Road", null, null);
        play("200", "tvshow", "Harbor Patrol", "1", "2");
        ItemRecentActivity activity = Robolectric.buildActivity(ItemRecentActivity.class).setup().get();
        assertEquals("Continue Watching", activity.getTitle().toString());
        // Rows appear after loading, so the test polls until exactly two are laid out rather than
        // reading the list straight after setup.
        ItemMovieActivityTest.waitFor(() -> activity.recyclerView.getChildCount() == 2);
        assertEquals("Harbor Patrol", titleAt(activity, 0));
        assertEquals("The Long Road", titleAt(activity, 1));
        // coordinatorLayout holds the empty-state message and stays hidden while there are rows.
        assertEquals(View.GONE, activity.coordinatorLayout.getVisibility());

        // Row 0 is the tvshow entry, so it must start ShowDetailActivity with tv_show_id as the
        // int 200, parsed from the string id. Row 1 must start MovieDetailActivity2 with movie_id
        // 101.
        activity.recyclerView.getChildAt(0).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(200, show.getIntExtra("tv_show_id", -1));
        activity.recyclerView.getChildAt(1).performClick();
        Intent movie = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity2.class.getName(), movie.getComponent().getClassName());
        assertEquals(101, movie.getIntExtra("movie_id", -1));
    }

    @Test
    public void deleteAllEmptiesTheStoreOnlyOnceConfirmed() throws Exception {
        play("101", "movie", "The Long Road", null, null);
        ItemRecentActivity activity = Robolectric.buildActivity(ItemRecentActivity.class).setup().get();
        Context context = RuntimeEnvironment.getApplication();

        // The first attempt is dismissed with the negative button. The store must still hold its
        // one item, which proves nothing is deleted before confirmation.
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the dialog button posted before the store is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AnalyticsHelper.getRecentItems(context, false).size());

        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.delete_all_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming empties the store, hides the list and shows the empty container with the
        // no_recent_items text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AnalyticsHelper.getRecentItems(context, false).isEmpty());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, activity.coordinatorLayout.getVisibility());
        assertEquals(context.getString(R.string.no_recent_items), activity.noItemTextView.getText().toString());
    }
}
