package com.lanvevio.imageai.activities;

import bj.AiringTodayPage;
import bj.OnTheAirPage;
import bj.PopularPage;
import bj.TopRatedPage;
import bj.TvShow;
import wi.Provider;
import wi.ProvidersPage;

import java.util.ArrayList;
import java.util.List;

import qq.BaseActivity;

import xo.ApiCall;
import xo.ApiResponse;
import xo.ResponseCallback;

import pi.ApiClient;
import pi.MovieApi;
import gi.ApiConstants;
import ej.FeatureFlags;

public class ItemShowsActivity extends BaseActivity {

    // Requests the next page of the list chosen by type; an unsuccessful
    // response stores a cloned call and enqueues it again with the same callback.
    public final void loadShows(int type) {

        // Once isLoaded is true, every type returns here and no request is made, so no later page
        // of any list is fetched.
        if (isLoaded) return;

        // A new MovieApi is created on every call to this method.
        MovieApi api =
                ApiClient.getClient(this)
                        .create(MovieApi.class);

        // Only types 1 to 6 start a request. Any other value falls through to default and does
        // nothing.
        switch (type) {

            // Type 1 keeps its call in headerView. seasonUrl is passed unchanged as the last
            // argument of every paged request.
            case 1:

                (headerView =
                        api.getAiringTodayTVShows(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        seasonUrl
                                ))
                                .request(new ResponseCallback() {

                                    // A transport failure is ignored. No retry is made, nothing is
                                    // shown, and the loading state is left as it was.
                                    @Override
                                    public void onFailure(
                                            ApiCall call,
                                            Throwable t) {

                                    }

                                    @Override
                                    public void onResponse(
                                            ApiCall call,
                                            ApiResponse response) {

                                        // There is no retry count: every unsuccessful response
                                        // stores a fresh clone of the call and sends it again with
                                        // this same callback. The new response comes back to this
                                        // method, so a server that keeps answering unsuccessfully
                                        // keeps being asked.
                                        if (!response.isSuccessful()) {
                                            // For this type the clone is stored through showError
                                            // and the retry is sent through getRequestQueue, not
                                            // through a matching set/get pair as in the other
                                            // types.
                                            showError(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getRequestQueue(
                                                    ItemShowsActivity.this
                                            ).request(this);
                                            return;
                                        }

                                        // A null body or null result list ends the response here.
                                        // Nothing is added, and neither setLoading nor showEmpty
                                        // is called.
                                        if (response.body() == null
                                                || ((AiringTodayPage) response.body()).getResults() == null)
                                            return;

                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        // The flag is read once per response, so every item on
                                        // this page is filtered with the same setting.
                                        boolean deduplication =
                                                FeatureFlags.DEDUPLICATE_ENABLED;

                                        for (TvShow item :
                                                ((AiringTodayPage) response.body()).getResults()) {

                                            // Items without a poster path are dropped before the
                                            // duplicate check, so they are never passed to
                                            // isDuplicate.
                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            // isDuplicate is asked only when deduplication is on.
                                            // When it is off, every item with a poster is kept,
                                            // even if its id is already in the list.
                                            if (deduplication &&
                                                    isDuplicate(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        // The whole filtered page is appended in one call and the
                                        // adapter is notified once afterwards. The items must be
                                        // in the list before the notify so the adapter sees them.
                                        // An empty page still triggers the notify and the page
                                        // check below.
                                        getItems(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // equals compares the page values, not object identity.
                                        // For example, page 3 of 3 calls setLoading(this, true),
                                        // while page 2 of 3 calls showEmpty. A null page number
                                        // throws NullPointerException here, after the items were
                                        // already added and the adapter notified.
                                        if (((AiringTodayPage) response.body()).getPage()
                                                .equals(
                                                        ((AiringTodayPage) response.body())
                                                                .getTotalPages()))
                                            setLoading(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            showEmpty(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            // Type 2 keeps its call in tvId, which type 6 also assigns.
            case 2:

                (tvId =
                        api.getOnTheAirTVShows(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        seasonUrl
                                ))
                                .request(new ResponseCallback() {

                                    @Override
                                    public void onFailure(
                                            ApiCall call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            ApiCall call,
                                            ApiResponse response) {

                                        if (!response.isSuccessful()) {
                                            // The clone is kept through setOnTheAirCall so the
                                            // retried request can be read back with
                                            // getOnTheAirCall.
                                            setOnTheAirCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getOnTheAirCall(
                                                    ItemShowsActivity.this
                                            ).request(this);
                                            return;
                                        }

                                        // This is the same null rule as in type 1. A missing body
                                        // or list adds nothing and leaves the loading state
                                        // unchanged.
                                        if (response.body() == null ||
                                                ((OnTheAirPage) response.body()).getResults() == null)
                                            return;

                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        boolean deduplication =
                                                FeatureFlags.DEDUPLICATE_ENABLED;

                                        for (TvShow item :
                                                ((OnTheAirPage) response.body()).getResults()) {

                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            if (deduplication &&
                                                    isDuplicate(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        getItems(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // The same page check as in type 1 applies. A matching
                                        // page and total calls setLoading(this, true), and
                                        // anything else calls showEmpty.
                                        if (((OnTheAirPage) response.body()).getPage()
                                                .equals(
                                                        ((OnTheAirPage) response.body())
                                                                .getTotalPages()))
                                            setLoading(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            showEmpty(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            // Type 3 keeps its call in seasonNo.
            case 3:

                (seasonNo =
                        api.getPopularTVShows(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        seasonUrl
                                ))
                                .request(new ResponseCallback() {

                                    @Override
                                    public void onFailure(
                                            ApiCall call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            ApiCall call,
                                            ApiResponse response) {

                                        if (!response.isSuccessful()) {
                                            // The retry is kept through setPopularCall and sent
                                            // through getPopularCall with this same callback.
                                            setPopularCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getPopularCall(
                                                    ItemShowsActivity.this
                                            ).request(this);
                                            return;
                                        }

                                        // This is the same null rule as in type 1. A missing body
                                        // or list adds nothing and leaves the loading state
                                        // unchanged.
                                        if (response.body() == null ||
                                                ((PopularPage) response.body()).getResults() == null)
                                            return;

                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        boolean deduplication =
                                                FeatureFlags.DEDUPLICATE_ENABLED;

                                        for (TvShow item :
                                                ((PopularPage) response.body()).getResults()) {

                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            if (deduplication &&
                                                    isDuplicate(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        getItems(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // The same page check as in type 1 applies. A matching
                                        // page and total calls setLoading(this, true), and
                                        // anything else calls showEmpty.
                                        if (((PopularPage) response.body()).getPage()
                                                .equals(
                                                        ((PopularPage) response.body())
                                                                .getTotalPages()))
                                            setLoading(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            showEmpty(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            // Type 4 keeps its call in request.
            case 4:

                (request =
                        api.getTopRatedTVShows(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        seasonUrl
                                ))
                                .request(new ResponseCallback() {

                                    @Override
                                    public void onFailure(
                                            ApiCall call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            ApiCall call,
                                            ApiResponse response) {

                                        if (!response.isSuccessful()) {
                                            // The retry is kept through setTopRatedCall and sent
                                            // through getTopRatedCall with this same callback.
                                            setTopRatedCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getTopRatedCall(
                                                    ItemShowsActivity.this
                                            ).request(this);
                                            return;
                                        }

                                        // This is the same null rule as in type 1. A missing body
                                        // or list adds nothing and leaves the loading state
                                        // unchanged.
                                        if (response.body() == null ||
                                                ((TopRatedPage) response.body()).getResults() == null)
                                            return;

                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        boolean deduplication =
                                                FeatureFlags.DEDUPLICATE_ENABLED;

                                        for (TvShow item :
                                                ((TopRatedPage) response.body()).getResults()) {

                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            if (deduplication &&
                                                    isDuplicate(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        getItems(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // The same page check as in type 1 applies. A matching
                                        // page and total calls setLoading(this, true), and
                                        // anything else calls showEmpty.
                                        if (((TopRatedPage) response.body()).getPage()
                                                .equals(
                                                        ((TopRatedPage) response.body())
                                                                .getTotalPages()))
                                            setLoading(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            showEmpty(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            // Providers are requested for the fixed region "IN" with no seasonUrl argument. The
            // response does not touch the page check, setLoading or showEmpty.
            case 5:

                (requestQueue =
                        api.getTvShowsProviders(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        "IN"
                                ))
                                .request(new ResponseCallback() {

                                    @Override
                                    public void onFailure(
                                            ApiCall call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            ApiCall call,
                                            ApiResponse response) {

                                        if (!response.isSuccessful()) {
                                            // The retry is kept through setProvidersCall and sent
                                            // through getProvidersCall with this same callback.
                                            setProvidersCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getProvidersCall(
                                                    ItemShowsActivity.this
                                            ).request(this);
                                            return;
                                        }

                                        if (response.body() == null)
                                            return;

                                        // The body is checked first and the result list second, so
                                        // a null at either level returns without notifying the
                                        // provider adapter.
                                        if (((ProvidersPage) response.body())
                                                .getResults() == null)
                                            return;

                                        for (Provider item :
                                                ((ProvidersPage) response.body()).getResults()) {

                                            // A provider is kept only if it has both a name and a
                                            // logo path. No duplicate check is made, so the same
                                            // provider can be added more than once.
                                            if (item == null ||
                                                    item.getProviderName() == null ||
                                                    item.getLogoPath() == null)
                                                continue;

                                            // Each provider is added to the list as soon as it
                                            // passes the check. The provider adapter is notified
                                            // once after the loop.
                                            getProviders(
                                                    ItemShowsActivity.this
                                            ).add(item);
                                        }

                                        getProviderAdapter(
                                                ItemShowsActivity.this
                                        ).notifyDataSetChanged();
                                    }
                                });
                break;

            // This type lists the shows of one provider, sorted by "popularity.desc" in region
            // "IN".
            case 6:

                // Without an intent there is no provider id, so no request is made.
                if (getIntent() == null)
                    return;

                int providerId =
                        getIntent().getIntExtra(
                                "provider_id", -1);

                // -1 is the default when the "provider_id" extra is absent. In that case no
                // request is made, and a provider whose real id is -1 is treated the same way.
                if (providerId == -1)
                    return;

                (tvId =
                        api.getShowsByProviders(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        "popularity.desc",
                                        providerId,
                                        "IN",
                                        seasonUrl
                                ))
                                .request(new ResponseCallback() {

                                    @Override
                                    public void onFailure(
                                            ApiCall call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            ApiCall call,
                                            ApiResponse response) {

                                        // The retry is stored through setOnTheAirCall and sent
                                        // through getOnTheAirCall, the same pair that type 2 uses.
                                        if (!response.isSuccessful()) {
                                            setOnTheAirCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getOnTheAirCall(
                                                    ItemShowsActivity.this
                                            ).request(this);
                                            return;
                                        }

                                        // The body of this response is read as an OnTheAirPage,
                                        // the same page type that type 2 uses.
                                        if (response.body() == null ||
                                                ((OnTheAirPage) response.body()).getResults() == null)
                                            return;

                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        boolean deduplication =
                                                FeatureFlags.DEDUPLICATE_ENABLED;

                                        for (TvShow item :
                                                ((OnTheAirPage) response.body()).getResults()) {

                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            if (deduplication &&
                                                    isDuplicate(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        getItems(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // The same page check as in type 1 applies. A matching
                                        // page and total calls setLoading(this, true), and
                                        // anything else calls showEmpty.
                                        if (((OnTheAirPage) response.body()).getPage()
                                                .equals(
                                                        ((OnTheAirPage) response.body())
                                                                .getTotalPages()))
                                            setLoading(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            showEmpty(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            default:
                break;
        }
    }
}
