/*
 * Robolectric tests that start PlayerActivity from intents built by intent() and check what it
 * does: the address its web view loads, which layouts are visible, the dialogs it opens, the
 * activities it launches and the playback record that AnalyticsHelper.resolve reads back. One HTTP
 * server runs for the whole class, and its base address is the prefix for the stream addresses the
 * tests feed in. Work that finishes on other threads is awaited with waitFor, which moves the main
 * looper's clock forward between checks. The last tests call the activity's subtitle helpers and
 * PageScripts, MimeUtil and AdBlocker directly, with no playback running.
 */
package com.lanvevio.imageai.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvevio.imageai.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import adblock.AdBlocker;
import dj.SubtitleInfo;
import gj.MimeUtil;
import li.AnalyticsHelper;
import mi.MovieInfo;
import scripts.PageScripts;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Shared by every test: it is started once before the first test and stopped after the last
     * one, so all tests use the same address in base.
     */
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // base is taken from the running server, so stream addresses such as base +
        // "video/master.m3u8" point at this server.
        server = StubServer.start();
        base = StubServer.baseUrl(server);
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 makes HttpServer stop at once, without waiting for open exchanges to
        // finish.
        server.stop(0);
    }

    /**
     * Gives every test the same video (id "603", "The Matrix"). type is stored both as "type" and
     * as "videoCType". The "url" extra is the address the table test expects for movie key "array"
     * and tvshow key "server11".
     */
    private static Intent intent(String type, String serverKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("server", serverKey);
        intent.putExtra("videoID", "603");
        intent.putExtra("imdbID", "tt0133093");
        intent.putExtra("title", "The Matrix");
        intent.putExtra("castImageUrl", "https://image.example/poster.jpg");
        intent.putExtra("videoDate", "1999-03-30");
        intent.putExtra("videoCType", type);
        intent.putExtra("url", "https://example.org/fallback");
        // Season and episode are added only for tvshow, so a movie intent has neither, which is
        // why saved("movie", null, null) finds the movie record.
        if ("tvshow".equals(type)) {
            intent.putExtra("seasonNo", "2");
            intent.putExtra("episodeNo", "5");
        }
        return intent;
    }

    private static PlayerActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so the web player has
        // already loaded its first address when the test gets the activity.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static MovieInfo saved(String type, String season, String episode) {
        // Reads the stored playback record for video "603" under the given type, season and
        // episode; movies pass null for both.
        return AnalyticsHelper.resolve(RuntimeEnvironment.getApplication(), "603", type, season, episode);
    }

    /** Runs the main looper (and the clock) until the condition holds, for at most about 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass moves the looper clock 50 ms and sleeps 20 ms of real time so player and
        // download threads can post their results. 200 passes give about 10 s on the looper clock
        // but only about 4 s of real sleep.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold when the passes run out.
        assertTrue(condition.getAsBoolean());
    }

    private static String lastLoaded(PlayerActivity activity) {
        // Robolectric's shadow records the last address passed to loadUrl on the web view, which
        // the tests compare with the expected address.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static void tap(Dialog dialog, String item) {
        // Matches rows by the string form of each adapter item and clicks the first match, using
        // its position as both position and id.
        ListView list = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // A missing row fails the test with the text that was looked for.
        throw new AssertionError(item + " not listed");
    }

    @Test
    public void opensTheWebPlayerOnTheChosenServerAndRecordsIt() {
        PlayerActivity activity = start(intent("movie", "server2"));

        // For server2 and a movie, the address is base64UrlField2 with the title appended, not the
        // id.
        String address = PlayerActivity.base64UrlField2 + "The Matrix";
        assertEquals(address, lastLoaded(activity));
        assertEquals(View.VISIBLE, activity.webPlayerLayout.getVisibility());
        assertEquals("The Matrix", activity.titleText.getText().toString());
        MovieInfo record = saved("movie", null, null);
        assertEquals("The Matrix", record.getTitle());
        assertEquals("tt0133093", record.getImdbId());
        // The record's player type "webview" and its url show that opening the web player is saved
        // as a playback entry.
        assertEquals("webview", record.getPlayerType());
        assertEquals(address, record.getUrl());
    }

    @Test
    public void serverKeysPickTheirAddresses() {
        PlayerActivity activity = start(intent("movie", "server1"));
        Map<String, String> movie = new HashMap<>();
        movie.put("server1", PlayerActivity.base64UrlField7 + "603");
        movie.put("server2", PlayerActivity.base64UrlField2 + "The Matrix");
        movie.put("server3", PlayerActivity.base64UrlField3 + "The Matrix&server_name=vcu");
        movie.put("server4", PlayerActivity.base64UrlField4 + "603");
        movie.put("server5", PlayerActivity.base64UrlField5 + "603");
        movie.put("server6", PlayerActivity.base64UrlField6 + "The Matrix");
        movie.put("server7", PlayerActivity.base64UrlField1 + "603");
        movie.put("server8", PlayerActivity.base64UrlField8 + "603");
        movie.put("server9", PlayerActivity.base64UrlField9 + "603");
        movie.put("server10", PlayerActivity.base64UrlField10 + "603");
        movie.put("server11", PlayerActivity.base64UrlField11 + "603");
        movie.put("array", "https://example.org/fallback");
        Map<String, String> tvshow = new HashMap<>();
        tvshow.put("server1", PlayerActivity.base64UrlField12 + "603&season=2&episode=5");
        tvshow.put("server2", PlayerActivity.base64UrlField13 + "The Matrix&server_name=vcu");
        tvshow.put("server3", PlayerActivity.base64UrlField14 + "603-2-5");
        tvshow.put("server4", PlayerActivity.base64UrlField15 + "6032-5");
        tvshow.put("server5", PlayerActivity.base64UrlField16 + "The Matrix&season=2&episode=5");
        tvshow.put("server6", PlayerActivity.base64UrlField17 + "603&season=2&episode=5");
        tvshow.put("server7", PlayerActivity.base64UrlField18 + "603/2/5");
        tvshow.put("server8", PlayerActivity.base64UrlField19 + "603&s=2&e=5");
        tvshow.put("server9", PlayerActivity.base64UrlField20 + "603-2-5");
        tvshow.put("server10", PlayerActivity.base64UrlField21 + "603");
        tvshow.put("server11", "https://example.org/fallback");
        // The activity was started with a movie intent, so season and episode are set here for the
        // tvshow rows.
        activity.seasonNo = "2";
        activity.episodeNo = "5";
        for (String type : Arrays.asList("movie", "tvshow")) {
            activity.type = type;
            for (Map.Entry<String, String> entry : ("movie".equals(type) ? movie : tvshow).entrySet()) {
                activity.server = entry.getKey();
                activity.setupWebPlayer();
                assertEquals(type + " " + entry.getKey(), entry.getValue(), lastLoaded(activity));
                // The external button builds the same table and hands the address to the cast app.
                activity.externalBtn.performClick();
                // getNextStartedActivity removes the intent it returns, so each pass checks only
                // the intent that its own click started.
                Intent cast = shadowOf(activity).getNextStartedActivity();
                assertEquals(entry.getValue(), cast.getDataString());
                assertEquals("com.instantbits.cast.webvideo", cast.getPackage());
            }
        }
    }

    @Test
    public void sniffedStreamPlaysInExoPlayerAndAnErrorOffersTheWebPlayer() throws Exception {
        PlayerActivity activity = start(intent("movie", "server2"));
        String stream = base + "video/master.m3u8";

        // A script address that passes through shouldOverrideUrlLoading adds nothing to the
        // playlist.
        activity.webClient.shouldOverrideUrlLoading(activity.webView, "https://player.example/app.js");
        assertTrue(activity.playlist.isEmpty());
        // The same stream is reported twice and the playlist still holds one entry, so a repeated
        // address is not added again.
        activity.webClient.onLoadResource(activity.webView, stream);
        activity.webClient.onLoadResource(activity.webView, stream);

        assertEquals(1, activity.playlist.size());
        assertEquals(stream, activity.videoUrl);
        assertEquals(View.VISIBLE, activity.player_layout.getVisibility());
        assertEquals(View.GONE, activity.webPlayerLayout.getVisibility());
        // When the stream is handed to the player, the web view is cleared with about:blank and
        // its layout is hidden.
        assertEquals("about:blank", lastLoaded(activity));
        // The stand-in server has no such stream: the player records its try, fails and offers the web player.
        waitFor(() -> "exoplayer".equals(saved("movie", null, null).getPlayerType()));
        assertEquals(stream, saved("movie", null, null).getUrl());
        // Waits until an AlertDialog is showing: the player error is reported in such a dialog. By
        // then sniffing is already off.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.sniffing);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the work posted by the positive button finish before the layouts
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.webPlayerLayout.getVisibility());
        assertEquals(PlayerActivity.base64UrlField2 + "The Matrix", lastLoaded(activity));
        // With the web player back, a different stream address still leaves the playlist at one
        // entry.
        activity.webClient.onLoadResource(activity.webView, base + "video/other.m3u8");
        assertEquals(1, activity.playlist.size());
    }

    @Test
    public void trackDialogsResizeAndLockWorkOnThePlayingMedia() throws Exception {
        PlayerActivity activity = start(intent("movie", "server2"));
        File wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "silence.wav");
        // 8000 samples per second × 2 bytes (mono, 16-bit) × 30 s = 480000 bytes of silent audio.
        int bytes = 8000 * 2 * 30;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte PCM WAV header: the RIFF size is 36 + data bytes (the file length minus 8),
        // the format chunk is 16 bytes long, format 1 is PCM, with 1 channel at 8000 Hz, a byte
        // rate of 16000 and 2-byte frames of 16 bits.
        header.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(header.array());
            out.write(new byte[bytes]);
        }
        // The WAV is loaded as the playing media through addSubtitleTrack, with the other three
        // arguments null.
        activity.addSubtitleTrack(Uri.fromFile(wav).toString(), null, null, null);
        // Robolectric's AudioTrack takes every written frame as played at once, so the clip would reach its end
        // within a few steps of the clock, and the end releases the player and closes the screen: it loops instead.
        activity.player.setRepeatMode(Player.REPEAT_MODE_ONE);
        // The track dialogs need mapped track info, which exists only after the player has
        // prepared the clip.
        waitFor(() -> activity.trackSelector.getCurrentMappedTrackInfo() != null);
        // grey_60 is the colour the quality button shows for this clip, which has audio only.
        assertEquals(activity.getResources().getColor(R.color.grey_60), activity.img_quality.getCurrentTextColor());

        activity.img_audio.performClick();
        Dialog audio = ShadowDialog.getLatestDialog();
        assertTrue(audio.isShowing());
        ((AlertDialog) audio).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File srt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "silence.srt");
        Files.write(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHi\n".getBytes(StandardCharsets.UTF_8));
        // The player is prepared again with the current mediaSources plus the SubRip file,
        // labelled "en" / "English".
        activity.preparePlayer(activity.mediaSources, Uri.fromFile(srt).toString(), "application/x-subrip", activity, "en", "English");
        // The subtitle button changes to the closed_caption drawable once the text track is in
        // place; the test waits for this before opening the subtitle dialog.
        waitFor(() -> shadowOf(activity.img_subs.getDrawable()).getCreatedFromResId() == R.drawable.closed_caption);
        activity.img_subs.performClick();
        // The subtitle button opens its own dialog, not the audio one again.
        assertTrue(ShadowDialog.getLatestDialog() != audio && ShadowDialog.getLatestDialog().isShowing());

        activity.aspect_ratio_iv.performClick();
        assertEquals("FILL", activity.resizeModeText.getText().toString());
        // One tap moves to FILL, and 3 is ExoPlayer's RESIZE_MODE_FILL on the player view.
        assertEquals(3, activity.playerView.getResizeMode());

        // While locked, back leaves the activity open; after unlocking, back finishes it.
        activity.img_lock.performClick();
        assertEquals(View.VISIBLE, activity.img_unlock.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.img_unlock.performClick();
        assertEquals(View.GONE, activity.img_unlock.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void castingWithoutTheCastAppOffersItsStorePage() {
        PlayerActivity activity = start(intent("movie", "server2"));
        // With checkActivities on, Robolectric throws when no activity can handle an intent, so
        // the cast app counts as not installed during the click. It is turned off again so the
        // store intent can be recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.img_web_caster.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the offer opens the cast app's store page by its package id.
        assertEquals("market://details?id=com.instantbits.cast.webvideo", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void continueWatchingResumesTheSavedEntry() {
        Context context = RuntimeEnvironment.getApplication();
        String stream = base + "video/resume.m3u8";
        // A saved exoplayer entry for season 2, episode 5 whose first number, "5000", is the
        // expected resume position in milliseconds.
        AnalyticsHelper.logPlayback(context, "603", "2", "5", "tvshow", "5000", "60000", stream, "exoplayer");
        // The "array" key has no address of its own, so the address played comes from the saved
        // entry.
        Intent intent = intent("tvshow", "array").putExtra("fromContinueWatching", true);

        PlayerActivity activity = start(intent);
        assertEquals(stream, activity.videoUrl);
        assertEquals(5000, activity.player.getCurrentPosition());
        assertEquals(View.VISIBLE, activity.player_layout.getVisibility());
        // The title gets " - S" + season + "E" + episode for a tvshow.
        assertEquals("The Matrix - S2E5", activity.titleText.getText().toString());

        // A later webview entry for the same episode replaces the first, so a new start loads that
        // page in the web view.
        AnalyticsHelper.logPlayback(context, "603", "2", "5", "tvshow", null, null, "https://embed.example/page", "webview");
        assertEquals("https://embed.example/page", lastLoaded(start(intent)));
    }

    @Test
    public void pickedSubtitleFileIsAdded() throws Exception {
        PlayerActivity activity = start(intent("movie", "server2"));
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movie.srt");
        Files.write(picked.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHi\n".getBytes(StandardCharsets.UTF_8));

        activity.img_subtitle.performClick();
        activity.dialog.findViewById(R.id.selectSub).performClick();
        // The picker is started for a result, and getNextStartedActivityForResult exposes the
        // intent it was started with.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The result is delivered with request code 101, the code the activity handles for a
        // picked subtitle.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(activity.getString(R.string.subs_imported), ShadowToast.getTextOfLatestToast());
        // The picked file is copied under the cache folder "picked", keeping its name, and
        // playback goes on.
        assertTrue(new File(activity.getCacheDir(), "picked/movie.srt").exists());
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void onlineSubtitleIsDownloadedExtractedAndAdded() throws Exception {
        PlayerActivity activity = start(intent("movie", "server2"));

        activity.img_subtitle.performClick();
        activity.dialog.findViewById(R.id.openSubs).performClick();
        // The subtitle search runs in the background; its language list is the first dialog that
        // is not activity.dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != activity.dialog);
        Dialog languages = ShadowDialog.getLatestDialog();
        // The server's answer holds two languages, and French has one file, shown as language + "
        // - " + file name.
        assertEquals(2, ((AlertDialog) languages).getListView().getAdapter().getCount());
        tap(languages, "French");
        Dialog files = ShadowDialog.getLatestDialog();
        assertEquals(1, ((AlertDialog) files).getListView().getAdapter().getCount());
        tap(files, "French - the.matrix.fr.srt");

        // Downloaded subtitles go to getExternalFilesDir with the data directory's path as its
        // type, and the UTF-8 copy gets the prefix "utf8_".
        File folder = activity.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath());
        File utf8 = new File(folder, "utf8_the.matrix.fr.srt");
        waitFor(utf8::exists);
        // The accented text survives, so the subtitle was decoded and written as UTF-8.
        assertTrue(new String(Files.readAllBytes(utf8.toPath()), StandardCharsets.UTF_8).contains("Réveille-toi, Néo."));
    }

    @Test
    public void subtitleResultsAreFilteredDedupedAndGroupedByLanguage() {
        // get() without setup() builds the activity without running onCreate; these helpers need
        // nothing from its lifecycle.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).get();
        List<SubtitleInfo> results = new Gson().fromJson("["
                + "{SubFileName:'a.srt',SubFormat:'srt',LanguageName:'French',ZipDownloadLink:'z1',SubHD:'1',SubEncoding:'UTF-8'},"
                + "{SubFileName:'a.srt',SubFormat:'srt',LanguageName:'French',ZipDownloadLink:'z2',SubHD:'1',SubEncoding:'UTF-8'},"
                + "{SubFileName:'b.vtt',SubFormat:'vtt',LanguageName:'English',ZipDownloadLink:'z3',SubHD:'1',SubEncoding:'UTF-8'},"
                + "{SubFileName:'c.ssa',SubFormat:'ssa',LanguageName:'arabic',ZipDownloadLink:'z4',SubHD:'1',SubEncoding:'UTF-8'},"
                + "{SubFileName:'d.sub',SubFormat:'sub',LanguageName:'German',ZipDownloadLink:'z5',SubHD:'1',SubEncoding:'UTF-8'},"
                + "{SubFileName:'e.srt',SubFormat:'SRT',LanguageName:'German',ZipDownloadLink:'z6',SubHD:'1',SubEncoding:'UTF-8'},"
                + "{SubFileName:'f.srt',SubFormat:'srt',LanguageName:'Dutch',ZipDownloadLink:'z7',SubHD:'0',SubEncoding:'UTF-8'},"
                + "{SubFileName:'g.srt',SubFormat:'srt',LanguageName:'Dutch',SubHD:'1',SubEncoding:'UTF-8'},"
                + "{SubFileName:'h.srt',SubFormat:'srt',LanguageName:'Dutch',ZipDownloadLink:'z9',SubHD:'1'}]",
                new TypeToken<List<SubtitleInfo>>() {}.getType());

        // Of the nine results, three remain: the first French a.srt (its copy with z2 goes),
        // English b.vtt and arabic c.ssa. Dropped are the sub format, the "SRT" entry, the SubHD
        // '0' entry, the one with no zip link and the one with no encoding.
        ArrayList<SubtitleInfo> kept = activity.distinctTracks(results);
        assertEquals(3, kept.size());
        assertEquals("z1", kept.get(0).getZipDownloadLink());
        // Names are sorted by plain string order, so capitals come first and "arabic" is last.
        assertEquals(Arrays.asList("English", "French", "arabic"), activity.sortedLanguageNames(kept));
        assertEquals(Arrays.asList("French - a.srt"), Arrays.asList(activity.toDisplayNames(activity.filterByLanguage(kept, "French"))));
    }

    @Test
    public void subtitleIsExtractedOnlyInsideItsFolder() throws Exception {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).get();
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "subs.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("movie.srt"));
            out.write("1\n00:00:01,000 --> 00:00:02,000\nHi\n".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        Gson gson = new Gson();

        // A name found in the zip is extracted into the subtitle folder, and its absolute path is
        // returned.
        String path = activity.extractSubtitleFile(zip, gson.fromJson("{SubFileName:'movie.srt'}", SubtitleInfo.class));
        File folder = activity.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath());
        assertEquals(new File(folder, "movie.srt").getAbsolutePath(), path);
        assertTrue(new File(path).exists());
        // null comes back for a name that leads out of the folder, for a name not in the zip and
        // for a result with no file name.
        assertNull(activity.extractSubtitleFile(zip, gson.fromJson("{SubFileName:'../movie.srt'}", SubtitleInfo.class)));
        assertNull(activity.extractSubtitleFile(zip, gson.fromJson("{SubFileName:'missing.srt'}", SubtitleInfo.class)));
        assertNull(activity.extractSubtitleFile(zip, new SubtitleInfo()));
    }

    @Test
    public void streamsAreToldApartFromOtherRequests() {
        // The type is chosen from the path, whatever the query: .m3u8 gives HLS, .mpd gives DASH
        // and .ism/Manifest gives SmoothStreaming. Scripts, images, a bare host and about:blank
        // give null.
        assertEquals(MimeTypes.APPLICATION_M3U8, PageScripts.forUrl("https://cdn.example/hls/master.m3u8?token=1"));
        assertEquals(MimeTypes.APPLICATION_MPD, PageScripts.forUrl("https://cdn.example/dash/manifest.mpd"));
        assertEquals(MimeTypes.APPLICATION_SS, PageScripts.forUrl("https://cdn.example/ss/video.ism/Manifest"));
        assertEquals(MimeTypes.VIDEO_MP4, PageScripts.forUrl("https://cdn.example/files/movie.mp4"));
        assertEquals(MimeTypes.VIDEO_WEBM, PageScripts.forUrl("https://cdn.example/files/movie.webm"));
        for (String other : Arrays.asList("https://cdn.example/app.js", "https://cdn.example/logo.png", "https://cdn.example/", "about:blank")) {
            assertNull(other, PageScripts.forUrl(other));
        }
        assertEquals(MimeTypes.APPLICATION_M3U8, MimeUtil.guessMimeType("https://cdn.example/hls/index.m3u8"));
        // guessMimeType still returns a type when the address has no extension.
        assertNotNull(MimeUtil.guessMimeType("https://cdn.example/stream"));
    }

    @Test
    public void adRequestsAreAnsweredEmptyAndPageDialogsCancelled() throws Exception {
        PlayerActivity activity = start(intent("movie", "server2"));
        // A subdomain of a listed host is blocked, while a host that only ends in the same letters
        // is not.
        assertTrue(AdBlocker.isBlocked("https://securepubads.g.doubleclick.net/tag/js/gpt.js"));
        assertFalse(AdBlocker.isBlocked("https://notdoubleclick.net/video.js"));

        // A blocked request gets a response with an empty body, and any other request gets null,
        // which lets the web view load it as usual.
        assertEquals(0, activity.webClient.shouldInterceptRequest(activity.webView, "https://ads.popads.net/pop.js").getData().available());
        assertNull(activity.webClient.shouldInterceptRequest(activity.webView, "https://player.example/embed.js"));
        // Each decision is cached per address; the blocked one is stored as TRUE.
        assertEquals(Boolean.TRUE, activity.blockCache.get("https://ads.popads.net/pop.js"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the page has been given a script that deals with ".popup"
        // elements, and the chrome client is the activity's VideoChromeClient.
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains(".popup"));
        assertTrue(shadowOf(activity.webView).getWebChromeClient() instanceof PlayerActivity.VideoChromeClient);
    }
}
