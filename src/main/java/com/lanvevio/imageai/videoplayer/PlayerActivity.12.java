package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;

import base.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released on every destroy, even when a seek is in progress.
        releasePlayer();

        // Tear down the web view and free its resources
        if (!isSeeking) {
            if (webView != null) {
                clearWebContent();
                webView.destroy();
                webView.destroyDrawingCache();
                webView.clearCache(true);
                webView.clearHistory();
                webView.removeAllViews();
                webView.pauseTimers();
                // Nulled so any later check sees null and skips this teardown.
                webView = null;
            }
        }
    }
}
