package com.lanvevio.imageai.activities;

import android.content.Intent;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import com.lanvevio.imageai.videoplayer.PlayerActivity;
import security.AccessChecker;
import helpers.AnalyticsHelper;
import base.BaseActivity;

public class MovieDetailActivity2 extends BaseActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each request that was started is cancelled so no reply arrives after destruction.
        if (call != null) call.cancel();
        if (loadInterstitial != null) loadInterstitial.cancel();
        if (loadMoviesSecond != null) loadMoviesSecond.cancel();
        if (loadMoviesThird != null) loadMoviesThird.cancel();
        if (loadDownloads != null) loadDownloads.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A positive access check sends the user to the forbidden screen.
        AccessChecker accs = new AccessChecker(this);
        // The access-check result is stored in isExpanded, and only a true value redirects.
        isExpanded = accs.checkSync(this);

        if (!isExpanded)
            return;

        Intent intent = new Intent(this, ForbiddenActivity.class);
        // CLEAR_TASK empties the whole task, so Back cannot return to this screen after a positive
        // check.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    public final void launchPlayer() {
        if (movieModel == null)
            return;

        String urlStr = AnalyticsHelper.buildUrl(this, movieModel.getId(),
                movieModel.getType(), movieModel.getSeasonNo(),
                movieModel.getEpisodeNo());

        // Without a URL no player is started and nothing is shown.
        if (urlStr == null)
            return;

        Intent intent = new Intent(MovieDetailActivity2.this,
                PlayerActivity.class);
        intent.putExtra("type", movieModel.getType());
        intent.putExtra("server", "array");
        intent.putExtra("videoID", movieModel.getId());
        intent.putExtra("seasonNo", movieModel.getSeasonNo());
        intent.putExtra("episodeNo", movieModel.getEpisodeNo());
        intent.putExtra("imdbID", movieModel.getImdbId());
        intent.putExtra("title", movieModel.getTitle());
        intent.putExtra("url", urlStr);
        intent.putExtra("videoCType", movieModel.getType());
        intent.putExtra("castImageUrl", movieModel.getCastImageUrl());
        intent.putExtra("videoDate", movieModel.getVideoDate());
        // This flag is always true for launches from this screen.
        intent.putExtra("fromContinueWatching", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void setTextOnLayout(TextView view, String summary, String textToView) {
        if (summary == null || textToView == null)
            return;

        // The tag keeps the view's text from the first call only, so later calls never overwrite
        // it with text that was set afterwards.
        if (view.getTag() == null)
            view.setTag(view.getText());

        ViewTreeObserver vto = view.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new SummaryLayoutListener(view, summary, textToView));
    }

}
