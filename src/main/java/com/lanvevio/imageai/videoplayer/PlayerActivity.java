/*
 * Plays a chosen movie or episode either inside a WebView that shows a per-server embed page, or
 * in ExoPlayer once a playable stream URL is found in that page's traffic. onCreate reads the
 * intent extras, enters landscape immersive mode and binds the views. It then either restores a
 * saved session through setupPlayerView, or loads the server page with setupWebPlayer and builds
 * the engine with initPlayerView. While sniffing is true, PlayerWebViewClient passes each URL to
 * detectStream. A match becomes a TrackOption in playlist and reaches addSubtitleTrack, which
 * appends it to mediaSources, swaps the web layout for the player layout and starts playback.
 * Subtitles from the file picker or from an OpenSubs search by imdbId are merged with mediaSources
 * through preparePlayer. releasePlayer clears trackSelector and mediaSources, and initPlayerView
 * rebuilds them.
 */
package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvevio.imageai.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import adblock.AdBlocker;
import base.BaseActivity;
import dj.OpenSubsApi;
import dj.OpenSubsClient;
import dj.SubtitleInfo;
import fj.SubtitleHelper;
import gj.MimeUtil;
import li.AnalyticsHelper;
import mi.MovieInfo;
import model.VideoInfo;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import scripts.PageScripts;
import subtitles.ZipDownloadTask;
import utils.FileUtils;

/**
 * SetTextI18n is suppressed because the resize labels and the episode header are set from literal
 * or concatenated strings rather than resources.
 */
