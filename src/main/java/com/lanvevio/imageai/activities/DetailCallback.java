/*
 * Fills a TV show detail screen from a Retrofit response whose body is a TvShowDetails, then
 * starts a second request through Volley for the show's seasons. On an unsuccessful response, the
 * call is cloned, stored back on the activity and re-enqueued with this same callback, so one
 * retry counter covers every attempt. A successful body drives Glide image loads, text fields with
 * "N/A" fallbacks, a toolbar title that follows the app bar's collapse, and the favorite button.
 * The title and image URLs are saved on the activity before the seasons request is queued, because
 * parseSeasons reads them back into every Season it builds.
 */
package com.lanvevio.imageai.activities;

import android.util.Log;
import android.view.View;

import bj.Season;
import bj.TvShowDetails;

import com.google.android.material.appbar.AppBarLayout;
import com.lanvevio.imageai.R;

import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.request.BaseRequestOptions;

public class DetailCallback implements Callback {
        /**
         * Every static ShowDetailActivity accessor below is passed this activity, so all reads and
         * writes go to its views and fields.
         */
        public final ShowDetailActivity activity;
        /**
         * The counter is never reset, so one callback instance gives at most three retries over
         * its whole life, not three per failure.
         */
        private int retryCount = 0;

        public DetailCallback(ShowDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Retry with a fresh copy of the call when the response failed
            if (!response.isSuccessful()) {
                // Retried three times at most, then left.
                if (retryCount++ == 3) return;
                // A Retrofit Call can be executed only once, so a retry needs a clone, and storing
                // it replaces the activity's previous call. Trace: the failures that see counts 0,
                // 1 and 2 re-enqueue; the one that sees 3 stops.
                ShowDetailActivity.setDetailsCall(activity,call.clone());
                ShowDetailActivity.getDetailsCall(activity).enqueue(this);
                return;
            }
            // A successful response with no body leaves the screen as it was and registers no
            // listener.
            if (response.body() == null) return;
            // The lambda keeps this response, so the collapsed toolbar title comes from this body;
            // each successful response adds one more listener.
            ShowDetailActivity.getAppBarLayout(activity).addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                updateToolbarOnScroll(response, appBarLayout, verticalOffset);
            });
            // Load poster and backdrop images
            BaseRequestOptions posterRequest = com.bumptech.glide.Glide.with(activity)
                    .asBitmap()
                    .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + ((TvShowDetails) response.body()).getPosterPath());
            // Both the poster and backdrop loads use this one cache strategy.
            DiskCacheStrategy cacheStrategy = DiskCacheStrategy.AUTOMATIC;
            ((RequestBuilder) posterRequest.diskCacheStrategy(cacheStrategy))
                    .listener(new BackgroundTintListener(this))
                    .into(ShowDetailActivity.getPosterImage(activity));

            ((RequestBuilder) com.bumptech.glide.Glide.with(activity)
                    .asBitmap()
                    .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w780/") + ((TvShowDetails) response.body()).getBackdropPath())
                    .error(R.drawable.poster_placeholder)
                    .diskCacheStrategy(cacheStrategy))
                    .listener(new PlaceholderListener(this))
                    .into(ShowDetailActivity.getBackdropView(activity));

            ShowDetailActivity.getRecyclerView(activity).setVisibility(View.VISIBLE);

            ShowDetailActivity.getDetailsLayout(activity).setVisibility(View.VISIBLE);

            // This runs before any of the null checks below, so it gets the raw poster path rather
            // than a full URL, and the name or date may be null.
            activity.bindFavoriteButton(((TvShowDetails) response.body()).getId(), ((TvShowDetails) response.body()).getPosterPath(), ((TvShowDetails) response.body()).getName(), ((TvShowDetails) response.body()).getFirstAirDate());

            // Set Show Title
            if (((TvShowDetails) response.body()).getName() != null) {
                // parseSeasons later copies this stored title into each Season; when the name is
                // null, nothing is stored here.
                ShowDetailActivity.setShowTitle(activity, ((TvShowDetails) response.body()).getName());
                ShowDetailActivity.getTitleText(activity).setText(((TvShowDetails) response.body()).getName());
                // The original name is shown only when the name is non-null, and the original name
                // itself is not null-checked.
                ShowDetailActivity.getOriginalNameText(activity).setText(((TvShowDetails) response.body()).getOriginalName());
            } else {
                ShowDetailActivity.getTitleText(activity).setText("N/A");
                ShowDetailActivity.getOriginalNameText(activity).setText("N/A");
            }

            // Set Show Overview
            if (((TvShowDetails) response.body()).getOverview() != null && !((TvShowDetails) response.body()).getOverview().trim().isEmpty()) {
                ShowDetailActivity.getOverviewText(activity).setText(((TvShowDetails) response.body()).getOverview());
                // A long overview is cut to "...  more" after layout; "more" opens the full text.
                ShowDetailActivity.getOverviewText(activity).getViewTreeObserver().addOnGlobalLayoutListener(new TruncateTextListener(activity, ShowDetailActivity.getOverviewText(activity), ((TvShowDetails) response.body()).getName(), ((TvShowDetails) response.body()).getOverview()));
            } else {
                // A null, empty or whitespace-only overview, such as "   ", shows "N/A" and gets
                // no truncation listener.
                ShowDetailActivity.getOverviewText(activity).setText("N/A");
            }

            // Set Original Language
            if (((TvShowDetails) response.body()).getOriginalLanguage() != null) {
                ShowDetailActivity.getLanguageText(activity).setText(((TvShowDetails) response.body()).getOriginalLanguage());
            } else {
                ShowDetailActivity.getLanguageText(activity).setText("N/A");
            }

            // Set Release Date
            if (((TvShowDetails) response.body()).getFirstAirDate() != null) {
                ShowDetailActivity.getFirstAirDateText(activity).setText(((TvShowDetails) response.body()).getFirstAirDate());
            } else {
                ShowDetailActivity.getFirstAirDateText(activity).setText("N/A");
            }

            // Set Last Release Date
            if (((TvShowDetails) response.body()).getLastAirDate() != null) {
                ShowDetailActivity.getLastAirDateText(activity).setText(((TvShowDetails) response.body()).getLastAirDate());
            } else {
                ShowDetailActivity.getLastAirDateText(activity).setText("N/A");
            }

            // Set Homepage Text
            if (((TvShowDetails) response.body()).getHomepage() != null) {
                ShowDetailActivity.getHomepageText(activity).setText(((TvShowDetails) response.body()).getHomepage());
            } else {
                ShowDetailActivity.getHomepageText(activity).setText("N/A");
            }

            // Set Show Rating
            if (((TvShowDetails) response.body()).getVoteAverage() != null && ((TvShowDetails) response.body()).getVoteAverage() != 0) {
                // A null or exactly zero average leaves the rating view's visibility unchanged.
                // Otherwise one decimal is shown in the default locale, so 7.46 becomes "7.5".
                ShowDetailActivity.getRatingView(activity).setVisibility(View.VISIBLE);
                ShowDetailActivity.getRatingText(activity).setText(String.format("%.1f", ((TvShowDetails) response.body()).getVoteAverage()));
            }

            // Set Number of Seasons
            if (((TvShowDetails) response.body()).getNumberOfSeasons() != null) {
                // The count is joined directly to the resource text, so 3 seasons gives "3"
                // followed by whatever R.string.total_seasons holds.
                ShowDetailActivity.getSeasonsText(activity).setText(((TvShowDetails) response.body()).getNumberOfSeasons() + activity.getResources().getString(R.string.total_seasons));
            } else {
                ShowDetailActivity.getSeasonsText(activity).setText("N/A");
            }

            // Set Status
            if (((TvShowDetails) response.body()).getStatus() != null) {
                ShowDetailActivity.getStatusText(activity).setText(((TvShowDetails) response.body()).getStatus());
            } else {
                ShowDetailActivity.getStatusText(activity).setText("N/A");
            }

            // Store poster and backdrop URLs
            ShowDetailActivity.setPosterPath(activity, System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") +  ((TvShowDetails) response.body()).getPosterPath());
            // When the imageai.image.url property is set, every image URL here shares that one
            // base. When it is unset, both stored URLs fall back to the w500 default. A null path
            // is concatenated as the text "null".
            ShowDetailActivity.setBackdropUrl(activity, System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") +  ((TvShowDetails) response.body()).getBackdropPath());

            // Request season details
            String apiUrl = System.getProperty("imageai.tmdb.url", "https://api.themoviedb.org/3/") + "tv/" + ShowDetailActivity.getShowId(activity) + ShowDetailActivity.getApiQuerySuffix(activity);
            // With the defaults, show id 42 gives the API base, then "tv/42", then the activity's
            // query suffix. Because the second argument is null, Volley sends a GET with no body.
            JsonObjectRequest request = new JsonObjectRequest(apiUrl,
                    null,
                    seasonsJson -> parseSeasons(seasonsJson),
                    error -> logError(error));

            // The request is stored on the activity before it is queued, so the activity keeps a
            // handle to it while it is in flight.
            ShowDetailActivity.setSeasonsRequest(activity, request);
            ShowDetailActivity.getRequestQueue(activity).add(ShowDetailActivity.getSeasonsRequest(activity));

            // Set Genres
            ShowDetailActivity.callShowGenres(activity, ((TvShowDetails) response.body()).getGenres());

            ShowDetailActivity.callShowYear(activity, ((TvShowDetails) response.body()).getFirstAirDate());
            // These loaders, like the seasons request, start only after a successful, non-null
            // body.
            ShowDetailActivity.callLoadCredits(activity);
            ShowDetailActivity.callLoadSimilarShows(activity);
            ShowDetailActivity.callLoadTrailers(activity);
        }

        // Shows the title only while the app bar is fully collapsed
        private void updateToolbarOnScroll(Response response, AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when the bar is fully expanded and falls to minus the scroll
            // range when it is collapsed. With a range of 600, an offset of -600 sums to 0 and
            // shows the title, while -599 hides it.
            if (appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
                if (((TvShowDetails) response.body()).getName() != null) {
                    ShowDetailActivity.getCollapsingToolbar(activity).setTitle(((TvShowDetails) response.body()).getName());
                } else {
                    // A null name gives an empty title, but the toolbar is still made visible
                    // while collapsed.
                    ShowDetailActivity.getCollapsingToolbar(activity).setTitle("");
                }
                ShowDetailActivity.getToolbar(activity).setVisibility(View.VISIBLE);
            } else {
                ShowDetailActivity.getCollapsingToolbar(activity).setTitle("");
                ShowDetailActivity.getToolbar(activity).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFailure(Call call, Throwable throwable) {
            // Transport failures, such as no network, are only printed and never retried, unlike
            // unsuccessful responses.
            throwable.printStackTrace();
        }

        /**
         * Turns the seasons JSON into Season objects appended to the activity's item list, then
         * asks the activity to set up the seasons view.
         */
        private void parseSeasons(JSONObject response) {
            try {
                JSONArray seasonsArray = response.getJSONArray("seasons");

                // Loop through the seasons array and extract data
                for (int i = 0; i < seasonsArray.length(); i++) {
                    // Each season's values are written to the activity's fields and then read back
                    // to build the Season, so after the loop those fields hold the last season's
                    // values.
                    JSONObject seasonObject = seasonsArray.getJSONObject(i);

                    // Store season data on the activity
                    ShowDetailActivity.setSeasonId(activity, seasonObject.getInt("id"));
                    // getInt and getString throw JSONException for a missing key, which ends the
                    // whole loop at that season; seasons already added stay in the list.
                    ShowDetailActivity.setEpisodeCount(activity, seasonObject.getInt("episode_count"));
                    ShowDetailActivity.setSeasonName(activity, seasonObject.getString("name"));
                    ShowDetailActivity.setSeasonAirDate(activity, seasonObject.getString("air_date"));
                    // Season posters fall back to the w342 base when the property is unset.
                    ShowDetailActivity.setSeasonPosterUrl(activity, System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w342/") + seasonObject.getString("poster_path"));
                    ShowDetailActivity.setSeasonNumber(activity, seasonObject.getInt("season_number"));

                    // Create and add Season object to the list
                    Season season = new Season(
                            ShowDetailActivity.getShowId(activity),
                            ShowDetailActivity.getSeasonId(activity),
                            ShowDetailActivity.getEpisodeCount(activity),
                            ShowDetailActivity.getSeasonName(activity),
                            ShowDetailActivity.formatDate(ShowDetailActivity.getSeasonAirDate(activity)),
                            ShowDetailActivity.getSeasonPosterUrl(activity),
                            ShowDetailActivity.getSeasonNumber(activity),
                            ShowDetailActivity.getShowTitle(activity),
                            ShowDetailActivity.getPosterPath(activity),
                            ShowDetailActivity.getShowBackdropUrl(activity)
                    );
                    // Seasons are appended without clearing the list, so parsing a second response
                    // adds its seasons after the first ones.
                    ShowDetailActivity.getItems(activity).add(season);
                }

            } catch (JSONException e) {
                Log.e("TAG", "onResponse: Exception: " + e.getMessage());
            }
            // This call is outside the try, so the seasons view is set up even after a parse
            // error, using whatever seasons were added before it.
            ShowDetailActivity.callSetupSeasons(activity);
        }

        /**
         * A static method that reads no state, used as the Volley error listener for the seasons
         * request.
         */
        public static void logError(VolleyError error) {
            Log.e("TAG", "onErrorResponse: Error: " + error.toString());
        }
    }
