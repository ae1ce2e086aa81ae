package com.lanvevio.imageai.activities;

import java.util.ArrayList;
import java.util.List;

import ej.FeatureFlags;

import gi.ApiConstants;

import pi.MovieApi;

import qq.BaseActivity;

import ui.Movie;
import ui.MoviesResponse;
import ui.PopularMoviesResponse;
import ui.TopRatedMoviesResponse;
import ui.UpcomingMoviesResponse;

import xo.Call;
import xo.Callback;
import xo.Response;

public class ItemMovieActivity extends BaseActivity {

    /**
     * Starts one request for the given category: 1 now showing, 2 popular, 3 upcoming, 4 top
     * rated, 5 watch providers, 6 movies from the provider passed in the intent. Any other value
     * issues no request. Paged categories ask for pageIndex in "en-US".
     */
    public final void loadMoviesByCategory(int category) {

        // Nothing more to fetch once the last page has been reached
        if (isLastPage) return;

        // The isLastPage check above applies to every category, so once a paged list is complete
        // even case 5 issues no request.
        MovieApi movieApi =
                pi.ApiClient.getClient(this).create(MovieApi.class);

        switch (category) {

            case 1:

                moviesCall =
                        movieApi.getNowShowingMovies(
                                ApiConstants.apiKey,
                                "en-US",
                                pageIndex
                        );

                moviesCall.enqueue(new Callback<MoviesResponse>() {

                    @Override
                    public void onResponse(Call<MoviesResponse> call,
                                           Response<MoviesResponse> response) {


                        // A non-successful HTTP response is sent again with this same callback.
                        // The copy is stored through setMoviesCall, so getMoviesCall returns the
                        // request now in flight.
                        if (!response.isSuccessful()) {

                            // Retry with a fresh copy of the failed call
                            setMoviesCall(
                                    ItemMovieActivity.this,
                                    call.clone()
                            );

                            getMoviesCall(
                                    ItemMovieActivity.this
                            ).enqueue(
                                    this
                            );

                            return;
                        }

                        // A missing body or result list leaves the movie list, the adapter and
                        // isLastPage untouched, and no next page is requested.
                        if (response.body() == null) return;

                        if (response.body().getResults() == null) return;

                        List<Movie> result = new ArrayList<>();

                        for (Movie item :
                                response.body().getResults()) {

                            // Movies without a poster are never shown. The adult filter is
                            // consulted only while the feature flag is on, and isFiltered receives
                            // the movie id.
                            if (item == null ||
                                    item.getPosterPath() == null) continue;

                            if (FeatureFlags.adultFilterEnabled && isFiltered(ItemMovieActivity.this, item.getId()))
                            {
                                continue;
                            }

                            result.add(item);
                        }

                        // Kept items are collected first so the shared list grows in one addAll,
                        // followed by a single adapter refresh.
                        getMovieList(
                                ItemMovieActivity.this
                        ).addAll(
                                result
                        );

                        getAdapter(
                                ItemMovieActivity.this
                        ).notifyDataSetChanged();

                        // equals compares the page numbers by value. For page 3 of 3, isLastPage
                        // is set and later calls return at once. For page 2 of 3, loadNextPage is
                        // called from inside this callback.
                        if (response.body().getPage().equals(
                                response.body().getTotalPages()
                        )) {

                            setLastPage(
                                    ItemMovieActivity.this, true
                            );
                        } else loadNextPage(ItemMovieActivity.this);

                    }

                    @Override
                    public void onFailure(Call<MoviesResponse> call,
                                          Throwable t) {

                    }

                });

                break;

            case 2:

                // Same flow as case 1, using the popular endpoint with popularCall and its own
                // setter and getter for the retry.
                popularCall =
                        movieApi.getPopularMovies(
                                ApiConstants.apiKey,
                                "en-US",
                                pageIndex
                        );

                popularCall.enqueue(new Callback<PopularMoviesResponse>() {

                    @Override
                    public void onResponse(Call<PopularMoviesResponse> call,
                                           Response<PopularMoviesResponse> response) {

                        // The retry copy replaces popularCall before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setPopularCall(
                                    ItemMovieActivity.this,
                                    call.clone()
                            );

                            getPopularCall(
                                    ItemMovieActivity.this
                            ).enqueue(
                                    this
                            );

                            return;
                        }

                        if (response.body() == null) return;

                        if (response.body().getResults() == null) return;

                        List<Movie> results = new ArrayList<>();

                        for (Movie result :
                                response.body().getResults()) {

                            if (result == null ||
                                    result.getPosterPath() == null) continue;

                            if (FeatureFlags.adultFilterEnabled && isFiltered(ItemMovieActivity.this, result.getId()))
                            {
                                continue;
                            }

                            results.add(result);
                        }


                        getMovieList(
                                ItemMovieActivity.this
                        ).addAll(
                                results
                        );

                        getAdapter(
                                ItemMovieActivity.this
                        ).notifyDataSetChanged();

                        if (response.body().getPage().equals(
                                response.body().getTotalPages()))
                        {

                            setLastPage(
                                    ItemMovieActivity.this, true
                            );
                        } else loadNextPage(ItemMovieActivity.this);

                    }

                    @Override
                    public void onFailure(Call<PopularMoviesResponse> call, Throwable t) {

                    }

                });

