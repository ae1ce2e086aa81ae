/*
 * Robolectric tests of the TV show detail screen. Unlike the movie tests, each test starts its own
 * stub server. Before each test, the API URL, the image URL system property and the API key all
 * point at that server. open() builds the screen with a "tv_show_id" extra and keeps its
 * controller in a field, so @After can destroy it before the server stops. Results arrive on other
 * threads, so idleUntil pumps the main looper until the rows, seasons or overview reach the
 * awaited state. The tests cover the details and rows, season clicks, resuming saved progress, the
 * favourite toggle, the truncated overview and retry limits.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import config.ApiConstants;
import ej.FeatureFlags;
import favorites.FavoritesManager;
import bj.TvShow;
import li.AnalyticsHelper;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShowDetailActivityTest {
    private HttpServer server;
    private ActivityController<ShowDetailActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        FeatureFlags.tmdbApiUrl = StubServer.baseUrl(server) + "3/";
        // The rows' adapters (shared with the movie and list screens) load from this setting.
        System.setProperty("imageai.image.url", StubServer.baseUrl(server) + "t/p/");
        ApiConstants.API_KEY = "test-key";
    }

    @After
    public void stopServer() {
        // The activity is torn down while its server still exists, and the null check covers tests
        // that never set the field.
        if (controller != null) controller.destroy();
        server.stop(0);
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper and then sleeps 20 ms, for at most 250 rounds (about 5
        // s). The assert after the loop fails the test on timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private ShowDetailActivity open(int id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("tv_show_id", id);
        controller = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup();
        ShowDetailActivity activity = controller.get();
        // The seasons adapter is only set once the details have been applied. A non-empty similar
        // row shows that the row requests have come back as well.
        idleUntil(() -> activity.recyclerView.getAdapter() != null && activity.similarAdapter.getItemCount() > 0);
        return activity;
    }

    private static String text(ShowDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDetailsRowsAndSeasonsAndASeasonOpensItsEpisodes() throws Exception {
        ShowDetailActivity activity = open(100);
        idleUntil(() -> activity.castAdapter.getItemCount() > 0 && activity.trailerAdapter.getItemCount() > 0);
        assertEquals("Harbor Lights", text(activity, R.id.text_view_title_movie_detail));
        assertEquals("Luces del Puerto", text(activity, R.id.detailsOgTitle));
        assertEquals("Drama, Mystery", text(activity, R.id.contentGenre));
        assertEquals("2019", text(activity, R.id.releaseYear));
        // The expected value is formatted with the same default-locale String.format, so the test
        // holds whatever the decimal separator is. In an English locale, 8.26 becomes "8.3".
        assertEquals(String.format("%.1f", 8.26), text(activity, R.id.contentRating));
        assertEquals("3 Seasons", text(activity, R.id.text_view_runtime));
        assertEquals("es", text(activity, R.id.detailsLang));
        assertEquals("2019-05-03", text(activity, R.id.firstEpiDate));
        assertEquals("2021-06-11", text(activity, R.id.lastEpiDate));
        assertEquals("Ended", text(activity, R.id.showStatus));
        assertEquals("https://harbor-lights.example", text(activity, R.id.movieLink));
        assertTrue(text(activity, R.id.contentDesc).startsWith("A lighthouse keeper's family"));
        // Rows keep named cast, YouTube trailers and similar shows with a poster.
        assertEquals(2, activity.castAdapter.getItemCount());
        assertEquals(1, activity.trailerAdapter.getItemCount());
        assertEquals(1, activity.similarAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relatedText).getVisibility());
        // With no saved progress, the play button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.play_btn).getVisibility());

        // The specials (no episodes) and the season without a date are left out.
        RecyclerView seasons = activity.recyclerView;
        assertEquals(2, seasons.getAdapter().getItemCount());
        // The exact width and AT_MOST height let the list bind view holders for both seasons.
        // Without layout, findViewHolderForAdapterPosition would return null.
        seasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        seasons.layout(0, 0, 1080, 1920);
        // Position 1 holds Season 2, because the filtered-out seasons are not in the adapter.
        seasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Harbor Lights", next.getStringExtra("title"));
        assertEquals("Season 2", next.getStringExtra("seasonTitle"));
        assertEquals(2, next.getIntExtra("seasonNo", 0));
        assertEquals(100, next.getIntExtra("tvId", 0));
        // The poster and backdrop are passed on as full URLs: the image property followed by the
        // image path.
        assertEquals(System.getProperty("imageai.image.url") + "/harbor_poster.png", next.getStringExtra("poster"));
        assertEquals(System.getProperty("imageai.image.url") + "/harbor_backdrop.png", next.getStringExtra("backDrop"));
    }

    @Test
    public void savedProgressShowsResumeAndOpensThePlayerWithTheSavedEntry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsHelper.logPlayerEvent(context, "100", "tt100", "cast.png", "Harbor Lights", "2020-05-08", "tvshow", "2", "1");
        // Season 2, episode 1 is saved at 60000 of 3000000, with its own stream URL.
        AnalyticsHelper.logPlayback(context, "100", "2", "1", "tvshow", "60000", "3000000", "http://127.0.0.1/s2e1.m3u8", "exoplayer");
        // An earlier episode played after it: the button still resumes the furthest one.
        AnalyticsHelper.logPlayerEvent(context, "100", "tt100", "cast.png", "Harbor Lights", "2019-05-17", "tvshow", "1", "3");
        AnalyticsHelper.logPlayback(context, "100", "1", "3", "tvshow", "1000", "3000000", "http://127.0.0.1/s1e3.m3u8", "exoplayer");
        ShowDetailActivity activity = open(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_btn).getVisibility());
        // The label takes the form "Resume S<season>:E<episode>" and uses the saved S2E1 entry,
        // not the later S1E3.
        assertEquals("Resume S2:E1", text(activity, R.id.playButtonText));

        activity.findViewById(R.id.play_btn).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanvevio.imageai.videoplayer.PlayerActivity", player.getComponent().getClassName());
        // Season and episode travel as strings, taken unchanged from the saved entry.
        assertEquals("100", player.getStringExtra("videoID"));
        assertEquals("2", player.getStringExtra("seasonNo"));
        assertEquals("1", player.getStringExtra("episodeNo"));
        assertEquals("http://127.0.0.1/s2e1.m3u8", player.getStringExtra("url"));
        assertEquals("tt100", player.getStringExtra("imdbID"));
        assertTrue(player.getBooleanExtra("fromContinueWatching", false));
    }

    @Test
    public void theFavouriteNeedsASignedInUserAndThenTogglesTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShowDetailActivity activity = open(200);
        View favourite = activity.findViewById(R.id.image_button_fav_movie_detail);
        favourite.performClick();
        assertEquals(context.getString(R.string.login_now), ShadowToast.getTextOfLatestToast());
        assertFalse(FavoritesManager.isFavorite(context, 200));

        // Writes the same session key that MovieDetailActivityTest.signIn writes, so the next
        // click is treated as signed in.
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("access_token", "t").commit();
        favourite.performClick();
        assertTrue(FavoritesManager.isFavorite(context, 200));
        // Shows are stored under the "tvshow" type, and the stored entry keeps the show's name.
        assertEquals("Copper Valley", FavoritesManager.getFavorites(context, "tvshow", TvShow.class).get(0).getName());
        assertEquals(context.getString(R.string.added_watchlist), ShadowToast.getTextOfLatestToast());
        favourite.performClick();
        assertFalse(FavoritesManager.isFavorite(context, 200));
        assertEquals(context.getString(R.string.removed_watchlist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongOverviewEndsInMoreWhichOpensTheFullText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("tv_show_id", 300);
        controller = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup();
        ShowDetailActivity activity = controller.get();
        // The truncated text ends in "...  more" with two spaces; that ending is the signal that
        // the reply has been laid out.
        idleUntil(() -> activity.overviewText.getText().toString().endsWith("...  more"));
        Spanned overview = (Spanned) activity.overviewText.getText();
        // The one clickable span must cover exactly the word "more", not the ellipsis.
        ClickableSpan[] more = overview.getSpans(0, overview.length(), ClickableSpan.class);
        assertEquals("more", overview.subSequence(overview.getSpanStart(more[0]), overview.getSpanEnd(more[0])).toString());

        // Calls the span's onClick directly, the same path a tap would take. The idle that follows
        // lets the dialog show.
        more[0].onClick(activity.overviewText);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The dialog holds the whole overview, from its first words to its last.
        assertTrue(message.startsWith("Midnight: the station opens.") && message.endsWith("or tries to."));

        // The similar row keeps its posters side by side, each narrower than the row.
        idleUntil(() -> activity.similarAdapter.getItemCount() == 2);
        activity.relatedRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        activity.relatedRv.layout(0, 0, 1080, 1920);
        assertTrue(activity.relatedRv.getChildAt(0).getWidth() < activity.relatedRv.getWidth());

        // Lines that hold fewer than ten characters in all leave only the "more".
        ShowDetailActivity countdown = Robolectric.buildActivity(ShowDetailActivity.class, intent.putExtra("tv_show_id", 400)).setup().get();
        // putExtra replaces the id on the same intent. This second activity is not stored in
        // controller, so @After does not destroy it.
        idleUntil(() -> countdown.overviewText.getText().toString().equals("...  more"));
    }

    @Test
    public void requestsThatKeepFailingAreAskedForFourTimesAtMost() throws Exception {
        // Only the three row paths fail. Show 999 still gets its own 404 from the server.
        String[] rows = {"/3/tv/100/credits", "/3/tv/100/similar", "/3/tv/100/videos"};
        ItemMovieActivityTest.failing(server, rows);
        // Both screens are started before any count is checked, so the retries of both run in
        // parallel.
        for (int id : new int[]{999, 100}) {
            Robolectric.buildActivity(ShowDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("tv_show_id", id)).setup();
        }
        // Every failing request, whether 404 or 500, is expected to be made exactly four times.
        assertEquals(4, ItemMovieActivityTest.answeredAfterRetries("GET /3/tv/999 -> 404"));
        for (String row : rows) {
            assertEquals(row, 4, ItemMovieActivityTest.answeredAfterRetries("GET " + row + " -> 500"));
        }
    }
}
