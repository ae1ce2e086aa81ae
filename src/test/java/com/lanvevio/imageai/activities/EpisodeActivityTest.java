/*
 * Opens the episode list of show 100 against StubServer and checks what tapping an episode does:
 * an aired one starts LinksActivity with its numbers, a future one shows a toast, a blocked show
 * starts nothing, and one with a saved playback address asks first and can go straight to the
 * player. The static flags changed here are reset after each test because they outlive the
 * activity.
 */
package com.lanvevio.imageai.activities;

import static com.lanvevio.imageai.activities.ShowDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import config.ApiConstants;
import ej.FeatureFlags;
import li.AnalyticsHelper;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EpisodeActivityTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        ApiConstants.API_KEY = "test-key";
    }

    @After
    public void stopServer() {
        FeatureFlags.contentBlocker = false;
        FeatureFlags.blockTvshows = "";
        server.stop(0);
    }

    private EpisodeActivity open(int season) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeActivity.class)
                .putExtra("title", "Harbor Lights").putExtra("seasonTitle", "Season " + season)
                .putExtra("seasonNo", season).putExtra("tvId", 100)
                .putExtra("backDrop", "backdrop.png").putExtra("poster", "poster.png");
        EpisodeActivity activity = Robolectric.buildActivity(EpisodeActivity.class, intent).setup().get();
        // The list is measured only after idleUntil has returned for a set adapter, so the
        // episodes are there to lay out.
        idleUntil(() -> activity.adapter != null);
        RecyclerView list = activity.seasonRecyclerView;
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition in tap would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static void tap(EpisodeActivity activity, int position) {
        activity.seasonRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsTheSeasonsEpisodesAndAnAiredOneOpensTheLinks() throws Exception {
        EpisodeActivity activity = open(2);
        assertEquals("Season 2", ((TextView) activity.findViewById(R.id.tvEpisodeHeader)).getText().toString());
        // StubServer's season 2 holds two episodes: position 0 has aired and position 1 has not,
        // which the next test relies on.
        assertEquals(2, activity.adapter.getItemCount());

        tap(activity, 0);
        Intent links = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanvevio.imageai.activities.LinksActivity", links.getComponent().getClassName());
        assertEquals("tvshow", links.getStringExtra("type"));
        assertEquals("number", links.getStringExtra("server"));
        // The int extras tvId 100 and seasonNo 2 come back as strings, and episode numbers count
        // from 1 while list positions count from 0.
        assertEquals("100", links.getStringExtra("videoID"));
        assertEquals("2", links.getStringExtra("seasonNo"));
        assertEquals("1", links.getStringExtra("episodeNo"));
        assertEquals("poster.png", links.getStringExtra("castImageUrl"));
        // The expected value is made with the activity's own formatDate, so the test does not
        // depend on the date format.
        assertEquals(EpisodeActivity.formatDate("2020-05-08"), links.getStringExtra("videoDate"));
    }

    @Test
    public void aFutureEpisodeIsNotPublishedAndABlockedShowDoesNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EpisodeActivity activity = open(2);
        tap(activity, 1);
        assertEquals(context.getString(R.string.episode_not_published), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        FeatureFlags.contentBlocker = true;
        // A comma-separated string with spaces; id 100 being in it is enough to stop the tap, with
        // no links screen started.
        FeatureFlags.blockTvshows = "7, 100";
        tap(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedProgressAsksAndContinueOpensThePlayer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // These calls record a player event and a playback position for show 100; the assertions
        // below show they belong to season 1, episode 2, whose tap brings up the dialog.
        AnalyticsHelper.logPlayerEvent(context, "100", "tt100", "cast.png", "Harbor Lights", "2019-05-03", "tvshow", "1", "2");
        AnalyticsHelper.logPlayback(context, "100", "1", "2", "tvshow", "1000", "2000", "http://127.0.0.1/s1e2.m3u8", "exoplayer");
        EpisodeActivity activity = open(1);
        tap(activity, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted, so the started player intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanvevio.imageai.videoplayer.PlayerActivity", player.getComponent().getClassName());
        assertEquals("http://127.0.0.1/s1e2.m3u8", player.getStringExtra("url"));
        assertEquals("2", player.getStringExtra("episodeNo"));

        // Episode 1 of the same season has no saved address: no dialog, straight to the links.
        ShadowDialog.reset();
        tap(activity, 0);
        // reset cleared the latest dialog, so null here means this tap opened none.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("com.lanvevio.imageai.activities.LinksActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