                break;

            case 3:

                // Same flow as case 1, using the upcoming endpoint with upcomingCall.
                upcomingCall =
                        movieApi.getUpcomingMovies(
                                ApiConstants.apiKey,
                                "en-US",
                                pageIndex
                        );

                upcomingCall.enqueue(new Callback<UpcomingMoviesResponse>() {
                    @Override
                    public void onResponse(Call<UpcomingMoviesResponse> call,
                                           Response<UpcomingMoviesResponse> response) {

                        // The retry copy replaces upcomingCall before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setUpcomingCall(
                                    ItemMovieActivity.this,
                                    call.clone()
                            );

                            getUpcomingCall(
                                    ItemMovieActivity.this
                            ).enqueue(
                                    this
                            );

                            return;
                        }

                        if (response.body() == null) return;
                        if (response.body().getResults() == null) return;

                        List<Movie> it = new ArrayList<>();
                        for (Movie item : response.body().getResults())
                        {
                            if (item == null) continue;
                            if (item.getPosterPath() == null) continue;
                            if (FeatureFlags.adultFilterEnabled && isFiltered(ItemMovieActivity.this, item.getId()))
                            {
                                continue;
                            }
                            it.add(item);
                        }

                        getMovieList(ItemMovieActivity.this).addAll(it);
                        getAdapter(ItemMovieActivity.this).notifyDataSetChanged();
                        if (response.body().getPage().equals(response.body().getTotalPages()))
                        {
                            setLastPage(ItemMovieActivity.this, true);
                        } else loadNextPage(ItemMovieActivity.this);
                    }

