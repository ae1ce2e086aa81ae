package com.lanvevio.imageai.activities;

import android.view.View;
import bj.ShowListResponse;
import bj.TvShow;
import com.lanvevio.imageai.R;
import ej.Preferences;
import gi.ApiConstants;
import li.FavoritesManager;
import pi.ApiClient;
import pi.MovieApi;
import qq.BaseActivity;
import xo.ApiCall;
import xo.ApiResponse;
import xo.ResponseCallback;

public class ShowDetailActivity extends BaseActivity {

    /**
     * Without an id, nothing is bound, so neither button gets a click listener.
     */
    public final void bindFavoriteButton(Integer detailShowIdInt, String showName, String posterPath, String overview) {
        if (detailShowIdInt == null) return;
        Preferences.hasLoadedFavorites = true;
        if (FavoritesManager.isFavorite(this, detailShowIdInt)) {
            // Tag 0 marks a show already saved as a favorite and tag 1 one that is not. The tag is
            // set only here, at bind time.
            favoriteBtn.setTag(0);
            favoriteBtn.setImageResource(R.drawable.ic_fav_filled);
        } else {
            favoriteBtn.setTag(1);
            favoriteBtn.setImageResource(R.drawable.ic_fav_outline);
        }
        ShowDetailActivity activity = this;
        favoriteBtn.setOnClickListener(v -> {
            activity.toggleFavorite(detailShowIdInt, showName, posterPath, overview, v);
        });
        postersBtn.setOnClickListener(v -> {
            activity.openPoster(posterPath, v);
        });
    }

    public final void loadSimilarShows() {
        MovieApi api = (MovieApi) ApiClient.getClient(this).create(MovieApi.class);
        similarShowsCall = api.getSimilarTVShows(flags, ApiConstants.apiKey, "en-US", 1);
        similarShowsCall.enqueue(new ResponseCallback<ShowListResponse>() {
            @Override
            public void onFailure(ApiCall<ShowListResponse> tApiCall, Throwable throwable) {}

            @Override
            public void onResponse(ApiCall<ShowListResponse> call, ApiResponse<ShowListResponse> response) {
                if (!response.isSuccessful()) {
                    // Retry the request with a fresh copy of the call
                    similarShowsCall = call.clone();
                    // Reusing this callback sends the retried result through the same checks.
                    // Failures reaching onFailure are not retried.
                    similarShowsCall.enqueue(this);
                    return;
                }

                if (response.getBody() == null) return;
                if (response.getBody().getResults() == null) return;

                for (TvShow show : response.getBody().getResults()) {
                    // Only shows with both a name and a poster path are kept.
                    if (show == null || show.getName() == null || show.getPosterPath() == null) continue;
                    similarShows.add(show);
                }

                if (!similarShows.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                similarAdapter.notifyDataSetChanged();
            }
        });
    }

}
