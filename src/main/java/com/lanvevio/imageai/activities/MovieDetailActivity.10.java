package com.lanvevio.imageai.activities;

import android.content.Intent;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.lanvevio.imageai.R;
import config.ApiConstants;
import java.text.SimpleDateFormat;
import java.util.Date;
import api.ApiClient;
import api.MovieApi;
import base.BaseActivity;
import ui.CastMember;
import ui.CreditsResponse;
import http.ApiCall;
import http.ApiResponse;
import http.ResponseCallback;

/**
 * Detail screen for a movie.
 */
public class MovieDetailActivity extends BaseActivity {

    /**
     * Plays the movie if its release date has passed, offering to continue
     * from saved progress when there is any.
     */
    public final void onPlayClicked() {
        Date date;
        try {
            // A null or unparseable release date is caught and leaves date null, so the click then
            // does nothing: no toast and no playback.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(releaseDate);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        if (date != null) {
            // The parsed date is midnight at the start of that day in the device time zone, so a
            // movie released today is already playable.
            if (date.after(new Date())) {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this, R.string.movie_not_published, 0).show();
            } else if (hasWatchProgress) {
                MovieDetailActivity activity = this;
                new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                        .setTitle(getResources().getString(R.string.continue_watching_title))
                        .setMessage(getResources()
                        .getString(R.string.continue_watching_message))
                        .setPositiveButton(getResources()
                        .getString(R.string.continue_watching_yes),
                        (di, i) -> activity.onContinueWatching(di,
                        i))
                        .setNegativeButton(getResources()
                        .getString(R.string.pick_new),
                        (di, i) -> activity.onPickNew(di,
                        i))
                        .show();
            } else {
                openLinks();
            }
        }
    }

    public final void openLinks() {
        Intent intent = new Intent(this, LinksActivity.class);
        intent.putExtra("type", "movie");
        intent.putExtra("server", "number");
        intent.putExtra("videoID",
                String.valueOf(movieId));
        intent.putExtra("imdbID",
                imdbId);
        intent.putExtra("title",
                title);
        intent.putExtra("castImageUrl",
                castImageUrl);
        intent.putExtra("videoDate",
                releaseDate);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(335544320);
        startActivity(intent);
    }

    public final void loadCastCredits() {
        (creditsCall = ((MovieApi) ApiClient.getClient(this)
                .create(MovieApi.class))
                .getMovieCredits(movieId,
                ApiConstants.API_KEY,
                "en-US"))
                .enqueue(new ResponseCallback() {
            // Failures are ignored, so the cast section keeps whatever visibility it already had.
            @Override
            public void onFailure(ApiCall call,
                    Throwable e) {}

            @Override
            public void onResponse(ApiCall call,
                    ApiResponse response) {
                // The clone is enqueued with this same callback, so its response comes back
                // through this method again.
                if (!response.isSuccessful()) {
                    // Retry with a fresh copy of the request
                    MovieDetailActivity.setCreditsCall(MovieDetailActivity.this,
                            call.clone());
                    MovieDetailActivity.getCreditsCall(MovieDetailActivity.this)
                            .enqueue(this);
                    return;
                }
                if (response.body()
                        == null) {
                    return;
                }
                if (((CreditsResponse) response.body())
                        .getCasts() == null) {
                    return;
                }
                for (CastMember castMember : ((CreditsResponse) response.body())
                        .getCasts()) {
                    // Members that are null or have no name are left out of the list.
                    if (castMember != null && castMember.getName() != null) {
                        MovieDetailActivity.getCastList(MovieDetailActivity.this)
                                .add(castMember);
                    }
                }
                // This only ever shows the section and never hides it. 0 is View.VISIBLE.
                if (!MovieDetailActivity.getCastList(MovieDetailActivity.this)
                        .isEmpty()) {
                    MovieDetailActivity.getCastSection(MovieDetailActivity.this)
                            .setVisibility(0);
                }
                // The adapter is notified even when no member was added.
                MovieDetailActivity.getCastAdapter(MovieDetailActivity.this)
                        .notifyDataSetChanged();
            }
        });
    }
}
