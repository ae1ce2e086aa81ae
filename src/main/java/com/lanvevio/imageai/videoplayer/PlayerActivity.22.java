package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.view.View;

import base.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {
    /**
     * isPlaying, the controls and the fullscreen icon all follow show.
     */
    public final void updateControls(boolean show) {
        // If poster or playerView is missing, the loaded state and isPlaying stay unchanged.
        if (poster == null || playerView == null) return;

        setLoaded(show);
        if (show) {
            isPlaying = true;
            playerView.show();
            fullscreenIcon.setVisibility(View.VISIBLE);
            return;
        }
        isPlaying = false;
        playerView.hideController();
        fullscreenIcon.setVisibility(View.GONE);
    }
}
