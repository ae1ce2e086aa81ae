package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;
import controller.PlayerController;

import settings.PlayerSettings;

import playback.PlaybackHelper;

// Player screen: views, controls, icons, playback state flags and the media cache.
@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    public PlayerView playerView;
    public PlayerController controller;

    public Button playButton, pauseButton, nextButton, previousButton;
    public TextView currentTimeText, totalTimeText, titleText;
    public SeekBar progressSeekBar, volumeSeekBar;

    public WebView webView;
    public PlayerActivity.PlayerWebViewClient webViewClient;
    public ProgressBar progressBar;
    public RelativeLayout playerLayout;

    public AudioManager audioManager;

    public String videoUrl, title, subtitle, thumbnailUrl;
    /**
     * Raw type: elements come out as Object and callers must cast them.
     */
    public ArrayList playlist;
    public int currentIndex = 0;

    public boolean isFullscreen = false;
    public boolean isPlaying = false;
    public boolean isLocked = false;
    public boolean isSeeking = false;

    public PlaybackHelper playbackHelper;

    public PlayerSettings settings;

    public View bottomBar;
    public View topBar;

    public ImageView fullscreenIcon, backIcon, shareIcon, muteIcon, lockIcon, coverImage, overlayImage;

    /**
     * Final fixes only the reference; entries can still be added and removed. HashMap is not
     * synchronized, so access from more than one thread needs outside locking.
     */
    public final Map cache = new HashMap<>();
    /**
     * Unlike the state flags above, this one starts true.
     */
    public boolean isReady = true;
}
