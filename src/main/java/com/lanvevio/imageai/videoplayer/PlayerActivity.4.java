package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qq.BaseActivity;
import sa.PlaybackController;

// Static accessors and helpers that read or change this activity's fields and forward calls to
// its instance methods.
@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    public static AudioManager getAudioManager(PlayerActivity playerActivity) {
        return playerActivity.audioManager;
    }

    public static ProgressBar getProgressBar(PlayerActivity playerActivity) {
        return playerActivity.loadingProgress;
    }

    /**
     * Returns pauseButton.
     */
    public static Button getPlayButton(PlayerActivity playerActivity) {
        return playerActivity.pauseButton;
    }

    public static void setButtonActivated(PlayerActivity playerActivity, Button button, boolean highlighted) {
        playerActivity.setButtonHighlight(button, highlighted);
    }

    public static Button getSkipButton(PlayerActivity playerActivity) {
        return playerActivity.nextButton;
    }

    public static ImageView getThumbnailView(PlayerActivity playerActivity) {
        return playerActivity.coverImage;
    }

    /**
     * Only calls setupWebPlayer.
     */
    public static void updateUi(PlayerActivity playerActivity) {
        playerActivity.setupWebPlayer();
    }

    /**
     * The result comes from distinctTracks, not a plain copy of the list.
     */
    public static ArrayList convertToArrayList(PlayerActivity playerActivity, List list) {
        return playerActivity.distinctTracks(list);
    }

    public static void setPlaylist(PlayerActivity playerActivity, ArrayList arrayList) {
        // Hands the list to showSubtitleLanguageDialog; nothing is stored here.
        playerActivity.showSubtitleLanguageDialog(arrayList);
    }

    public static RelativeLayout getControlsLayout(PlayerActivity playerActivity) {
        return playerActivity.controlsLayout;
    }

    /**
     * Passes the WebView to injectAdBlocker; no field is set.
     */
    public static void setWebView(PlayerActivity playerActivity, WebView webView) {
        playerActivity.injectAdBlocker(webView);
    }

    /**
     * Reads the same isReady flag that setFullscreen writes.
     */
    public static boolean isFullscreen(PlayerActivity playerActivity) {
        return playerActivity.isReady;
    }

    /**
     * Writes isReady, not any window state, and returns the value passed in so the call can sit
     * inside an expression.
     */
    public static boolean setFullscreen(PlayerActivity playerActivity, boolean value) {
        playerActivity.isReady = value;
        return value;
    }

    public static void loadWebPage(PlayerActivity playerActivity, String str, WebView webView) {
        playerActivity.injectPageScript(str, webView);
    }

    /**
     * Returns the cache field itself, so changes made through this map reach the activity.
     */
    public static Map getSettingsMap(PlayerActivity playerActivity) {
        return playerActivity.cache;
    }

    public static PlayerView getPlayerView(PlayerActivity playerActivity) {
        return playerActivity.playerView;
    }

    public static PlaybackController getPlaybackController(PlayerActivity playerActivity) {
        return playerActivity.playbackController;
    }

    /**
     * Forwards the boxed Boolean unchanged to selectPlayerEngine.
     */
    public static void setPlaybackFlag(PlayerActivity playerActivity, Boolean bool) {
        playerActivity.selectPlayerEngine(bool);
    }
}
