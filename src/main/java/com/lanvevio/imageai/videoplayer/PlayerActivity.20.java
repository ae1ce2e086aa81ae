package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.lanvevio.imageai.R;

import base.BaseActivity;
import datasource.SourceFactory;
import player.MediaEntry;
import player.VideoPlayer;
import scripts.PageScripts;
import source.MergedSource;
import source.PlayableSource;
import source.SingleSampleSource;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    // Hands the stream to the Web Video Cast app, or offers to install it when it is missing.
    public final void openInWebVideoCast(String streamLink) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(streamLink), "video/*");
        // Pinning the package skips the chooser, so the intent resolves only to that one app.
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
                            (dialog, which) -> onExitDialogCancel(dialog, which))
                    .create().show();
        }
    }

    // Looks up a page script for the url and runs it in the web view, except on "server1".
    public final void injectPageScript(String pageUrl, WebView view) {
        // The comparison ignores case, so "SERVER1" also skips injection.
        if (!apiKeySuffix.equalsIgnoreCase("server1")) {
            String script = PageScripts.forUrl(pageUrl);
            if (script != null) {
                // The script is posted so that the web view is touched only on the main thread. If
                // the caller is already on it, the script runs at once.
                runOnUiThread(() -> handleWebMessage(view, pageUrl, script));
            }
        }
    }

    public void releasePlayer() {
        VideoPlayer currentPlayer = poster;
        // When there is no player, nothing is stopped, released or cleared.
        if (currentPlayer != null) {
            currentPlayer.stop();
            poster.release();
            poster.clearVideoSurface();
            request = null;
            requestQueue = null;
            poster.removeListener(playerListener);
        }
    }

    public void enterImmersiveMode() {
        hideSystemBars();
        // WindowInsetsController exists only from API 30. Older releases fall back to the
        // full-screen window flag.
        if (Build.VERSION.SDK_INT >= 30) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
                insetsController.hide(WindowInsets.Type.navigationBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Sensor landscape lets the device turn to either landscape side, but never to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    public void preparePlayer(PlayableSource allSubsMediaSource, String mediaUrl, String mediaType, Context context, String subtLanguage, String subtLabel) {
        if (mediaUrl != null) {
            Uri uri = Uri.parse(mediaUrl);
            MediaEntry.SubtitleTrack mediaItem = new MediaEntry.SubtitleTrack.Builder(uri)
                    .setMimeType(mediaType) // Set the media type
                    .setLanguage(subtLanguage) // Set the subtitle track's language
                    .setLabel(subtLabel) // Set subtitle track's display label to the selected subtitle label
                    .setSelectionFlags(1) // Set subtitle track's SELECTION_FLAG_ settings to default
                    .build();
            SourceFactory dataSourceFactory = new SourceFactory(this, getString(R.string.user_agent));
            SingleSampleSource videoSource = new SingleSampleSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem, -9223372036854775807L);

            // The sources are merged in this order: the existing subtitle source first, then the
            // track built above.
            MergedSource mergedSource = new MergedSource(new PlayableSource[]{allSubsMediaSource, videoSource});
            poster.prepare(mergedSource, false, false);


            poster.setPlayWhenReady(true);
        } else {
            // A null url only shows a toast, and the player is left as it was.
            Toast.makeText(context, getResources().getString(R.string.subs_format_error), Toast.LENGTH_SHORT).show();
        }
    }

    public final void schedulePlayback(final String mediaLink, final String captionLink, final String subtLanguage, final String streamUrl) {
        // The main looper makes the load run on the main thread whichever thread calls this. Each
        // call posts its own delayed load.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                () -> loadSubtitleFile(mediaLink, captionLink, subtLanguage, streamUrl),
                1000L
        );
    }

}
