package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.lanvevio.imageai.R;
import java.util.ArrayList;
import li.AnalyticsHelper;
import qq.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends qq.BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // 1. Pull intent extras
        videoId      = getIntent().getStringExtra("videoID");
        videoType    = getIntent().getStringExtra("type");
        server       = getIntent().getStringExtra("server");
        seasonNo     = getIntent().getStringExtra("seasonNo");
        episodeNo    = getIntent().getStringExtra("episodeNo");
        imdbId       = getIntent().getStringExtra("imdbID");
        title        = getIntent().getStringExtra("title");
        castImageUrl = getIntent().getStringExtra("castImageUrl");
        url          = getIntent().getStringExtra("url");
        videoDate    = getIntent().getStringExtra("videoDate");
        videoCType   = getIntent().getStringExtra("videoCType");

        // Built but never used
        new StringBuilder().append(" ").append(videoId).append(" ").append(imdbId)
                .append(" ").append(server).append(" ").append(seasonNo)
                .append(" ").append(episodeNo);
        new StringBuilder().append(" ").append(videoCType).append(" ").append(videoDate)
                .append(" ").append(title).append(" ").append(castImageUrl);

        // Any extra absent from the intent arrives here as null, since getStringExtra returns null
        // for missing keys.
        AnalyticsHelper.logPlayerEvent(this,
                videoId, imdbId, castImageUrl, title, videoDate, videoCType, seasonNo,
                episodeNo);

        // Starts empty on every onCreate, including recreation.
        playlist = new ArrayList<>();

        // A missing extra reads as false, so any launch without it takes the web-player branch.
        fromContinueWatching = getIntent().getBooleanExtra("fromContinueWatching", false);

        enterImmersiveMode();
        initViews();
        // Resumed playback skips the web player and sets up the native view directly. Otherwise
        // setupWebPlayer runs before initPlayerView.
        if (fromContinueWatching) {
            setupPlayerView();
        } else {
            setupWebPlayer();
            initPlayerView();
        }

    }


}
