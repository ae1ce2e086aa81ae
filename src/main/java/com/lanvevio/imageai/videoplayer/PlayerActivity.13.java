package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.net.Uri;

import fj.MediaItem;
import gj.MimeUtil;
import mi.PlaybackResume;
import qq.BaseActivity;
import sa.SimplePlayer;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    public final void loadVideo(String str, String str2, String str3, PlaybackResume playbackResume) {
        // Without str nothing is loaded and no views change.
        if (str == null) {
            return;
        }
        if (str2 == null) {
            // A null MIME type is guessed from str.
            str2 = MimeUtil.guessMimeType(str);
        }
        MediaItem mediaItemCreate = MediaItem.create(str, str2, str3);

        settings.add(buildMediaSource(mediaItemCreate));
        // 8 is View.GONE and 0 is View.VISIBLE: the bottom bar and total time hide while the
        // overlay and loading indicator show.
        bottomBar.setVisibility(8);
        overlayView.setVisibility(0);
        totalTimeText.setVisibility(8);
        loadingProgress.setVisibility(0);
        // Only the fullscreen branch seeks to the saved position; otherwise playback starts
        // without seeking.
        if (!isFullscreen) {
            Uri.parse(str);
            helper.setMediaSource(settings, true, false);
            SimplePlayer simplePlayer = helper;
            if (simplePlayer != null) {
                simplePlayer.addListener(playerListener);
                helper.setPlayWhenReady(true);
                if (forbiddenCheck != null) {
                    isSeeking = true;
                    clearWebContent();
                }
            }
            return;
        }
        helper.setMediaSource(settings, true, false);
        SimplePlayer simplePlayer2 = helper;
        if (simplePlayer2 != null) {
            simplePlayer2.addListener(playerListener);
            // Resume from the saved position when one is available
            if (playbackResume != null && playbackResume.getSeekPosition() != null) {
                // The seek position must parse as a decimal long, or parseLong throws
                // NumberFormatException.
                helper.seekTo(Long.parseLong(playbackResume.getSeekPosition()));
            }
            helper.setPlayWhenReady(true);
            if (forbiddenCheck != null) {
                isSeeking = true;
                clearWebContent();
            }
        }
    }
}
