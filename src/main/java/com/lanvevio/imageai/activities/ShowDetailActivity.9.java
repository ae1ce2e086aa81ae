package com.lanvevio.imageai.activities;

import android.content.Intent;
import android.view.View;
import com.lanvevio.imageai.videoplayer.PlayerActivity;

import api.ApiClient;
import api.MovieApi;
import java.util.List;

import base.BaseActivity;

import config.ApiConstants;

import http.ApiCall;
import http.ApiResponse;
import http.ResponseCallback;

import models.CastMember;
import models.CreditsResponse;
import models.Genre;

import stream.StreamUrlBuilder;

public class ShowDetailActivity extends BaseActivity {

    /**
     * Nothing is launched without a callback or a stream URL. The callback supplies the type, IMDb
     * id, title, cast image and date passed to the player.
     */
    public final void playEpisode(String episodeId, String seasonNo, String episodeNo) {
        if (callback == null) return;
        String streamUrl = StreamUrlBuilder.buildPlayUrl(this, episodeId, "tvshow", seasonNo, episodeNo);
        if (streamUrl == null) return;
        Intent intent = new Intent(ShowDetailActivity.this, PlayerActivity.class);
        intent.putExtra("type", callback.getType());
        intent.putExtra("server", "array");
        intent.putExtra("videoID", episodeId);
        intent.putExtra("seasonNo", seasonNo);
        intent.putExtra("episodeNo", episodeNo);
        intent.putExtra("imdbID", callback.getImdbId());
        intent.putExtra("title", callback.getTitle());
        intent.putExtra("url", streamUrl);
        intent.putExtra("videoCType", callback.getType());
        intent.putExtra("castImageUrl", callback.getCastImageUrl());
        intent.putExtra("videoDate", callback.getVideoDate());
        intent.putExtra("fromContinueWatching", true);
        // Clears any activities above an existing PlayerActivity in the task instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void loadCredits() {
        MovieApi apiService = ApiClient.getClient(this).create(MovieApi.class);
        // The call is kept in creditsCall so it can be replaced when a retry is sent.
        creditsCall = apiService.getTVShowCredits(showId, ApiConstants.apiKey, "en-US");
        creditsCall.enqueue(new ResponseCallback<CreditsResponse>() {
            @Override
            public void onResponse(ApiCall<CreditsResponse> call, ApiResponse<CreditsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.getBody() != null) {
                        // A missing cast list leaves the section hidden.
                        if (response.getBody().getCasts() == null) {
                            return;
                        }
                        for (CastMember castMember : response.getBody().getCasts()) {
                            // Cast members without a name are skipped. The section becomes visible
                            // only once at least one remains.
                            if (castMember != null && castMember.getName() != null) {
                                castList.add(castMember);
                            }
                        }
                        if (!castList.isEmpty()) {
                            showCastSection.setVisibility(View.VISIBLE);
                        }
                        castAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Retry the same request with this callback
                creditsCall = call.clone();
                creditsCall.enqueue(this);
            }

            @Override
            public void onFailure(ApiCall<CreditsResponse> call, Throwable t) {
                // Failures are ignored
            }
        });
    }

    /**
     * A null list sets empty text. [Drama, Comedy] gives "Drama, Comedy".
     */
    public final void showGenres(List<Genre> genresList) {
        String genreNames = "";
        if (genresList != null) {
            for (int i = 0; i < genresList.size(); i++) {
                if (genresList.get(i) != null) {
                    if (i == genresList.size() - 1) {
                        genreNames = genreNames.concat(genresList.get(i).getGenreName());
                    } else {
                        genreNames = genreNames.concat(genresList.get(i).getGenreName() + ", ");
                    }
                }
            }
        }
        seasonNo.setText(genreNames);
    }
}