                    @Override
                    public void onFailure(Call<UpcomingMoviesResponse> call,
                                          Throwable t) {

                    }

                });

                break;

            case 4:

                // Same flow as case 1, using the top rated endpoint with topRatedCall.
                topRatedCall =
                        movieApi.getTopRatedMovies(
                                ApiConstants.apiKey,
                                "en-US",
                                pageIndex
                        );

                topRatedCall.enqueue(new Callback<TopRatedMoviesResponse>() {
                    @Override
                    public void onResponse(Call<TopRatedMoviesResponse> call,
                                           Response<TopRatedMoviesResponse> response) {

                        // The retry copy replaces topRatedCall before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setTopRatedCall(
                                    ItemMovieActivity.this,
                                    call.clone()
                            );

                            getTopRatedCall(
                                    ItemMovieActivity.this
                            ).enqueue(
                                    this
                            );

                            return;
                        }

                        if (response.body() == null) return;
                        if (response.body().getResults() == null) return;

                        List<Movie> list = new ArrayList<>();
                        for (Movie item : response.body().getResults())
                        {
                            if (item == null) continue;
                            if (item.getPosterPath() == null) continue;
                            if (FeatureFlags.adultFilterEnabled && isFiltered(ItemMovieActivity.this, item.getId()))
                            {
                                continue;
                            }
                            list.add(item);
                        }

                        getMovieList(ItemMovieActivity.this).addAll(list);
                        getAdapter(ItemMovieActivity.this).notifyDataSetChanged();
                        if (response.body().getPage().equals(response.body().getTotalPages()))
                        {
                            setLastPage(ItemMovieActivity.this, true);
                        } else loadNextPage(ItemMovieActivity.this);
                    }

                    @Override
                    public void onFailure(Call<TopRatedMoviesResponse> call, Throwable t) {

                    }

                });

                break;

            case 5:

                // Providers come from a single unpaged request for region "IN". The result never
                // changes isLastPage and never calls loadNextPage.
                providersCall =
                        movieApi.getMoviesProviders(ApiConstants.apiKey,
                                "en-US",
                                "IN");

                providersCall.enqueue(new Callback<wi.ProvidersResponse>() {

                    @Override
                    public void onResponse(Call<wi.ProvidersResponse> call,
                                           Response<wi.ProvidersResponse> response) {


                        // The retry copy replaces providersCall before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setProvidersCall(ItemMovieActivity.this, call.clone());

                            getProvidersCall(ItemMovieActivity.this).enqueue(this);

                            return;

                        }

                        // A missing body or result list leaves the provider list and its adapter
                        // untouched.
                        if (response.body() == null) return;

                        if (response.body().getResults() == null) return;

                        for (wi.Provider provider : response.body().getResults())
                        {
                            // A provider is listed only when it has both a name and a logo path.
                            // Each one goes straight into the provider list, with one provider
                            // adapter refresh after the loop.
                            if (provider == null) continue;
                            if (provider.getProviderName() == null) continue;
                            if (provider.getLogoPath() == null) continue;

                            getProviderList(ItemMovieActivity.this).add(provider);

                        }

                        getProviderAdapter(ItemMovieActivity.this).notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<wi.ProvidersResponse> call, Throwable t) {

                    }

                });


                break;

            case 6:

                // Without an intent, or without a "provider_id" extra (the -1 default marks it
                // absent), no request is made and nothing changes.
                if (getIntent() == null) return;

                int providerId = getIntent().getIntExtra("provider_id", -1);

                if (providerId == -1) return;

                // Reuses moviesCall, which case 1 also uses, and asks for region "IN" sorted by
                // "popularity.desc" at pageIndex.
                moviesCall =
                        movieApi.getMoviesByNetworks(ApiConstants.apiKey, "en-US", "popularity.desc", providerId, "IN", pageIndex);

                moviesCall.enqueue(new Callback<MoviesResponse>() {

                    @Override
                    public void onResponse(Call<MoviesResponse> call,
                                           Response<MoviesResponse> response) {


                        // The retry copy replaces moviesCall before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setMoviesCall(ItemMovieActivity.this, call.clone());

                            getMoviesCall(ItemMovieActivity.this).enqueue(this);

                            return;
                        }

                        if (response.body() == null) return;

                        if (response.body().getResults() == null) return;

                        List<Movie> result = new ArrayList<>();

                        for (Movie item : response.body().getResults()) {

                            if (item == null || item.getPosterPath() == null) continue;

                            if (FeatureFlags.adultFilterEnabled && isFiltered(ItemMovieActivity.this, item.getId()))
                            {
                                continue;
                            }

                            result.add(item);
                        }

                        getMovieList(ItemMovieActivity.this).addAll(result);

                        getAdapter(ItemMovieActivity.this).notifyDataSetChanged();

                        // Same last-page rule as case 1: a matching page number sets isLastPage,
                        // otherwise loadNextPage is called.
                        if (response.body().getPage().equals(response.body().getTotalPages())) {

                            setLastPage(ItemMovieActivity.this, true);
                        }
                        else loadNextPage(ItemMovieActivity.this);

                    }

                    @Override
                    public void onFailure(Call<MoviesResponse> call,
                                          Throwable t) {

                    }

                });
                break;

        }

    }

}
