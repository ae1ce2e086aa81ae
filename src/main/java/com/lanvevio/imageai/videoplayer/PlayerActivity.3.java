package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.lanvevio.imageai.R;

import base.BaseActivity;

import playback.PlaybackErrorDetails;
import playback.Player;
import playback.PlayerControls;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    public final Player.Listener playerListener =
            new Player.Listener() {
                @Override
                public void setupPlayerControls(PlayerControls controls) {
                    setButtonActivated(PlayerActivity.this, getPlayButton(PlayerActivity.this), controls.isEnabled(2));
                    setButtonActivated(PlayerActivity.this, getSkipButton(PlayerActivity.this), controls.isEnabled(1));

                    // Track type 3 switches the closed caption icon between filled and outline
                    if (controls.isEnabled(3)) {
                        getThumbnailView(PlayerActivity.this).setImageDrawable(getResources().getDrawable(R.drawable.closed_caption));
                    } else {
                        getThumbnailView(PlayerActivity.this).setImageDrawable(getResources().getDrawable(R.drawable.closed_caption_outline));
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // State 3 counts only while playWhenReady is set, so a paused player reaching
                    // that state keeps the player view visible and the flag untouched.
                    if (playWhenReady && playbackState == 3) {//Runs when video is ready
                        getPlayerView(PlayerActivity.this).setVisibility(View.GONE);
                        // The playback flag is cleared only when a controller exists; with none,
                        // this branch just hides the view.
                        if (getPlaybackController(PlayerActivity.this) != null) {
                            setPlaybackFlag(PlayerActivity.this, Boolean.FALSE);
                        }
                    } else if (playbackState == 4) {//Runs when video ends
                        // The player is released before finish() so the activity never closes
                        // while still holding it.
                        releasePlayer();
                        finish();
                    } else if (playbackState == 1) {//Runs when video is idle
                        if (getPlaybackController(PlayerActivity.this) != null) {
                            setPlaybackFlag(PlayerActivity.this, Boolean.FALSE);
                        }
                    }
                }

                @Override
                public void updateKeepScreenOn(boolean shouldKeepScreenOn) {
                    getVideoView(PlayerActivity.this).setKeepScreenOn(shouldKeepScreenOn);
                }

                // On a playback error, offers to continue in the web player
                @Override
                public void showLoadingIndicator(PlaybackErrorDetails error) {
                    // This undoes the GONE set when playback became ready, so the error state
                    // shows the player view again.
                    getPlayerView(PlayerActivity.this).setVisibility(View.VISIBLE);
                    getProgressBar(PlayerActivity.this, false);

                    new AlertDialog.Builder(PlayerActivity.this, R.style.MyAlertDialogTheme)
                            .setTitle("Error!")
                            .setMessage("Seems like this link provider is blocking ExoPlayer but don't worry, you can still stream via web player. Would you like to continue?")
                            .setPositiveButton("Yes, Play", (dialog, whichButton) -> {onPlayAnywayClicked(dialog,whichButton);})
                            .setNegativeButton(getResources().getString(R.string.exit_dialog_cancel), (dialog, whichButton) -> {onCancelClicked(dialog,whichButton);})
                            .create().show();
                }

                // The activity stays open here: the video view is hidden, the bottom bar shown and
                // the player released.
                private void onPlayAnywayClicked(DialogInterface d, int w) {
                    getVideoView(PlayerActivity.this).setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                    updateUi(PlayerActivity.this);
                    releasePlayer();
                }

                // Cancelling only dismisses the dialog; the player is not released and the
                // activity stays open.
                public static void onCancelClicked(DialogInterface d, int w) {
                    d.cancel();
                }
            };
}
