package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.view.View;

import base.BaseActivity;
import control.PlayerController;
import playback.VideoEngine;

import stream.StreamSource;

import media.MediaSourceBuilder;
import media.PlayerSettings;
import provider.LoaderProvider;

@SuppressLint("SetTextI18n")

public class PlayerActivity extends BaseActivity {

    // Shows the title, then builds the controller, media source and playback engine and binds them to the view.
    public final void initializePlayer() {
        loadingProgress.setVisibility(View.VISIBLE);

        // The match ignores case, so "TVShow" also gets the season and episode suffix; any other
        // value shows the bare title.
        if (text2.equalsIgnoreCase("tvshow")) {
            // For example, text7 "Show", text4 "1" and text5 "2" give "Show - S1E2", with no zero
            // padding.
            titleText.setText(text7 + " - " + "S" + text4 + "E" + text5);
        } else {
            titleText.setText(text7);
        }

        // The controller field must be assigned here because the engine builder below reads it.
        PlayerController.Options options = (controller = new PlayerController(this))
                .edit()
                .toOptions();
        controller.setOptions(options);
        StreamSource.Factory sourceFactory = createRequestOptions();
        MediaSourceBuilder sourceBuilder = new MediaSourceBuilder(sourceFactory)
                .setLoaderProvider(new LoaderProvider(this))
                .setPlayerView(playerView);
        // Both seek steps are 15000 ms, which is 15 seconds.
        VideoEngine helper = player = new VideoEngine.Builder(this)
                .setSourceBuilder(sourceBuilder)
                .setController(controller)
                .setSeekBackMs(15000L)
                .setSeekForwardMs(15000L)
                .build();

        playerView.setPlayer(helper);
        playerConnector.connect(player);
        playerView.setResizeMode(0);
        settings = new PlayerSettings();
        playerView.setControllerVisibilityListener(visibility -> setPlaybackMode(visibility));
    }

}
