package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.lanvevio.imageai.R;
import base.BaseActivity;
import playback.PlaybackHelper;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    /**
     * Static, so it holds no reference to the activity. Each handler cancels the page's alert,
     * confirm or prompt and returns true, so WebView shows no dialog. Confirm then reports false
     * to the page, and prompt reports null.
     */
    public static class VideoChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.cancel(); // Dismiss default alerts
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
     * Must run after the layout is set, since every view here comes from findViewById. Both
     * WebView clients are attached before anything loads into webView.
     */
    public final void initViews() {
        helper2 = new PlaybackHelper.Builder(this)
                .build();

        playerView = findViewById(R.id.video_view);
        player_progress_bar = findViewById(R.id.playerProgressBar);
        volume_Seekbar = findViewById(R.id.volume_Seekbar);
        brightness_Seekbar = findViewById(R.id.brightness_Seekbar);
        img_quality = findViewById(R.id.img_quality);
        img_audio = findViewById(R.id.img_audio);
        img_subs = findViewById(R.id.img_subs);
        img_lock = findViewById(R.id.img_lock);
        img_unlock = findViewById(R.id.img_unlock);
        aspect_ratio_iv = findViewById(R.id.aspect_ratio_iv);
        fitText = findViewById(R.id.fitText);
        img_subtitle = findViewById(R.id.img_subtitle);
        player_layout = findViewById(R.id.player_layout);
        webView_player = findViewById(R.id.webView_player);
        loadingText = findViewById(R.id.loadingText);
        text_name_header = findViewById(R.id.text_name_header);
        webView = findViewById(R.id.webView);
        img_web_back = findViewById(R.id.img_web_back);
        img_header_back = findViewById(R.id.img_player_back);
        // Kept local because only its click listener is needed after setup.
        ImageView zoomBtn = findViewById(R.id.zoomBtn);
        externalBtn = findViewById(R.id.externalBtn);
        webPlayerHeader = findViewById(R.id.webPlayerHeader);
        img_web_caster = findViewById(R.id.webCaster);
        player_progress_bar.setVisibility(View.VISIBLE);
        webView_player.setVisibility(View.VISIBLE);
        webClient = new PlayerWebViewClient();
        webView.setWebViewClient(webClient);
        WebChromeClient wc_client = new VideoChromeClient();
        webView.setWebChromeClient(wc_client);
        // 00000000 is an octal literal equal to 0, which as ARGB is fully transparent.
        webView.setBackgroundColor(00000000);
        // Keeps the WebView out of focus traversal, both by touch and otherwise.
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        img_web_back.setOnClickListener(v -> onBackClick(v));
        // Hidden at start. The listener below only takes effect once something else makes the
        // button visible.
        externalBtn.setVisibility(View.GONE);
        externalBtn.setOnClickListener(v -> toggleMute(v));
        zoomBtn.setOnClickListener(v -> cycleResizeMode(v));
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The bar's max matches the stream's max index, so progress maps straight to a volume
            // step.
            volume_Seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volume_Seekbar.setProgress(currentVolume);
        }

        volume_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) { // Only change volume when the user drags the SeekBar
                    // Flag 0 changes the volume without showing the system volume UI or playing a
                    // sound.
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
                    // Reaches 1.0 only if the bar's max is 100. For example, progress 50 gives
                    // 0.5, and values above 100 would exceed 1.0.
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
        aspect_ratio_iv.setOnClickListener(v -> cycleResizeMode2(v));
        img_quality.setOnClickListener(v -> showVideoTrackSelection(v));
        img_audio.setOnClickListener(v -> showAudioTrackSelection(v));
        img_subs.setOnClickListener(v -> showSubtitleDialog2(v));
        img_lock.setOnClickListener(v -> showSubtitleOverlay(v));
        img_unlock.setOnClickListener(v -> hideSubtitleOverlay(v));
        img_subtitle.setOnClickListener(v -> showSubtitleDialog(v));
        img_web_caster.setOnClickListener(view -> showSettingsMenu(view));
    }
}
