package com.lanvevio.imageai.activities;

import android.content.Intent;
import com.lanvevio.imageai.videoplayer.PlayerActivity;

import base.BaseActivity;

public class MovieDetailActivity extends BaseActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
        if (viewModel != null) {
            viewModel.cancel();
        }
        if (imageLoader != null) {
            imageLoader.cancel();
        }
        if (dataSource != null) {
            dataSource.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leave for the forbidden screen when the device check fails
        if (favorite = new security.DeviceChecker(this).isRestricted(this)) {
            Intent intent = new Intent(this, ForbiddenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public final void playMovieInPlayer() {
        if (movieRequest == null) return;
        String url = util.AnalyticsHelper.buildUrl(this,
                movieRequest.getVideoId(), movieRequest.getType(),
                movieRequest.getSeasonNo(), movieRequest.getEpisodeNo());
        // Nothing starts when no request is set or no URL can be built.
        if (url == null) return;
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("type", movieRequest.getType());
        intent.putExtra("server", "array");
        intent.putExtra("videoID", movieRequest.getVideoId());
        intent.putExtra("seasonNo", movieRequest.getSeasonNo());
        intent.putExtra("episodeNo", movieRequest.getEpisodeNo());
        intent.putExtra("imdbID", movieRequest.getImdbId());
        intent.putExtra("title", movieRequest.getTitle());
        intent.putExtra("url", url);
        // The type goes under both "type" and "videoCType"; keep the two equal.
        intent.putExtra("videoCType", movieRequest.getType());
        intent.putExtra("castImageUrl", movieRequest.getCastImageUrl());
        intent.putExtra("videoDate", movieRequest.getVideoDate());
        intent.putExtra("fromContinueWatching", true);
        // CLEAR_TOP closes any activities above an existing PlayerActivity in the task instead of
        // stacking a second player.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