@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    // CSS selectors matching ad elements
    public static final String[] adSelectors = new String[]{
            ".ad", "." + "ads",
            ".adunit",
            ".ad-slot",
            ".ad-container",
            ".ad-label",
            ".ad-banner",
            ".advertisment",
            ".ad-tag",
            ".advertising",
            ".ad-placeholder",
            ".ad-frame",
            "#ads",
            "#ad",
            ".adsbox",
    };

    // CSS selectors matching popup elements
    public static final String[] popupSelectors = new String[]{
            ".popup",
            ".pop-up",
            ".popup-wrapper",
            ".popup-container",
            ".popup-overlay",
            ".popup-close",
            ".modal",
    };

    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    /**
     * Filled from the "imdbID" extra in onCreate. When it is null, showSubtitleDialog hides the
     * online subtitle search button.
     */
    public String imdbId;
    public String text7;
    public String text8;

    /**
     * Each prefix is decoded from Base64 with flag 0 once, at class load, into a String using the
     * platform charset. Fields 1 to 11 feed the movie server maps and fields 12 to 21 feed the
     * tvshow maps in loadServerUrls and setupWebPlayer, where a videoId, title, season or episode
     * is appended.
     */
    public static final String base64UrlField1 = new String(Base64.decode("aHR0cHM6Ly9lbWJlZC5zbWFzaHlzdHJlYW0uY29tL3BsYXllcmUucGhwP3RtZGI9",0));
    public static final String base64UrlField2 = new String(Base64.decode("aHR0cHM6Ly9nb21vc3RyZWFtLmNvbS9tb3ZpZS8=",0));
    public static final String base64UrlField3 = new String(Base64.decode("aHR0cHM6Ly9hcGkuMTIzbW92aWUuY2MvaW1kYi5waHA/aW1kYj0=",0));
    public static final String base64UrlField4 = new String(Base64.decode("aHR0cHM6Ly9hdXRvZW1iZWQudG8vbW92aWUvdG1kYi8=",0));
    public static final String base64UrlField5 = new String(Base64.decode("aHR0cHM6Ly92aWRzcmMubWUvZW1iZWQv",0));
    public static final String base64UrlField6 = new String(Base64.decode("aHR0cDovL2RhdGFiYXNlLmdkcml2ZXBsYXllci51cy9wbGF5ZXIucGhwP2ltZGI9",0));
    public static final String base64UrlField7 = new String(Base64.decode("aHR0cHM6Ly9ibGFja3ZpZC5zcGFjZS9lbWJlZD90bWRiPQ==",0));
    public static final String base64UrlField8 = new String(Base64.decode("aHR0cHM6Ly92aWRzcmMudG8vZW1iZWQvbW92aWUv",0));
    public static final String base64UrlField9 = new String(Base64.decode("aHR0cHM6Ly9yZW1vdGVzdHJlLmFtL2UvP3RtZGI9",0));
    public static final String base64UrlField10 = new String(Base64.decode("aHR0cHM6Ly9tb3ZpZXNhcGkuY2x1Yi9tb3ZpZS8=",0));
    public static final String base64UrlField11 = new String(Base64.decode("aHR0cHM6Ly9tb3ZpZS13ZWIuYXBwL21lZGlhL3RtZGItbW92aWUt",0));

    public static final String base64UrlField12 = new String(Base64.decode("aHR0cHM6Ly9lbWJlZC5zbWFzaHlzdHJlYW0uY29tL3BsYXllcmUucGhwP3RtZGI9",0));
    public static final String base64UrlField13 = new String(Base64.decode("aHR0cHM6Ly9hcGkuMTIzbW92aWUuY2MvaW1kYi5waHA/aW1kYj0=",0));
    public static final String base64UrlField14 = new String(Base64.decode("aHR0cHM6Ly9hdXRvZW1iZWQudG8vdHYvdG1kYi8=",0));
    public static final String base64UrlField15 = new String(Base64.decode("aHR0cHM6Ly92aWRzcmMubWUvZW1iZWQv",0));
    public static final String base64UrlField16 = new String(Base64.decode("aHR0cHM6Ly9kYXRhYmFzZS5nZHJpdmVwbGF5ZXIudXMvcGxheWVyLnBocD90eXBlPXNlcmllcyZpbWRiPQ==",0));
    public static final String base64UrlField17 = new String(Base64.decode("aHR0cHM6Ly9ibGFja3ZpZC5zcGFjZS9lbWJlZD90bWRiPQ==",0));
    public static final String base64UrlField18 = new String(Base64.decode("aHR0cHM6Ly92aWRzcmMudG8vZW1iZWQvdHYv",0));
    public static final String base64UrlField19 = new String(Base64.decode("aHR0cHM6Ly9yZW1vdGVzdHJlLmFtL2UvP3RtZGI9",0));
    public static final String base64UrlField20 = new String(Base64.decode("aHR0cHM6Ly9tb3ZpZXNhcGkuY2x1Yi90di8=",0));
    public static final String base64UrlField21 = new String(Base64.decode("aHR0cHM6Ly9tb3ZpZS13ZWIuYXBwL21lZGlhL3RtZGItc2hvdy0=",0));
    /**
     * Built in initPlayerView. releasePlayer stops and releases it, but it does not reassign the
     * field.
     */
    public ExoPlayer player;
    /**
     * Holds the most recent dialog from showSubtitleDialog; openSubtitleFilePicker, openSubtitles
     * and resumePlayback cancel it, so they assume that dialog has already been shown.
     */
    public AlertDialog dialog;

    // Player screen: views, controls, icons, playback state flags and the media cache.
    public PlayerView playerView;
    /**
     * Assigned in initPlayerView and set to null by releasePlayer; the three track-selection
     * handlers do nothing while it is null.
     */
    public DefaultTrackSelector trackSelector;

    public Button playButton, img_quality, img_audio, previousButton;
    public TextView resizeModeText, loadingText, titleText;
    public SeekBar brightness_Seekbar, volume_Seekbar;

    public WebView webView;
    public PlayerActivity.PlayerWebViewClient webClient;
    public ProgressBar loadingProgress;
    public RelativeLayout player_layout;

    public AudioManager audioManager;

    public String videoUrl, title, subtitle, thumbnailUrl;
    public String videoId, type, server, seasonNo, episodeNo, castImageUrl, fallbackUrl, videoDate, videoCType;
    /**
     * Raw list of TrackOption entries, one per distinct sniffed stream URL, used by addStream to
     * skip URLs already handed to the player.
     */
    public ArrayList playlist;
    /**
     * One counter shared by cycleWebZoom, which wraps at 4, and cyclePlayerResizeMode, which wraps
     * at 5, so pressing one button moves the other's position too.
     */
    public int currentIndex = 0;

    /**
     * Read from the "fromContinueWatching" extra; it picks the restore path in onCreate, makes
     * setupWebPlayer skip loading a server page, and makes addSubtitleTrack seek to the saved
     * position.
     */
    public boolean fromContinueWatching = false;
    /**
     * Set and cleared only by setLockOverlayVisible; while true, onBackPressed returns without
     * doing anything.
     */
    public boolean controlsLocked = false;
    /**
     * Read through isLoaded and written through setLoaded; while true, setPlaybackMode keeps
     * playing whatever the controller visibility.
     */
    public boolean isLocked = false;
    /**
     * Becomes true once a sniffed stream is handed to the player while a WebView exists; from then
     * on onBackPressed and onDestroy skip tearing the WebView down.
     */
    public boolean isSeeking = false;

    public DefaultBandwidthMeter bandwidthMeter;

    /**
     * Created only in initPlayerView, so addSubtitleTrack and preparePlayer need that method to
     * have run first. Each sniffed stream is appended here, and preparePlayer uses it as the base
     * when merging a subtitle.
     */
    public ConcatenatingMediaSource mediaSources;

    public View webPlayerLayout;
    public View topBar;

    public ImageView img_unlock, backIcon, shareIcon, muteIcon, lockIcon, img_subs, overlayImage;
    public View img_lock, aspect_ratio_iv, img_subtitle, img_web_back, img_header_back, externalBtn, img_web_caster;
    public RelativeLayout webPlayerHeader;
    /**
     * Rebuilt on every initPlayerView call and returned for every ads configuration the media
     * source factory asks for.
     */
    public ImaAdsLoader adsLoader;

    /**
     * Per-URL block verdict from AdBlocker, so each distinct URL is checked at most once. Entries
     * are only ever added here, so the map holds one entry for every distinct URL requested while
     * the activity lives.
     */
    public final Map blockCache = new HashMap<>();
    /**
     * Starts true; onPlayerError sets it false, so once the user falls back to the web player,
     * streams found in that page are no longer sent back to ExoPlayer.
     */
    public boolean sniffing = true;

    /**
     * Registered in addSubtitleTrack after each prepare and removed in releasePlayer. It drives
     * the button states, the keep-screen-on flag, the logging and the error fallback.
     */
    public final Player.Listener playerListener =
            new Player.Listener() {
                @Override
                public void onTracksChanged(Tracks tracks) {
                    // The quality and audio buttons turn white when the current tracks include a
                    // supported track of that type, and grey otherwise.
                    setButtonActivated(PlayerActivity.this, getQualityButton(PlayerActivity.this), tracks.isTypeSupported(C.TRACK_TYPE_VIDEO));
                    setButtonActivated(PlayerActivity.this, getAudioButton(PlayerActivity.this), tracks.isTypeSupported(C.TRACK_TYPE_AUDIO));

                    // Track type 3 switches the closed caption icon between filled and outline
                    if (tracks.isTypeSupported(C.TRACK_TYPE_TEXT)) {
                        getSubtitlesButton(PlayerActivity.this).setImageDrawable(getResources().getDrawable(R.drawable.closed_caption));
                    } else {
                        getSubtitlesButton(PlayerActivity.this).setImageDrawable(getResources().getDrawable(R.drawable.closed_caption_outline));
                    }
                }

                // Uses the raw ExoPlayer state numbers: 3 is ready, 4 is ended and 1 is idle.
                // State 2, buffering, matches no branch.
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // State 3 counts only while playWhenReady is set, so a paused player reaching
                    // that state keeps the spinner visible and the flag untouched.
                    if (playWhenReady && playbackState == 3) {//Runs when video is ready
                        getProgressBar(PlayerActivity.this).setVisibility(View.GONE);
                        // The playback flag is cleared only when a player exists; with none,
                        // this branch just hides the view.
                        if (getPlayer(PlayerActivity.this) != null) {
                            // Passing false logs the current position and duration from player
                            // under the "exoplayer" kind.
                            logPlayback(PlayerActivity.this, Boolean.FALSE);
                        }
                    } else if (playbackState == 4) {//Runs when video ends
                        // The engine is released before finish so that it stops before the
                        // activity closes when the stream ends.
                        releasePlayer();
                        finish();
                    } else if (playbackState == 1) {//Runs when video is idle
                        if (getPlayer(PlayerActivity.this) != null) {
                            logPlayback(PlayerActivity.this, Boolean.FALSE);
                        }
                    }
                }

                // Keeps the screen awake only while media is actually playing, so pausing or
                // buffering lets it dim again.
                @Override
                public void onIsPlayingChanged(boolean shouldKeepScreenOn) {
                    getPlayerLayout(PlayerActivity.this).setKeepScreenOn(shouldKeepScreenOn);
                }

                // On a playback error, offers to continue in the web player
                @Override
                public void onPlayerError(PlaybackException error) {
                    // The error state shows the player view, and sniffing stops.
                    getPlayerView(PlayerActivity.this).setVisibility(View.VISIBLE);
                    setSniffing(PlayerActivity.this, false);

                    // Both dialog buttons route to the helpers below; if the user cancels, the
                    // player view stays on screen with sniffing already off.
                    new AlertDialog.Builder(PlayerActivity.this, R.style.MyAlertDialogTheme)
                            .setTitle("Error!")
                            .setMessage("Seems like this link provider is blocking ExoPlayer but don't worry, you can still stream via web player. Would you like to continue?")
                            .setPositiveButton("Yes, Play", (dialog, whichButton) -> {onPlayAnywayClicked(dialog,whichButton);})
                            .setNegativeButton(getResources().getString(R.string.exit_dialog_cancel), (dialog, whichButton) -> {onCancelClicked(dialog,whichButton);})
                            .create().show();
                }

                // Swaps to the web layout and reloads the server page through setupWebPlayer.
                // Because sniffing is already false, the page's streams are not caught again,
                // which keeps the failing stream from being fed back into ExoPlayer.
                private void onPlayAnywayClicked(DialogInterface d, int w) {
                    getPlayerLayout(PlayerActivity.this).setVisibility(View.GONE);
                    webPlayerLayout.setVisibility(View.VISIBLE);
                    setupWebPlayer(PlayerActivity.this);
                    releasePlayer();
                }

                public void onCancelClicked(DialogInterface d, int w) {
                    d.cancel();
                }
            };

    // Static accessors and helpers that read or change this activity's fields and forward calls to
    // its instance methods.
    public static AudioManager getAudioManager(PlayerActivity playerActivity) {
        return playerActivity.audioManager;
    }

    public static ProgressBar getProgressBar(PlayerActivity playerActivity) {
        return playerActivity.loadingProgress;
    }

    /**
     * Returns img_quality.
     */
    public static Button getQualityButton(PlayerActivity playerActivity) {
        return playerActivity.img_quality;
    }

    /**
     * Forwards to setButtonEnabled, which needs the button to have a left compound drawable.
     */
    public static void setButtonActivated(PlayerActivity playerActivity, Button button, boolean highlighted) {
        playerActivity.setButtonEnabled(button, highlighted);
    }

    public static Button getAudioButton(PlayerActivity playerActivity) {
        return playerActivity.img_audio;
    }

    public static ImageView getSubtitlesButton(PlayerActivity playerActivity) {
        return playerActivity.img_subs;
    }

    public static void setupWebPlayer(PlayerActivity playerActivity) {
        playerActivity.setupWebPlayer();
    }

    public static ArrayList distinctTracks(PlayerActivity playerActivity, List list) {
        return playerActivity.distinctTracks(list);
    }

    public static void showSubtitleLanguageDialog(PlayerActivity playerActivity, ArrayList arrayList) {
        playerActivity.showSubtitleLanguageDialog(arrayList);
    }

    public static RelativeLayout getWebPlayerHeader(PlayerActivity playerActivity) {
        return playerActivity.webPlayerHeader;
    }

    public static void injectAdBlocker(PlayerActivity playerActivity, WebView webView) {
        playerActivity.injectAdBlocker(webView);
    }

    /**
     * Reads the same sniffing flag that setSniffing writes.
     */
    public static boolean isSniffing(PlayerActivity playerActivity) {
        return playerActivity.sniffing;
    }

    /**
     * Writes sniffing, not any window state, and returns the value passed in so the call can sit
     * inside an expression.
     */
    public static boolean setSniffing(PlayerActivity playerActivity, boolean value) {
        playerActivity.sniffing = value;
        return value;
    }

    public static void detectStream(PlayerActivity playerActivity, String str, WebView webView) {
        playerActivity.detectStream(str, webView);
    }

    /**
     * Returns the blockCache field itself, so changes made through this map reach the activity.
     */
    public static Map<String, Boolean> getBlockCache(PlayerActivity playerActivity) {
        return playerActivity.blockCache;
    }

    public static PlayerView getPlayerView(PlayerActivity playerActivity) {
        return playerActivity.playerView;
    }

    public static View getPlayerLayout(PlayerActivity playerActivity) {
        return playerActivity.player_layout;
    }

    public static ExoPlayer getPlayer(PlayerActivity playerActivity) {
        return playerActivity.player;
    }

    /**
     * Forwards the boxed Boolean unchanged to logPlayback.
     */
    public static void logPlayback(PlayerActivity playerActivity, Boolean bool) {
        playerActivity.logPlayback(bool);
    }

    // Extracts the subtitle into the given folder and loads it, or shows an error if that fails.
    private void openSubtitleFile(SubtitleInfo subtitleInfo, final File subFolder) {
        // The file passed in is the downloaded zip archive, which extractSubtitleFile reads. On
        // success, the language name becomes the track language and the entry's file name becomes
        // its label, after the one-second delay in schedulePlayback.
        String subFilePath = extractSubtitleFile(subFolder, subtitleInfo);
        if (subFilePath != null) {
            schedulePlayback(subFilePath, subtitleInfo.getSubFormat(), subtitleInfo.getLanguageName(), subtitleInfo.getSubFileName());
        } else {
            Toast.makeText(this, getResources().getString(R.string.open_subs_srt_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goes through this class's onBackPressed, so the lock check and WebView teardown there still
     * apply.
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Bound to externalBtn, which initViews hides. It builds the same server maps as
     * setupWebPlayer but calls loadUrl with true, so the chosen URL goes to the cast app instead
     * of the WebView.
     */
    private void loadServerUrls(View v) {
        // Stream URLs per server for a TV show episode
        Map<String, String> urlMap = new HashMap<>();

        // For a tvshow the key picks the query layout. Here videoId "123", seasonNo "2" and
        // episodeNo "5" give prefix + "123&season=2&episode=5".
        urlMap.put("server1", base64UrlField12 + videoId + "&season=" + seasonNo + "&episode=" + episodeNo);
        // For tvshows, only server2 and server5 append title rather than videoId.
        urlMap.put("server2", base64UrlField13 + title + "&server_name=vcu");
        urlMap.put("server3", base64UrlField14 + videoId + "-" + seasonNo + "-" + episodeNo);
        urlMap.put("server4", base64UrlField15 + videoId + seasonNo + "-" + episodeNo);
        urlMap.put("server5", base64UrlField16 + title + "&season=" + seasonNo + "&episode=" + episodeNo);
        urlMap.put("server6", base64UrlField17 + videoId + "&season=" + seasonNo + "&episode=" + episodeNo);
        urlMap.put("server7", base64UrlField18 + videoId + "/" + seasonNo + "/" + episodeNo);
        urlMap.put("server8", base64UrlField19 + videoId + "&s=" + seasonNo + "&e=" + episodeNo);
        urlMap.put("server9", base64UrlField20 + videoId + "-" + seasonNo + '-' + episodeNo);
        urlMap.put("server10", base64UrlField21 + videoId);

        // Stream URLs per server for a movie
        Map<String, String> urlMap2 = new HashMap<>();

        // For movies, server2, server3 and server6 append title; every other key appends videoId.
        // For example, server4 with videoId "550" gives its prefix plus "550".
        urlMap2.put("server1", base64UrlField7 + videoId);
        urlMap2.put("server2", base64UrlField2 + title);
        urlMap2.put("server3", base64UrlField3 + title + "&server_name=vcu");
        urlMap2.put("server4", base64UrlField4 + videoId);
        urlMap2.put("server5", base64UrlField5 + videoId);
        urlMap2.put("server6", base64UrlField6 + title);
        urlMap2.put("server7", base64UrlField1 + videoId);
        urlMap2.put("server8", base64UrlField8 + videoId);
        urlMap2.put("server9", base64UrlField9 + videoId);
        urlMap2.put("server10", base64UrlField10 + videoId);
        urlMap2.put("server11", base64UrlField11 + videoId);

        // The type check ignores case and needs a non-null type. A type other than "tvshow" or
        // "movie", or a key missing from that type's map (for example "server11" for a tvshow),
        // falls back to fallbackUrl.
        if (type.equalsIgnoreCase("tvshow") && urlMap.containsKey(server)) {
            loadUrl(urlMap.get(server), true);
        } else if (type.equalsIgnoreCase("movie") && urlMap2.containsKey(server)) {
            loadUrl(urlMap2.get(server), true);
        } else loadUrl(fallbackUrl, true);
    }

    private void openSubtitleFilePicker(View v) {
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/x-subrip",
                "text/x-ssa",
                "text/vtt",
                "application/ttml+xml",
                "text/*",
                "application/octet-stream"
        });
        try {
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            // When no picker exists, only a log line is written, and no result comes back to
            // onActivityResult.
            Log.e("tag", "No activity can handle picking a file. Showing alternatives.");
        }
    }

    /**
     * Reachable only when imdbId is non-null, because showSubtitleDialog hides this button
     * otherwise.
     */
    private void openSubtitles(View v) {
        dialog.cancel();
        loadSubtitlesByImdb(imdbId);
    }

    /**
     * Bound to the dialog's cancel icon; restarts the playback that showSubtitleDialog paused.
     */
    private void resumePlayback(View v) {
        player.setPlayWhenReady(true);
        dialog.cancel();
    }

    /**
     * Pauses playback before showing the dialog; each of its three buttons either resumes playback
     * directly or leads to a path that resumes it.
     */
    private void showSubtitleDialog(View v) {
        player.setPlayWhenReady(false);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_subtitle, viewGroup, false);

        ImageView cancel = dialogView.findViewById(R.id.cancel);
        Button chooseSub = dialogView.findViewById(R.id.selectSub);
        Button openSubs = dialogView.findViewById(R.id.openSubs);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setView(dialogView);

        dialog = builder.create();
        dialog.show();

        // Устанавливаем обработчик кнопки
        chooseSub.setOnClickListener(this::openSubtitleFilePicker);
        // The subtitle-search button appears only when imdbId is set, because that path passes
        // imdbId on.
        if (imdbId != null) {
            openSubs.setVisibility(View.VISIBLE);
        } else {
            openSubs.setVisibility(View.GONE);
        }
        openSubs.setOnClickListener(this::openSubtitles);
        cancel.setOnClickListener(this::resumePlayback);
    }

    /**
     * Sends the current videoUrl, which is the last URL set by loadUrl or buildMediaSource, to the
     * cast app.
     */
    private void castCurrentVideo(View view) {
        openInCastApp(videoUrl);
    }

    /**
     * Four presses zoom in, zoom in, zoom out, zoom out, with the labels Fill, Zoom, Fill, Normal.
     * The fourth press resets currentIndex to 0, so the page ends at its starting scale.
     */
    private void cycleWebZoom(View v) {
        currentIndex = currentIndex + 1;

        if (currentIndex == 1) {
            webView.zoomIn();
            Toast.makeText(PlayerActivity.this, "Fill", Toast.LENGTH_SHORT).show();

        } else if (currentIndex == 2) {
            webView.zoomIn();
            Toast.makeText(PlayerActivity.this, "Zoom", Toast.LENGTH_SHORT).show();

        } else if (currentIndex == 3) {
            webView.zoomOut();
            Toast.makeText(PlayerActivity.this, "Fill", Toast.LENGTH_SHORT).show();

        } else if (currentIndex == 4) {
            currentIndex = 0;
            webView.zoomOut();
            Toast.makeText(PlayerActivity.this, "Normal", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls the superclass directly, so the controlsLocked check and the WebView teardown in this
     * class's onBackPressed are skipped.
     */
    private void goBack(View v) {
        releasePlayer();
        super.onBackPressed();
    }

    // Steps through the player's resize modes and shows the current one's label.
    private void cyclePlayerResizeMode(View view) {

        // The numbers are ExoPlayer resize modes: 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4
        // zoom. Starting from 0, presses give FILL, ZOOM, FIT, FIXED HEIGHT, then FIXED WIDTH,
        // which resets the counter to 0.
        currentIndex = (currentIndex + 1);

        if (currentIndex == 1){
            playerView.setResizeMode(3);
            resizeModeText.setText("FILL");
        } else if (currentIndex == 2){
            playerView.setResizeMode(4);
            resizeModeText.setText("ZOOM");
        } else if (currentIndex == 3){
            playerView.setResizeMode(0);
            resizeModeText.setText("FIT");
        } else if (currentIndex == 4){
            playerView.setResizeMode(2);
            resizeModeText.setText("FIXED HEIGHT");
        } else if (currentIndex == 5){
            currentIndex = 0;
            playerView.setResizeMode(1);
            resizeModeText.setText("FIXED WIDTH");
        }

    }

    /**
     * Treats renderer 0 as the video renderer. Because && binds tighter than ||, adaptive
     * selection is allowed when renderer 0 has type 2 (video), or when it has type 1 (audio) and
     * video support is 0. A null video format makes requireNonNull throw, and the catch only
     * prints it, so no dialog appears.
     */
    private void showVideoTrackSelection(View view) {
        if (trackSelector != null) {
            try {

                MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (trackInfo != null) {
                    int rendererType = trackInfo.getRendererType(0);
                    boolean allowAdaptiveSelections = rendererType == 2 || rendererType == 1
                            && trackInfo.getTypeSupport(2)
                            == 0;

                    // The current video height goes to the dialog, which uses it to mark the
                    // active quality.
                    Format videoFormat = player.getVideoFormat();
                    Objects.requireNonNull(videoFormat);

                    Pair<AlertDialog, MyVideoTrackSelectionView> a = MyVideoTrackSelectionView
                            .createTrackSelectionDialog(this, trackSelector, 0, videoFormat.height,
                                    getResources().getString(R.string.exo_track_selection_title_video1));

                    a.second.setShowDisableOption(false);
                    a.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    a.second.animate();


                    a.first.show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as the video dialog, but on renderer 1; the track list does not offer a disable
     * option.
     */
    private void showAudioTrackSelection(View view) {
        if (trackSelector != null) {
            try {

                MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (trackInfo != null) {
                    int rendererType = trackInfo.getRendererType(1);
                    boolean allowAdaptiveSelections = rendererType == 2 || rendererType == 1
                            && trackInfo.getTypeSupport(2)
                            == 0;

                    Pair<AlertDialog, MyTrackSelectionView> a = MyTrackSelectionView
                            .createTrackSelectionDialog(this, trackSelector, 1, getResources().getString(R.string.exo_track_selection_title_audio1));

                    a.second.setShowDisableOption(false);
                    a.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    a.second.animate();


                    a.first.show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses renderer 2 and getRendererSupport instead of getTypeSupport. Unlike the video and audio
     * dialogs, it shows a disable option so the user can turn subtitles off.
     */
    private void showSubtitleTrackSelection(View view) {
        if (this.trackSelector != null) {
            try {
                MappingTrackSelector.MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();
                if (trackInfo != null) {
                    int rendererType = trackInfo.getRendererType(2);
                    boolean allowAdaptiveSelections = rendererType == 2 || (rendererType == 1 && trackInfo.getRendererSupport(2) == 0);
                    Pair<AlertDialog, MyTrackSelectionView> dialogPair = MyTrackSelectionView.createTrackSelectionDialog(this, this.trackSelector, 2, getResources().getString(R.string.player_subtitles_btn));
                    dialogPair.second.setShowDisableOption(true);
                    dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    dialogPair.second.animate();
                    dialogPair.first.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both lock handlers go through setLockOverlayVisible, which does nothing while player or
     * playerView is null.
     */
    private void lockControls(View view) {
        setLockOverlayVisible(true);
    }

    private void unlockControls(View view) {
        setLockOverlayVisible(false);
    }

    /**
     * Receives the controller visibility from the listener set in initPlayerView. When locked, it
     * always plays. Otherwise View.VISIBLE, which is 0, pauses, and any other value such as GONE
     * (8) plays and hides the system bars again.
     */
    private void setPlaybackMode(int i10) {
        if (isLoaded()) {
            this.player.play();
        } else if (i10 == 0) {
            this.player.pause();
        } else {
            this.player.play();
            hideSystemBars();
        }
    }

    /**
     * Actions 0, 1 and 2 are down, up and move. Flag 6 combines fullscreen (4) with hide
     * navigation (2). Returning false leaves the touch for the WebView to handle.
     */
    private boolean onTouchImmersive(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0 || motionEvent.getAction() == 1 || motionEvent.getAction() == 2) {
            // Hide the navigation bar and go fullscreen again on touch
            getWindow().getDecorView().setSystemUiVisibility(6);
        }
        return false;
    }

    /**
     * The result callback is null, so the script's return value is discarded; any exception is
     * only printed.
     */
    public static void evaluateScript(WebView webView, String str) {
        try {
            webView.evaluateJavascript(str, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store page for the cast app; unlike openInCastApp, this start is not wrapped in a
     * try.
     */
    private void openWebVideoCastInMarket(DialogInterface dialogInterface, int i10) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=com.instantbits.cast.webvideo"));
        startActivity(intent);
    }

    public static void cancelDialog(DialogInterface dialogInterface, int i10) {
        dialogInterface.cancel();
    }

    /**
     * The page URL is read from the WebView when this runs on the UI thread; with no WebView, the
     * stream is added without one.
     */
    private void onStreamFound(WebView webView, String url, String mimeType) {
        addStream(url, mimeType, webView == null ? null : webView.getUrl());
    }

    /**
     * SubtitleHelper.init runs before copyFile, and the player reads the "utf8_" copy rather than
     * the extracted file. An extension other than srt, ssa or vtt matches no case, so nothing is
     * loaded; isValidSubtitle admits only those three.
     */
    private void loadSubtitleFile(String path, String extension, String str, String label) {
        SubtitleHelper.init(this);
        File f = new File(path);
        // Copy next to the original with a "utf8_" prefix
        File utf8Copy = new File(f.getParent(), "utf8_" + f.getName());
        SubtitleHelper.copyFile(f, utf8Copy);
        Uri uri = Uri.fromFile(utf8Copy);
        switch (extension) {
            case "srt":
                preparePlayer(mediaSources, String.valueOf(uri), "application/x-subrip", this, str, label);
                break;
            case "ssa":
                preparePlayer(mediaSources, String.valueOf(uri), "text/x-ssa", this, str, label);
                break;
            case "vtt":
                preparePlayer(mediaSources, String.valueOf(uri), "text/vtt", this, str, label);
                break;
        }
    }

    /**
     * which indexes the sorted language names, not allSubtitles, so the name is looked up first
     * and then used to filter the full list.
     */
    private void onLanguageChosen(ArrayList<String> languages, ArrayList<SubtitleInfo> allSubtitles, DialogInterface dialog, int which) {
        String language = languages.get(which);
        ArrayList<SubtitleInfo> filteredSubtitles = filterByLanguage(allSubtitles, language);
        showSubtitlesDialog(filteredSubtitles);
    }

    /**
     * which indexes the filtered list, because toDisplayNames keeps that list's order.
     */
    private void onSubtitleChosen(ArrayList<SubtitleInfo> subtitles, DialogInterface dialog, int which) {
        SubtitleInfo selectedSubtitle = subtitles.get(which);
        // Add the chosen subtitle here
        downloadSubtitle(selectedSubtitle);
        dialog.dismiss();
    }

    /**
     * Playback resumes for every result, including a cancelled picker or another request code. A
     * picked file is always added as SubRip, labelled "Imported", whatever its real format.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        player.setPlayWhenReady(true);

        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Get the Uri of the selected file
                    Uri uri = Uri.parse(data.getDataString());

                    // The cache is initialised before getPathFromUri runs; the resolved path,
                    // converted to a string, becomes the subtitle URI.
                    FileUtils.initCache(this);

                    // Return the path of the selected file
                    Uri path = FileUtils.getPathFromUri(PlayerActivity.this, uri);

                    preparePlayer(mediaSources, String.valueOf(path), "application/x-subrip", this, "Imported", "Imported");
                    Toast.makeText(this, getResources().getString(R.string.subs_imported), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.subs_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The player is released before the lock flag only after the lock check, so a locked screen
     * keeps playing. WebView teardown is skipped once isSeeking is set, because a stream has
     * already replaced the page.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored entirely while the controls are locked.
        if (controlsLocked) return;

        releasePlayer();
        if(!isSeeking) {

            if(webView != null) {
                webView.destroyDrawingCache();
                webView.clearCache(true);
                webView.clearHistory();
                webView.pauseTimers();
                // Destroyed last: no method may be called on a destroyed WebView.
                webView.destroy();
                webView = null;
            }
        }
        super.onBackPressed();
    }

    /**
     * initViews must run before setupWebPlayer, initPlayerView or setupPlayerView, because all
     * three use the bound views. A fresh start loads the server page first and then builds the
     * player that sniffed streams need; a restart from continue watching builds only what the
     * saved record calls for.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // 1. Pull intent extras
        videoId     = getIntent().getStringExtra("videoID");
        type      = getIntent().getStringExtra("type");
        server = getIntent().getStringExtra("server");
        seasonNo  = getIntent().getStringExtra("seasonNo");
        episodeNo    = getIntent().getStringExtra("episodeNo");
        imdbId       = getIntent().getStringExtra("imdbID");
        title        = getIntent().getStringExtra("title");
        castImageUrl = getIntent().getStringExtra("castImageUrl");
        fallbackUrl     = getIntent().getStringExtra("url");
        videoDate    = getIntent().getStringExtra("videoDate");
        videoCType   = getIntent().getStringExtra("videoCType");

        // Built but never used
        new StringBuilder().append(" ").append(videoId).append(" ").append(imdbId)
                .append(" ").append(server).append(" ").append(seasonNo)
                .append(" ").append(episodeNo);
        new StringBuilder().append(" ").append(videoCType).append(" ").append(videoDate)
                .append(" ").append(title).append(" ").append(castImageUrl);

        // Sends the raw extras, including nulls for any extra that was missing.
        AnalyticsHelper.logPlayerEvent(this,
                videoId, imdbId, castImageUrl, title, videoDate, videoCType, seasonNo,
                episodeNo);

        // Starts empty on every create, so stream de-duplication begins again each time the screen
        // opens.
        playlist = new ArrayList<>();

        fromContinueWatching = getIntent().getBooleanExtra("fromContinueWatching", false);

        enterImmersiveMode();
        initViews();
        if (fromContinueWatching) {
            setupPlayerView();
        } else {
            setupWebPlayer();
            initPlayerView();
        }

    }

    /**
     * The WebView is first pointed at about:blank so the page stops loading media, then cleared
     * and destroyed; this is skipped when isSeeking is true.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();

        // Tear down the web view and free its resources
        if (!isSeeking) {
            if (webView != null) {
                clearWebContent();
                webView.destroyDrawingCache();
                webView.clearCache(true);
                webView.clearHistory();
                webView.removeAllViews();
                webView.pauseTimers();
                webView.destroy();
                webView = null;
            }
        }
    }

    /**
     * Despite the name, this adds the sniffed video stream itself. A null URL is ignored, and a
     * missing MIME type is guessed from the URL. Each call appends to mediaSources and re-prepares
     * with position reset, so two distinct streams play back to back. Once playing, the page is
     * blanked and isSeeking is set so the WebView is left alone later.
     */
    public final void addSubtitleTrack(String str, String mimeType, String pageUrl, MovieInfo playbackResume) {
        if (str == null) {
            return;
        }
        if (mimeType == null) {
            mimeType = MimeUtil.guessMimeType(str);
        }
        VideoInfo videoInfo = VideoInfo.create(str, mimeType, pageUrl);

        mediaSources.addMediaSource(buildMediaSource(videoInfo));
        // The web-player layout and loading text hide while the player layout and loading indicator show.
        webPlayerLayout.setVisibility(View.GONE);
        player_layout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        // Only the continue-watching branch seeks to the saved position; otherwise playback starts
        // without seeking.
        if (!fromContinueWatching) {
            Uri.parse(str);
            player.prepare(mediaSources, true, false);
            if (player != null) {
                player.addListener(playerListener);
                player.setPlayWhenReady(true);
                if (webView != null) {
                    isSeeking = true;
                    clearWebContent();
                }
            }
            return;
        }
        player.prepare(mediaSources, true, false);
        if (player != null) {
            player.addListener(playerListener);
            // Resume from the saved position when one is available
            if (playbackResume != null && playbackResume.getSeekPosition() != null) {
                // The saved position is parsed as milliseconds; for example, "90000" resumes 90
                // seconds in.
                player.seekTo(Long.parseLong(playbackResume.getSeekPosition()));
            }
            player.setPlayWhenReady(true);
            if (webView != null) {
                isSeeking = true;
                clearWebContent();
            }
        }
    }

    /**
     * Sets videoUrl as a side effect, so later logging and casting use the stream URL instead of
     * the page URL. Switching on a null string throws, so mimeType must be set. For example,
     * "application/x-mpegURL" builds HLS, and "video/mp4" falls to progressive. This source uses
     * its own data source factory, not the one given to the player builder.
     */
    public final MediaSource buildMediaSource(VideoInfo mediaInfo) {

        videoUrl = mediaInfo.url;

        Uri uri = Uri.parse(videoUrl);
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, getString(R.string.user_agent));
        switch (mediaInfo.mimeType) {
            case MimeTypes.APPLICATION_M3U8:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case MimeTypes.APPLICATION_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        new DefaultDataSourceFactory(this, null, dataSourceFactory))
                        .createMediaSource(MediaItem.fromUri(uri));
            case MimeTypes.APPLICATION_MPD:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        new DefaultDataSourceFactory(this, null, dataSourceFactory))
                        .createMediaSource(MediaItem.fromUri(uri));
            default:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
        }
    }

    /**
     * Looks up the saved record for this video, type, season and episode. If there is no record or
     * it has no player type, it returns with the views left as initViews set them. Both
     * comparisons ignore case.
     */
    public final void setupPlayerView() {

        MovieInfo savedPlayback = AnalyticsHelper.resolve(this, videoId, type, seasonNo, episodeNo);

        if (savedPlayback == null || savedPlayback.getPlayerType() == null) return;
        if (savedPlayback.getPlayerType().equalsIgnoreCase("exoplayer")) {
            initPlayerView();
            addSubtitleTrack(savedPlayback.getUrl(), null, null, savedPlayback);
        } else if (savedPlayback.getPlayerType().equalsIgnoreCase("webview")) {
            // setupWebPlayer skips the server maps on this path, so the saved URL is loaded here
            // directly. Cookies are enabled first so the page can reuse them.
            setupWebPlayer();
            initPlayerView();
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieSyncManager.getInstance().startSync();
            // This bypasses loadUrl, so videoUrl is not updated and no webview entry is logged.
            webView.loadUrl(savedPlayback.getUrl());
        }
    }

    /**
     * Requires a non-null webView; every caller checks that first.
     */
    public void clearWebContent() {
        webView.loadUrl("about:blank");
    }

    /**
     * Any earlier subs.zip is deleted first so the task writes a fresh archive. The callback
     * receives the downloaded file and passes it to openSubtitleFile. The toast is shown as soon
     * as the task is started.
     */
    public final void downloadSubtitle(SubtitleInfo subtitleInfo) {
        String zipName = getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()) + "/subs.zip";
        File zipFile = new File(zipName);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        ZipDownloadTask zipDownloaderTask = new ZipDownloadTask(zipName,
                downloadedFile -> openSubtitleFile(subtitleInfo, downloadedFile));
        zipDownloaderTask.execute(subtitleInfo.getZipDownloadLink());
        Toast.makeText(this, "Adding " + subtitleInfo.getLanguageName() + " Subtitle...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Extracts into the same folder that holds the zip. A name that resolves outside that folder,
     * such as "../x.srt", returns null before the archive is opened. A missing folder or a
     * ZipException also returns null, which openSubtitleFile turns into an error toast.
     */
    public final String extractSubtitleFile(File zipFile, SubtitleInfo subtitleInfo) {
        String subFilePath = null;
        try {
            File subFileFolder = getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath());
            if (subFileFolder != null) {
                if (!isInsideFolder(subFileFolder, subtitleInfo.getSubFileName())) {
                    return null;
                }

                //Initiate the Zip file
                ZipFile zFile = new ZipFile(zipFile, null);
                zFile.extractFile(subtitleInfo.getSubFileName(), subFileFolder.getAbsolutePath());
                subFilePath = new File(subFileFolder, subtitleInfo.getSubFileName()).getAbsolutePath();
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return subFilePath;
    }

    /**
     * Compares canonical paths with a trailing separator. For folder /a/subs, the name "x.srt"
     * gives /a/subs/x.srt and passes; "../subs2/x" gives /a/subs2/x and fails, even though it
     * shares the prefix "/a/subs". A null name or an IOException also fails.
     */
    private static boolean isInsideFolder(File folder, String name) {
        if (name == null) {
            return false;
        }
        try {
            String folderPath = folder.getCanonicalPath();
            String targetPath = new File(folder, name).getCanonicalPath();
            return targetPath.startsWith(folderPath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The stream URL is the de-duplication key, so each URL reaches the player at most once per
     * activity. The MIME type is stored in the path slot, and playStream passes it on as the MIME
     * argument.
     */
    public final void addStream(String url, String mimeType, String pageUrl) {
        if (TrackOption.containsKey(playlist, url)) return;

        TrackOption option
                = new TrackOption(url, null, mimeType, pageUrl);
        playlist.add(option);

        playStream(option);
    }
    /**
     * Keeps the first occurrence of each entry in the original order, using SubtitleInfo equality,
     * and drops any entry isValidSubtitle rejects.
     */
    public final ArrayList<SubtitleInfo> distinctTracks(List<SubtitleInfo> subtitles) {
        final ArrayList<SubtitleInfo> track = new ArrayList<>();
        for (SubtitleInfo subtitleInfo : subtitles) {
            if (!track.contains(subtitleInfo) && isValidSubtitle(subtitleInfo)) {
                track.add(subtitleInfo);
            }
        }
        return track;
    }
    /**
     * Exact, case-sensitive match on the language name; language must be non-null because equals
     * is called on it.
     */
    public final ArrayList<SubtitleInfo> filterByLanguage(ArrayList<SubtitleInfo> subtitleInfos, String language) {
        ArrayList<SubtitleInfo> filteredSubtitles = new ArrayList<>();
        for (SubtitleInfo subtitleInfo : subtitleInfos) {
            if (language.equals(subtitleInfo.getLanguageName())) {
                filteredSubtitles.add(subtitleInfo);
            }
        }
        return filteredSubtitles;
    }
    /**
     * Builds one label per entry in the same order, for example "English - movie.srt", so a tapped
     * index maps straight back into the list.
     */
    public final String[] toDisplayNames(ArrayList<SubtitleInfo> array) {
        String[] displayNames = new String[array.size()];
        for(int i =0; i<array.size(); i++){
            displayNames[i] = array.get(i).getLanguageName() +" - "+ array.get(i).getSubFileName();
        }
        return displayNames;
    }
    /**
     * Drops null and empty names and duplicates, then sorts in natural String order, which is
     * case-sensitive. For example, German, English, German becomes English, German.
     */
    public final ArrayList<String> sortedLanguageNames(ArrayList<SubtitleInfo> subtitleInfos) {
        ArrayList<String> languageNames = new ArrayList<>();
        for (SubtitleInfo subtitleInfo : subtitleInfos) {
            String languageName = subtitleInfo.getLanguageName();
            if (languageName != null && !languageName.isEmpty()) {
                if (!languageNames.contains(languageName)) {
                    languageNames.add(languageName);
                }
            }
        }
        Collections.sort(languageNames);
        return languageNames;
    }
    /**
     * Every request made through this factory carries the user agent string under the header name
     * "agent". initPlayerView wraps this factory in its media source factory.
     */
    public HttpDataSource.Factory createRequestOptions(){
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("agent", getString(R.string.user_agent));

        return new DefaultHttpDataSource.Factory
                ()
                .setDefaultRequestProperties
                        (extraHeaders);

    }

    /**
     * On API 30 and above, only the insets controller is used, and the window is then allowed to
     * draw behind the bars. Below that, 4871 sums immersive sticky 4096, layout hide navigation
     * 512, layout stable 256, fullscreen 4, hide navigation 2 and low profile 1.
     */
    public void hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            // If the insets controller is null on API 30+, the bars stay visible because the legacy flags
            // are not applied.
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
                insetsController.hide(WindowInsets.Type.navigationBars());
                getWindow().setDecorFitsSystemWindows(false);
            }
        } else {
            // Immersive sticky fullscreen with hidden navigation on older versions
            getWindow().getDecorView().setSystemUiVisibility(4871);
        }
    }

    /**
     * Static, so it holds no reference to the activity. Each handler cancels the page's alert,
     * confirm or prompt and returns true, so WebView shows no dialog. Confirm then reports false
     * to the page, and prompt reports null.
     */
    // Silently dismisses all JavaScript dialogs.
    public static class VideoChromeClient extends WebChromeClient {
        /**
         * Cancelling the result tells WebView the dialog was handled, so the page continues as if
         * the user dismissed it.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            result.cancel(); // Dismiss confirmation dialogs
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            result.cancel(); // Dismiss prompts
            return true;
        }
    }

    /**
     * Must run before anything touches the view fields. It also attaches PlayerWebViewClient and
     * VideoChromeClient to the WebView, so sniffing and dialog suppression start with the first
     * page load.
     */
    public final void initViews() {
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this)
                .build();

        playerView = findViewById(R.id.video_view);
        loadingProgress = findViewById(R.id.playerProgressBar);
        volume_Seekbar = findViewById(R.id.volume_Seekbar);
        brightness_Seekbar = findViewById(R.id.brightness_Seekbar);
        img_quality = findViewById(R.id.img_quality);
        img_audio = findViewById(R.id.img_audio);
        img_subs = findViewById(R.id.img_subs);
        img_lock = findViewById(R.id.img_lock);
        img_unlock = findViewById(R.id.img_unlock);
        aspect_ratio_iv = findViewById(R.id.aspect_ratio_iv);
        resizeModeText = findViewById(R.id.fitText);
        img_subtitle = findViewById(R.id.img_subtitle);
        player_layout = findViewById(R.id.player_layout);
        webPlayerLayout = findViewById(R.id.webView_player);
        loadingText = findViewById(R.id.loadingText);
        titleText = findViewById(R.id.text_name_header);
        webView = findViewById(R.id.webView);
        img_web_back = findViewById(R.id.img_web_back);
        img_header_back = findViewById(R.id.img_player_back);
        ImageView zoomBtn = findViewById(R.id.zoomBtn);
        externalBtn = findViewById(R.id.externalBtn);
        webPlayerHeader = findViewById(R.id.webPlayerHeader);
        img_web_caster = findViewById(R.id.webCaster);
        loadingProgress.setVisibility(View.VISIBLE);
        webPlayerLayout.setVisibility(View.VISIBLE);
        webClient = new PlayerWebViewClient();
        webView.setWebViewClient(webClient);
        WebChromeClient chromeClient = new VideoChromeClient();
        webView.setWebChromeClient(chromeClient);
        // 00000000 is an octal zero literal, so the colour is fully transparent.
        webView.setBackgroundColor(00000000);
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        img_web_back.setOnClickListener(v -> onBackClick(v));
        externalBtn.setVisibility(View.GONE);
        externalBtn.setOnClickListener(v -> loadServerUrls(v));
        zoomBtn.setOnClickListener(v -> cycleWebZoom(v));
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The volume bar's range matches the music stream's own steps, so progress maps one to
            // one onto volume levels.
            volume_Seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volume_Seekbar.setProgress(currentVolume);
        }

        // Because of the fromUser check, the initial setProgress above does not change the volume.
        volume_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) { // Only change volume when the user drags the SeekBar
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing here
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing here
            }
        });

        brightness_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) { // Only change brightness when the user drags the SeekBar
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    // Assumes the bar runs from 0 to 100; for example, progress 50 gives 0.5, half
                    // brightness for this window only.
                    layoutParams.screenBrightness = progress / 100f; // Set brightness (0.0 to 1.0)
                    getWindow().setAttributes(layoutParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing here
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing here
            }
        });
        img_header_back.setOnClickListener(v -> goBack(v));
        aspect_ratio_iv.setOnClickListener(v -> cyclePlayerResizeMode(v));
        img_quality.setOnClickListener(v -> showVideoTrackSelection(v));
        img_audio.setOnClickListener(v -> showAudioTrackSelection(v));
        img_subs.setOnClickListener(v -> showSubtitleTrackSelection(v));
        img_lock.setOnClickListener(v -> lockControls(v));
        img_unlock.setOnClickListener(v -> unlockControls(v));
        img_subtitle.setOnClickListener(v -> showSubtitleDialog(v));
        img_web_caster.setOnClickListener(view -> castCurrentVideo(view));
    }

    // Shows the title, then builds the trackSelector, media source and playback engine and binds them to the view.
    public final void initPlayerView() {
        // type must be non-null, because equalsIgnoreCase is called on it.
        loadingProgress.setVisibility(View.VISIBLE);

        if (type.equalsIgnoreCase("tvshow")) {
            // For example, title "Show", seasonNo "1" and episodeNo "2" give "Show - S1E2", with no zero
            // padding.
            titleText.setText(title + " - " + "S" + seasonNo + "E" + episodeNo);
        } else {
            titleText.setText(title);
        }

        // The trackSelector field must be assigned here because the engine builder below reads it.
        DefaultTrackSelector.Parameters options = (trackSelector = new DefaultTrackSelector(this))
                .buildUponParameters()
                .build();
        trackSelector.setParameters(options);
        HttpDataSource.Factory sourceFactory = createRequestOptions();
        // A new ads loader is built on each call; the provider lambda below returns whichever one
        // the field holds when the factory asks.
        adsLoader = new ImaAdsLoader.Builder(this).build();
        DefaultMediaSourceFactory sourceBuilder = new DefaultMediaSourceFactory(sourceFactory)
                .setAdsLoaderProvider(adsConfiguration -> adsLoader)
                .setAdViewProvider(playerView);
        // Seek back and forward jumps are 15000 ms, 15 seconds. Sources added later through
        // prepare bypass this media source factory.
        ExoPlayer helper = player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(sourceBuilder)
                .setTrackSelector(trackSelector)
                .setSeekBackIncrementMs(15000L)
                .setSeekForwardIncrementMs(15000L)
                .build();

        playerView.setPlayer(helper);
        adsLoader.setPlayer(player);
        // Mode 0 is fit, which matches the "FIT" step in cyclePlayerResizeMode.
        playerView.setResizeMode(0);
        mediaSources = new ConcatenatingMediaSource();
        // Controller visibility drives play and pause through setPlaybackMode.
        playerView.setControllerVisibilityListener(visibility -> setPlaybackMode(visibility));
    }

    /**
     * The existing player is released first, so switching to the web page never leaves ExoPlayer
     * running alongside it. The server maps match loadServerUrls, but loadUrl gets false here, so
     * the page opens in the WebView and is logged as a webview session.
     */
    public final void setupWebPlayer() {
        if (null != player) releasePlayer();
        loadingProgress.setVisibility(View.VISIBLE);
        // pauseTimers, when a player closed, paused the timers of every WebView in the process.
        webView.resumeTimers();
        WebSettings ws = webView.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportMultipleWindows(true);
        ws.setDomStorageEnabled(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        // A desktop browser user agent is sent in place of WebView's default for every page and
        // resource.
        ws.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Safari/537.36");
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(false);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setInitialScale(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // With no cache, every resource is requested again, so shouldInterceptRequest sees every
        // URL on every load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowUniversalAccessFromFileURLs(false);
        // Each touch on the page reapplies fullscreen through onTouchImmersive.
        webView.setOnTouchListener((v, e) -> onTouchImmersive(v, e));
        if (!fromContinueWatching) {
            // Player URLs per server name, for episodes and for movies
            Map<String, String> tvList = new HashMap<>();
            tvList.put("server1", base64UrlField12 + videoId + "&season=" + seasonNo + "&episode=" + episodeNo);
            tvList.put("server2", base64UrlField13 + title + "&server_name=vcu");
            tvList.put("server3", base64UrlField14 + videoId + "-" + seasonNo + "-" + episodeNo);
            tvList.put("server4", base64UrlField15 + videoId + seasonNo + "-" + episodeNo);
            tvList.put("server5", base64UrlField16 + title + "&season=" + seasonNo + "&episode=" + episodeNo);
            tvList.put("server6", base64UrlField17 + videoId + "&season=" + seasonNo + "&episode=" + episodeNo);
            tvList.put("server7", base64UrlField18 + videoId + "/" + seasonNo + "/" + episodeNo);
            tvList.put("server8", base64UrlField19 + videoId + "&s=" + seasonNo + "&e=" + episodeNo);
            tvList.put("server9", base64UrlField20 + videoId + "-" + seasonNo + "-" + episodeNo);
            tvList.put("server10", base64UrlField21 + videoId);
            Map<String, String> movieList = new HashMap<>();
            movieList.put("server1", base64UrlField7 + videoId);
            movieList.put("server2", base64UrlField2 + title);
            movieList.put("server3", base64UrlField3 + title + "&server_name=vcu");
            movieList.put("server4", base64UrlField4 + videoId);
            movieList.put("server5", base64UrlField5 + videoId);
            movieList.put("server6", base64UrlField6 + title);
            movieList.put("server7", base64UrlField1 + videoId);
            movieList.put("server8", base64UrlField8 + videoId);
            movieList.put("server9", base64UrlField9 + videoId);
            movieList.put("server10", base64UrlField10 + videoId);
            movieList.put("server11", base64UrlField11 + videoId);

            if (type.equalsIgnoreCase("tvshow") && tvList.containsKey(server)) {
                loadUrl(tvList.get(server), false);
            } else if (type.equalsIgnoreCase("movie") && movieList.containsKey(server)) {
                loadUrl(movieList.get(server), false);
            } else {
                loadUrl(fallbackUrl, false);
            }
        }
    }

    // Disables popups and dialogs, then hides ad and popup elements on the page.
    public final void injectAdBlocker(WebView webView) {
        // Overriding window.open, alert, confirm and prompt stops the page from opening windows or
        // dialogs from script. Middle clicks are cancelled as well.
        String javascriptCode = "javascript:(function() { " +
                "window.open = function() { return null; };" +
                "window.alert = function() { return null; };" +
                "window.confirm = function() { return null; };" +
                "window.prompt = function() { return null; };" +
                "window.addEventListener('auxclick', function (e) { e.preventDefault(); return false; }, false);" +
                "})()";
        runJavascriptAsync(webView, javascriptCode);

        // The selectors are joined into a single query, for example ".ad,.ads,.adunit,…". Only
        // elements present when the script runs are hidden, which is why this is run again on
        // every page finish and request.
        String adSelectorsCode = "javascript:(function() { " +
                "var ads = document.querySelectorAll('" + TextUtils.join(",", adSelectors) + "');" +

                "ads.forEach(function(ad) {" +
                "ad.style.display='none';" +
                "});" +

                "})()";

        runJavascriptAsync(webView, adSelectorsCode);

        String popupSelectorsCode = "javascript:(function() { " +
                "var popups = document.querySelectorAll('" + TextUtils.join(",", popupSelectors) + "');" +

                "popups.forEach(function(popup) {" +
                "popup.style.display='none';" +
                "});" +

                "})()";

        runJavascriptAsync(webView, popupSelectorsCode);
    }

    /**
     * Returns isLocked, which setLockOverlayVisible sets through setLoaded.
     */
    public boolean isLoaded() {
        return isLocked;
    }

    /**
     * Accepts an entry only if its zip link is set, its format is exactly vtt, srt or ssa, its HD
     * flag is exactly "1" and its encoding is set. For example, srt with HD flag "0" is rejected,
     * as is "SRT", because the comparisons are case-sensitive.
     */
    public final boolean isValidSubtitle(SubtitleInfo subtitle) {
        return !(subtitle.getZipDownloadLink() == null
                || subtitle.getSubFormat() == null
                || subtitle.getSubFormat().isEmpty()
                || (!subtitle.getSubFormat().equals("vtt")
                && !subtitle.getSubFormat().equals("srt")
                && !subtitle.getSubFormat().equals("ssa"))
                || subtitle.getSubHD() == null
                || !subtitle.getSubHD().equals("1")
                || subtitle.getSubEncoding() == null);
    }

    /**
     * The script is posted to the WebView's thread because callers include shouldInterceptRequest,
     * which WebView calls off the UI thread, and evaluateJavascript must run on the UI thread.
     */
    public final void runJavascriptAsync(WebView webView, String javascriptCode) {
        webView.post(() -> evaluateScript(webView, javascriptCode));
    }

    /**
     * Records url as videoUrl and logs a webview session before choosing a target. false loads it
     * in the WebView; true sends it to the cast app.
     */
    public final void loadUrl(String url, boolean isFromPlaylist) {

        videoUrl = url;

        new StringBuilder().append(" ").append(url);

        logPlayback(Boolean.TRUE);

        if (!isFromPlaylist) {
            webView.loadUrl(url);
        } else {
            openInCastApp(url);
        }
    }

    /**
     * Written only from setLockOverlayVisible.
     */
    public void setLoaded(boolean locked) {
        isLocked = locked;
    }

    /**
     * Retrofit runs these callbacks on the main thread on Android, so dialogs and toasts can be
     * shown directly. A failed call is only printed. A null body shows the not-found toast.
     * Otherwise, the raw list is de-duplicated and filtered before the language picker opens.
     */
    public void loadSubtitlesByImdb(String imdbId) {
        Call call = OpenSubsClient.getOpenSubsServer().create(OpenSubsApi.class).getMovieSubsByImdb(imdbId);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null) {
                    ArrayList playlist = distinctTracks(PlayerActivity.this, (List) response.body());
                    showSubtitleLanguageDialog(PlayerActivity.this, playlist);
                } else {
                    Toast.makeText(PlayerActivity.this, getResources().getString(R.string.open_subs_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A null option is ignored. For addStream's option (key = URL, path = MIME type, pageUrl), the
     * three-element list round-trips through Gson unchanged, so maxIndex is 3 and one
     * addSubtitleTrack call receives the URL, MIME type and page URL.
     */
    public final void playStream(TrackOption option) {
        if (option == null) return;

        Gson gson = new Gson();
        // The list is filled in key, path, pageUrl order, which is the argument order
        // addSubtitleTrack expects below.
        ArrayList<String> subtitles = new ArrayList<>(3);

        subtitles.add(option.key);
        subtitles.add(option.path);
        subtitles.add(option.pageUrl);

        String jsonString = gson.toJson(subtitles);
        ArrayList<String> orderedFields = gson.fromJson(jsonString, new TypeToken<ArrayList<String>>() {
        }.getType());

        // Rounds the size down to a multiple of three; for example, 7 gives 6, so an incomplete
        // last group is skipped.
        int maxIndex = orderedFields.size() % 3 == 0 ? orderedFields.size() : orderedFields.size() - (orderedFields.size() % 3);

        // Entries are read in groups of three.
        for (int i = 0; i < maxIndex; i += 3) {
            addSubtitleTrack(
                    orderedFields.get(i),
                    orderedFields.get(i + 1),
                    orderedFields.get(i + 2),
                    null
            );
        }
    }

    // Hands the stream to the Web Video Cast app, or offers to install it when it is missing.
    public final void openInCastApp(String streamLink) {
        // setPackage limits the intent to that one app, so the catch below runs whenever it is not
        // installed. The title extra carries this app's name, not the video title.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(streamLink), "video/*");
        intent.setPackage("com.instantbits.cast.webvideo");
        intent.putExtra("title", getResources().getString(R.string.app_name));
        intent.putExtra("secure_uri", true);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogTheme).setTitle("Web Video Cast App")
                    .setMessage("Please install Web Video Cast App from Play Store to cast this stream to your devices!")
                    .setPositiveButton("Download",
                            (dialog, which) -> openWebVideoCastInMarket(dialog, which))
                    .setNegativeButton(getResources().getString(R.string.exit_dialog_cancel),
                            (dialog, which) -> cancelDialog(dialog, which))
                    .create().show();
        }
    }

    // Adds the url as a stream when PageScripts finds a playable MIME type for it, except on "server1".
    public final void detectStream(String url, WebView view) {
        // The comparison ignores case, so "SERVER1" also skips detection.
        if (!server.equalsIgnoreCase("server1")) {
            // PageScripts decides from the URL alone; null means the URL is not treated as a
            // stream. server must be non-null, because equalsIgnoreCase is called on it.
            String mimeType = PageScripts.forUrl(url);
            if (mimeType != null) {
                // The stream is posted so that the web view is touched only on the main thread. If
                // the caller is already on it, the stream is added at once.
                runOnUiThread(() -> onStreamFound(view, url, mimeType));
            }
        }
    }

    /**
     * Stops and releases the engine, then nulls trackSelector and mediaSources, so the track
     * dialogs do nothing and the next initPlayerView builds fresh ones. Does nothing when player
     * is null.
     */
    public void releasePlayer() {
        ExoPlayer currentPlayer = player;
        if (currentPlayer != null) {
            currentPlayer.stop();
            player.release();
            player.clearVideoSurface();
            trackSelector = null;
            mediaSources = null;
            player.removeListener(playerListener);
        }
    }

    /**
     * hideSystemBars already hides the bars; the branch below repeats the hide on API 30 and
     * above, or sets the fullscreen window flag below it. The orientation is then fixed to either
     * landscape direction by the sensor.
     */
    public void enterImmersiveMode() {
        hideSystemBars();
        if (Build.VERSION.SDK_INT >= 30) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
                insetsController.hide(WindowInsets.Type.navigationBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    /**
     * Builds a one-file subtitle source with unknown duration (-9223372036854775807 is
     * C.TIME_UNSET) and selection flag 1, default. Each call merges that subtitle with
     * mediaSources alone, so a new subtitle replaces the last one rather than adding to it.
     * Preparing with resetPosition false keeps the current playback position.
     */
    public void preparePlayer(MediaSource allSubsMediaSource, String mediaUrl, String mediaType, Context context, String subtLanguage, String subtLabel) {
        if (mediaUrl != null) {
            Uri uri = Uri.parse(mediaUrl);
            MediaItem.SubtitleConfiguration mediaItem = new MediaItem.SubtitleConfiguration.Builder(uri)
                    .setMimeType(mediaType) // Set the media type
                    .setLanguage(subtLanguage) // Set the subtitle track's language
                    .setLabel(subtLabel) // Set subtitle track's display label to the selected subtitle label
                    .setSelectionFlags(1) // Set subtitle track's SELECTION_FLAG_ settings to default
                    .build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, getString(R.string.user_agent));
            SingleSampleMediaSource videoSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem, -9223372036854775807L);

            MergingMediaSource mergedSource = new MergingMediaSource(new MediaSource[]{allSubsMediaSource, videoSource});
            player.prepare(mergedSource, false, false);


            player.setPlayWhenReady(true);
        } else {
            // A null URL only produces the format error toast; playback is not touched.
            Toast.makeText(context, getResources().getString(R.string.subs_format_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Waits one second on the main looper before loading, so loadSubtitleFile and the player calls
     * run on the UI thread whatever thread the caller is on. The fourth argument becomes the track
     * label, not a stream.
     */
    public final void schedulePlayback(final String subtitlePath, final String subtitleFormat, final String subtLanguage, final String streamUrl) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                () -> loadSubtitleFile(subtitlePath, subtitleFormat, subtLanguage, streamUrl),
                1000L
        );
    }

    /**
     * The list passed in must hold SubtitleInfo entries; it is kept whole and filtered only after
     * a language is chosen.
     */
    public final void showSubtitleLanguageDialog(ArrayList list) {
        ArrayList sortedNames = sortedLanguageNames(list);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setTitle(getResources().getString(R.string.open_subtitles_language_dialog_title));
        builder.setCancelable(true);
        PlayerActivity activity = this;
        // The tapped index points into sortedNames, so both lists go to the handler to map
        // the choice back to the original entries.
        builder.setItems((CharSequence[]) sortedNames.toArray(new String[0]), (s2, s3) -> activity.onLanguageChosen(sortedNames,
                list, s2, s3));
        builder.show();
    }

    /**
     * Tapping an entry downloads it and dismisses the dialog; cancelling leaves playback as it
     * was.
     */
    public final void showSubtitlesDialog(ArrayList list) {
        String[] displayNames = toDisplayNames(list);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setTitle(getResources().getString(R.string.open_subtitles_dialog_title));
        builder.setCancelable(true);
        PlayerActivity activity = this;
        builder.setItems(displayNames, (di, i) -> activity.onSubtitleChosen(list,
                di, i));
        builder.show();
    }

    // Tints the button's left icon and its text white when enabled, grey otherwise.
    public final void setButtonEnabled(Button button, boolean enabled) {
        // Index 0 is the left drawable; a button without one would make the setColorFilter call
        // throw.
        Drawable[] compoundDrawables = button.getCompoundDrawables();
        if (enabled) {
            compoundDrawables[0].setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            compoundDrawables[0].setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_ATOP);
            button.setTextColor(getResources().getColor(R.color.grey_60));
        }
    }

    /**
     * true marks a web page session and false an ExoPlayer session, which also needs a non-null
     * player.
     */
    public final void logPlayback(Boolean inWebView) {
        // Unboxing means a null inWebView throws here.
        if (inWebView) {
            // The webview path logs no position or duration; only the exoplayer path reads them
            // from player.
            AnalyticsHelper.logPlayback(this, videoId, seasonNo, episodeNo, type, null, null, videoUrl, "webview");
        } else {
            AnalyticsHelper.logPlayback(this, videoId, seasonNo, episodeNo, type, String.valueOf(player.getCurrentPosition()), String.valueOf(player.getDuration()), videoUrl, "exoplayer");
        }
    }

    /**
     * controlsLocked, the controls and the fullscreen icon all follow show.
     */
    public final void setLockOverlayVisible(boolean show) {
        // If player or playerView is missing, the loaded state and controlsLocked stay unchanged.
        if (player == null || playerView == null) return;

        // Setting the loaded flag to show makes setPlaybackMode keep playing while the controls
        // stay visible under the lock.
        setLoaded(show);
        if (show) {
            controlsLocked = true;
            playerView.showController();
            img_unlock.setVisibility(View.VISIBLE);
            return;
        }
        controlsLocked = false;
        playerView.hideController();
        img_unlock.setVisibility(View.GONE);
    }

	// Tracks page state and blocks requests to URLs the blocker rejects, caching each verdict per URL.
	public class PlayerWebViewClient extends WebViewClient {
		/**
		 * After each page finishes, the spinner is hidden, the web header shown and the ad-hiding
		 * scripts run.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			PlayerActivity.getProgressBar(PlayerActivity.this).setVisibility(View.GONE);
			PlayerActivity.getWebPlayerHeader(PlayerActivity.this).setVisibility(View.VISIBLE);
			PlayerActivity.injectAdBlocker(PlayerActivity.this, view);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			PlayerActivity.getProgressBar(PlayerActivity.this).setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);

			PlayerActivity.getProgressBar(PlayerActivity.this).setVisibility(View.GONE);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// WebView calls this off the UI thread for every resource; the cache lookup, stream
			// check and script post all happen there.
			String url = request.getUrl().toString();
			boolean blocked;

			// First sighting of a URL asks AdBlocker and stores the verdict; later requests for
			// the same URL reuse it.
			if (!PlayerActivity.getBlockCache(PlayerActivity.this).containsKey(url)) {
				blocked = AdBlocker.isBlocked(url);
				PlayerActivity.getBlockCache(PlayerActivity.this).put(url, blocked);
			} else {
				blocked = PlayerActivity.getBlockCache(PlayerActivity.this).get(url);
			}

			if (PlayerActivity.isSniffing(PlayerActivity.this)) {
				PlayerActivity.detectStream(PlayerActivity.this, url, view);
			}

			PlayerActivity.injectAdBlocker(PlayerActivity.this, view);
			// A blocked URL gets an empty response in place of the real resource. Otherwise the
			// default returns null, and WebView loads it normally.
			return blocked ? AdBlocker.createEmptyResponse() : super.shouldInterceptRequest(view, request);
		}

		/**
		 * Older string-based overload; it applies the same cache, stream check and verdict
		 * as the request-based one.
		 */
		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			boolean blocked;

			if (!PlayerActivity.getBlockCache(PlayerActivity.this).containsKey(url)) {
				blocked = AdBlocker.isBlocked(url);
				PlayerActivity.getBlockCache(PlayerActivity.this).put(url, blocked);
			} else {
				blocked = PlayerActivity.getBlockCache(PlayerActivity.this).get(url);
			}

			if (PlayerActivity.isSniffing(PlayerActivity.this)) {
				PlayerActivity.detectStream(PlayerActivity.this, url, view);
			}

			PlayerActivity.injectAdBlocker(PlayerActivity.this, view);
			return blocked ? AdBlocker.createEmptyResponse() : super.shouldInterceptRequest(view, url);
		}

		/**
		 * Also checks resources that reach this callback, so a stream URL is caught even if it was
		 * not seen in an intercepted request; addStream drops repeats.
		 */
		@Override
		public void onLoadResource(WebView view, String url) {
			if (PlayerActivity.isSniffing(PlayerActivity.this)) {
				PlayerActivity.detectStream(PlayerActivity.this, url, view);
			}
		}

		/**
		 * Returning false lets the WebView load the navigation itself after the stream check.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (PlayerActivity.isSniffing(PlayerActivity.this)) {
				PlayerActivity.detectStream(PlayerActivity.this, url, view);
			}

			return false;
		}
	}

    /**
     * One entry in playlist. In this class, key holds the stream URL and path holds its MIME type,
     * as addStream builds it. The label is never set here, so toString shows the key.
     */
    public static final class TrackOption {
        public final String key;
        public String label;
        public final String path;
        public final String pageUrl;

        public TrackOption(String key, String label, String path, String pageUrl) {
            this.key = key;
            this.label = label;
            this.path = path;
            this.pageUrl = pageUrl;
        }

        /**
         * this.key must be non-null, since equals is called on it; the argument may be null and
         * then simply does not match.
         */
        public boolean matchesKey(String key) {
            return this.key.equals(key);
        }

        /**
         * Linear scan that casts every element, so the list must hold only TrackOption; it returns
         * the first match or null.
         */
        public static TrackOption findByKey(ArrayList list, String key) {
            for (int i = 0; i < list.size(); i++) {
                TrackOption item = (TrackOption) list.get(i);
                if (item.matchesKey(key)) return item;
            }
            return null;
        }

        public static boolean containsKey(ArrayList list, String key) {
            return findByKey(list, key) != null;
        }

        @Override
        public String toString() {
            return label != null && label.length() > 0 ? label : key;
        }
    }
}
