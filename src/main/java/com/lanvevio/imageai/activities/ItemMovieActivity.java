package com.lanvevio.imageai.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvevio.imageai.R;

import ej.ConnectionChecker;
import ej.FeatureFlags;
import ej.FeatureInitializer;

import java.util.ArrayList;
import java.util.List;

import ji.MovieGridAdapter;
import ji.MovieListAdapter;

import base.BaseActivity;

import config.ApiConstants;

import api.MovieApi;

import model.Movie;
import models.MovieListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemMovieActivity extends BaseActivity {

    public final int maxItems;
    public boolean isEnabled = false;
    /**
     * Page numbering starts at 1, not 0.
     */
    public int pageIndex = 1;
    public List movieList;
    public List genreList;
    public Call header;
    public Call itemSource;
    public Call request;
    public Call seasonNo;
    public Call requestQueue;
    public MovieListAdapter movieListAdapter;
    public TextView textView;
    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout relativeLayout;
    public RecyclerView recyclerView;
    public int position;
    public MovieGridAdapter adapter;
    public boolean isLoaded = true;
    public int count = 0;
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * maxItems is final and assigned only here, so every instance uses 5.
     */
    public ItemMovieActivity() {
        maxItems = 5;
    }

    /**
     * These static accessors take the activity as an argument, so code holding an instance can
     * read or write its fields without calling instance methods.
     */
    public static boolean getIsLoaded(ItemMovieActivity activity) {
        return activity.isLoaded;
    }

    /**
     * Returns the value just stored, so a caller can set the field and use the result in one
     * expression, like a Java assignment.
     */
    public static boolean setIsLoaded(ItemMovieActivity activity, boolean value) {
        activity.isLoaded = value;
        return value;
    }

    public static int getCount(ItemMovieActivity activity) {
        return activity.count;
    }

    public static Call getItemSource(ItemMovieActivity activity) {
        return activity.itemSource;
    }

    public static Call setItemSource(ItemMovieActivity activity, Call value) {
        activity.itemSource = value;
        return value;
    }

    public static int setCount(ItemMovieActivity activity, int value) {
        activity.count = value;
        return value;
    }

    /**
     * Every accessor takes the activity explicitly, and a null activity throws NullPointerException.
     */
    // Static accessors for the activity's fields and helper methods.

    public static Call getApiCall(ItemMovieActivity activity) {
        return activity.header;
    }

    /**
     * Returns the value just stored, so the call can sit inside an assignment or a condition.
     */
    public static Call setApiCall(ItemMovieActivity activity,
            Call value) {
        activity.header = value;
        return value;
    }

    public static Call getExtraSource(ItemMovieActivity activity) {
        return activity.seasonNo;
    }

    public static Call setExtraSource(ItemMovieActivity activity,
            Call value) {
        activity.seasonNo = value;
        return value;
    }

    public static Call getFooter(ItemMovieActivity activity) {
        return activity.request;
    }

    public static Call setFooter(ItemMovieActivity activity,
            Call value) {
        activity.request = value;
        return value;
    }

    /**
     * Hands back the activity's own list, so changes the caller makes are seen by the activity.
     */
    public static List getGenreList(ItemMovieActivity activity) {
        return activity.genreList;
    }

    public static MovieGridAdapter getAdapter(ItemMovieActivity activity) {
        return activity.adapter;
    }

    public static int getPosition(ItemMovieActivity activity) {
        return activity.position;
    }

    public static void callLoadMoviesByCategory(ItemMovieActivity activity,
            int i) {
        activity.loadMoviesByCategory(i);
    }


    public static boolean callContainsIndex(ItemMovieActivity activity,
            int i) {
        return activity.containsIndex(i);
    }

    public static List getMovieList(ItemMovieActivity activity) {
        return activity.movieList;
    }

    public static MovieListAdapter getMovieListAdapter(ItemMovieActivity activity) {
        return activity.movieListAdapter;
    }

    /**
     * Returns the flag as passed in, not the one it replaces.
     */
    public static boolean setIsEnabled(ItemMovieActivity activity,
            boolean enabled) {
        activity.isEnabled = enabled;
        return enabled;
    }

    /**
     * Returns the index as it was before the increment, so with pageIndex at 0 the call yields 0
     * and leaves 1 behind.
     */
    public static int getAndIncrementPageIndex(ItemMovieActivity activity) {
        return activity.pageIndex++;
    }

    public static Call getRequestQueue(ItemMovieActivity activity) {
        return activity.requestQueue;
    }

    public static Call setRequestQueue(ItemMovieActivity activity, Call value) {
        activity.requestQueue = value;
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_movies);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // This runs on every onCreate, so recreating the activity logs the event again.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "movies_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // getSupportActionBar() can return null, hence the guard.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent extras = getIntent();
        position = extras.getIntExtra("type_view_all_movies", -1);
        if (position == -1) finish();

        switch (position) {
            case 1:
                setTitle(R.string.now_showing_movies);
                break;
            case 2:
                setTitle(R.string.popular_movies);
                break;
            case 3:
                setTitle(R.string.upcoming_movies);
                break;
            case 4:
                setTitle(R.string.top_rated_movies);
                break;
            case 5:
                setTitle(R.string.movies_providers);
                break;
            case 6:
                // Without a provider name the title stays at the activity's default.
                String providerName = extras.getStringExtra("provider_name");
                if (providerName != null) {
                    setTitle("Movies On " + providerName);
                }
                break;
            default:
                break;
        }


        relativeLayout = (RelativeLayout) findViewById(R.id.adView);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_lyt);
        textView = (TextView) findViewById(R.id.tv_noitem);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_view_all);
        movieList = new ArrayList<>();
        genreList = new ArrayList<>();
        movieListAdapter = new MovieListAdapter(this, movieList);
        adapter = new MovieGridAdapter(this, genreList, true);

        // Only code 5 gets the grid adapter over genreList and no paging listener; every other code,
        // including 6 and -1, gets the paged list adapter.
        switch (position) {
            default:
                recyclerView.setAdapter(movieListAdapter);
                final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        int mVisibleItemsCount = layoutManager.getChildCount();
                        int mTotalItemsCount = layoutManager.getItemCount();
                        int mFirstVisiblePositionItem = layoutManager.findFirstVisibleItemPosition();
                        // A larger item count than the stored one means the requested page has
                        // arrived, so the flag is cleared and the new count becomes the baseline.
                        if (getIsLoaded(ItemMovieActivity.this)) {
                            if (mTotalItemsCount > getCount(ItemMovieActivity.this)) {
                                setIsLoaded(ItemMovieActivity.this, false);
                                setCount(ItemMovieActivity.this, mTotalItemsCount);
                            }
                        }
                        if (!getIsLoaded(ItemMovieActivity.this)) {
                            // Requests the next page once the items left past the visible window
                            // come within five of the first visible position, e.g. total 60, 18
                            // visible, first at 37: 42 <= 42 triggers a load.
                            if ((mTotalItemsCount - mVisibleItemsCount) <= (mFirstVisiblePositionItem + 5)) {
                                callLoadMoviesByCategory(ItemMovieActivity.this, getPosition(ItemMovieActivity.this));
                                // Set straight after the request so further scroll events don't
                                // ask for the same page before the count grows.
                                setIsLoaded(ItemMovieActivity.this, true);
                            }
                        }
                    }
                });
                break;
            case 5:
                recyclerView.setAdapter(adapter);
                GridLayoutManager manager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(manager);
                break;
        }

        // Offline, nothing is requested; only the no-internet text is shown.
        if (new ConnectionChecker(this).isConnected()) {
            loadMoviesByCategory(position);
            refreshState();
        } else {
            textView.setText(getString(R.string.no_internet));
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        // Any of these may never have been set, so each is null-checked before cancel.
        if (header != null) {
            header.cancel();
        }

        if (itemSource != null) {
            itemSource.cancel();
        }

        if (seasonNo != null) {
            seasonNo.cancel();
        }

        if (request != null) {
            request.cancel();
        }

        if (requestQueue != null) {
            requestQueue.cancel();
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts as back, but the event still reaches the superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }


    // Checks whether the comma-separated list of numbers contains the given index.
    public final boolean containsIndex(int index) {

        // Blank, non-integer or out-of-int-range entries are skipped, so "1, 3,x" matches index 3
        // and nothing else.
        String[] variable = FeatureFlags.blockMovies.split(",");

        if (variable.length > 0) {
            for (String s : variable) {
                String trimmed = s.trim();
                if (!trimmed.isEmpty() && isNumeric(trimmed)) {
                    if (Integer.parseInt(trimmed) == index) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * True only for text Integer.parseInt accepts; "12.5" and "9999999999" give false.
     */
    public final boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public final void refreshState() {

        // Flags are independent, so any mix of these calls can run, always in this order.
        if (FeatureFlags.showAdmobBanners) {
            FeatureInitializer.initFirst(this, relativeLayout);
        }

        if (FeatureFlags.showStartappBanners) {
            FeatureInitializer.initSecond(this, relativeLayout);
        }

        if (FeatureFlags.showApplovinBannerAds) {
            FeatureInitializer.initThird(this, relativeLayout);
        }

        if (FeatureFlags.showWortiseBanners) {
            FeatureInitializer.initFourth(this, relativeLayout);
        }

    }



    /**
     * Starts one request for the given category: 1 now showing, 2 popular, 3 upcoming, 4 top
     * rated, 5 watch providers, 6 movies from the provider passed in the intent. Any other value
     * issues no request. Paged categories ask for pageIndex in "en-US".
     */
    public final void loadMoviesByCategory(int category) {

        // Nothing more to fetch once the last page has been reached
        if (isEnabled) return;

        // The isEnabled check above applies to every category, so once a paged list is complete
        // even case 5 issues no request.
        MovieApi movieApi =
                api.ApiClient.getClient(this).create(MovieApi.class);

        switch (category) {

            case 1:

                header =
                        movieApi.getNowShowingMovies(
                                ApiConstants.API_KEY,
                                "en-US",
                                pageIndex
                        );

                header.enqueue(new Callback<MovieListResponse>() {

                    @Override
                    public void onResponse(Call<MovieListResponse> call,
                                           Response<MovieListResponse> response) {


                        // A non-successful HTTP response is sent again with this same callback.
                        // The copy is stored through setApiCall, so getApiCall returns the
                        // request now in flight.
                        if (!response.isSuccessful()) {

                            // Retry with a fresh copy of the failed call
                            setApiCall(
                                    ItemMovieActivity.this,
                                    call.clone()
                            );

                            getApiCall(
                                    ItemMovieActivity.this
                            ).enqueue(
                                    this
                            );

                            return;
                        }

                        // A missing body or result list leaves the movie list, the adapter and
                        // isEnabled untouched, and no next page is requested.
                        if (response.body() == null) return;

                        if (response.body().getResults() == null) return;

                        List<Movie> result = new ArrayList<>();

                        for (Movie item :
                                response.body().getResults()) {

                            // Movies without a poster are never shown. The adult filter is
                            // consulted only while the feature flag is on, and callContainsIndex receives
                            // the movie id.
                            if (item == null ||
                                    item.getPosterPath() == null) continue;

                            if (FeatureFlags.contentBlocker && callContainsIndex(ItemMovieActivity.this, item.getId()))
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

                        getMovieListAdapter(
                                ItemMovieActivity.this
                        ).notifyDataSetChanged();

                        // equals compares the page numbers by value. For page 3 of 3, isEnabled
                        // is set and later calls return at once. For page 2 of 3, getAndIncrementPageIndex is
                        // called from inside this callback.
                        if (response.body().getPage().equals(
                                response.body().getTotalPages()
                        )) {

                            setIsEnabled(
                                    ItemMovieActivity.this, true
                            );
                        } else getAndIncrementPageIndex(ItemMovieActivity.this);

                    }

                    @Override
                    public void onFailure(Call<MovieListResponse> call,
                                          Throwable t) {

                    }

                });

                break;

            case 2:

                // Same flow as case 1, using the popular endpoint with itemSource and its own
                // setter and getter for the retry.
                itemSource =
                        movieApi.getPopularMovies(
                                ApiConstants.API_KEY,
                                "en-US",
                                pageIndex
                        );

                itemSource.enqueue(new Callback<MovieListResponse>() {

                    @Override
                    public void onResponse(Call<MovieListResponse> call,
                                           Response<MovieListResponse> response) {

                        // The retry copy replaces itemSource before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setItemSource(
                                    ItemMovieActivity.this,
                                    call.clone()
                            );

                            getItemSource(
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

                            if (FeatureFlags.contentBlocker && callContainsIndex(ItemMovieActivity.this, result.getId()))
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

                        getMovieListAdapter(
                                ItemMovieActivity.this
                        ).notifyDataSetChanged();

                        if (response.body().getPage().equals(
                                response.body().getTotalPages()))
                        {

                            setIsEnabled(
                                    ItemMovieActivity.this, true
                            );
                        } else getAndIncrementPageIndex(ItemMovieActivity.this);

                    }

                    @Override
                    public void onFailure(Call<MovieListResponse> call, Throwable t) {

                    }

                });

                break;

            case 3:

                // Same flow as case 1, using the upcoming endpoint with seasonNo.
                seasonNo =
                        movieApi.getUpcomingMovies(
                                ApiConstants.API_KEY,
                                "en-US",
                                pageIndex
                        );

                seasonNo.enqueue(new Callback<MovieListResponse>() {
                    @Override
                    public void onResponse(Call<MovieListResponse> call,
                                           Response<MovieListResponse> response) {

                        // The retry copy replaces seasonNo before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setExtraSource(
                                    ItemMovieActivity.this,
                                    call.clone()
                            );

                            getExtraSource(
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
                            if (FeatureFlags.contentBlocker && callContainsIndex(ItemMovieActivity.this, item.getId()))
                            {
                                continue;
                            }
                            it.add(item);
                        }

                        getMovieList(ItemMovieActivity.this).addAll(it);
                        getMovieListAdapter(ItemMovieActivity.this).notifyDataSetChanged();
                        if (response.body().getPage().equals(response.body().getTotalPages()))
                        {
                            setIsEnabled(ItemMovieActivity.this, true);
                        } else getAndIncrementPageIndex(ItemMovieActivity.this);
                    }

                    @Override
                    public void onFailure(Call<MovieListResponse> call,
                                          Throwable t) {

                    }

                });

                break;

            case 4:

                // Same flow as case 1, using the top rated endpoint with request.
                request =
                        movieApi.getTopRatedMovies(
                                ApiConstants.API_KEY,
                                "en-US",
                                pageIndex
                        );

                request.enqueue(new Callback<MovieListResponse>() {
                    @Override
                    public void onResponse(Call<MovieListResponse> call,
                                           Response<MovieListResponse> response) {

                        // The retry copy replaces request before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setFooter(
                                    ItemMovieActivity.this,
                                    call.clone()
                            );

                            getFooter(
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
                            if (FeatureFlags.contentBlocker && callContainsIndex(ItemMovieActivity.this, item.getId()))
                            {
                                continue;
                            }
                            list.add(item);
                        }

                        getMovieList(ItemMovieActivity.this).addAll(list);
                        getMovieListAdapter(ItemMovieActivity.this).notifyDataSetChanged();
                        if (response.body().getPage().equals(response.body().getTotalPages()))
                        {
                            setIsEnabled(ItemMovieActivity.this, true);
                        } else getAndIncrementPageIndex(ItemMovieActivity.this);
                    }

                    @Override
                    public void onFailure(Call<MovieListResponse> call, Throwable t) {

                    }

                });

                break;

            case 5:

                // Providers come from a single unpaged request for region "IN". The result never
                // changes isEnabled and never calls getAndIncrementPageIndex.
                requestQueue =
                        movieApi.getMoviesProviders(ApiConstants.API_KEY,
                                "en-US",
                                "IN");

                requestQueue.enqueue(new Callback<wi.ProvidersPage>() {

                    @Override
                    public void onResponse(Call<wi.ProvidersPage> call,
                                           Response<wi.ProvidersPage> response) {


                        // The retry copy replaces requestQueue before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setRequestQueue(ItemMovieActivity.this, call.clone());

                            getRequestQueue(ItemMovieActivity.this).enqueue(this);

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

                            getGenreList(ItemMovieActivity.this).add(provider);

                        }

                        getAdapter(ItemMovieActivity.this).notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<wi.ProvidersPage> call, Throwable t) {

                    }

                });


                break;

            case 6:

                // Without an intent, or without a "provider_id" extra (the -1 default marks it
                // absent), no request is made and nothing changes.
                if (getIntent() == null) return;

                int providerId = getIntent().getIntExtra("provider_id", -1);

                if (providerId == -1) return;

                // Reuses header, which case 1 also uses, and asks for region "IN" sorted by
                // "popularity.desc" at pageIndex.
                header =
                        movieApi.getMoviesByNetworks(ApiConstants.API_KEY, "en-US", "popularity.desc", providerId, "IN", pageIndex);

                header.enqueue(new Callback<MovieListResponse>() {

                    @Override
                    public void onResponse(Call<MovieListResponse> call,
                                           Response<MovieListResponse> response) {


                        // The retry copy replaces header before it is enqueued with this
                        // callback.
                        if (!response.isSuccessful()) {

                            setApiCall(ItemMovieActivity.this, call.clone());

                            getApiCall(ItemMovieActivity.this).enqueue(this);

                            return;
                        }

                        if (response.body() == null) return;

                        if (response.body().getResults() == null) return;

                        List<Movie> result = new ArrayList<>();

                        for (Movie item : response.body().getResults()) {

                            if (item == null || item.getPosterPath() == null) continue;

                            if (FeatureFlags.contentBlocker && callContainsIndex(ItemMovieActivity.this, item.getId()))
                            {
                                continue;
                            }

                            result.add(item);
                        }

                        getMovieList(ItemMovieActivity.this).addAll(result);

                        getMovieListAdapter(ItemMovieActivity.this).notifyDataSetChanged();

                        // Same last-page rule as case 1: a matching page number sets isEnabled,
                        // otherwise getAndIncrementPageIndex is called.
                        if (response.body().getPage().equals(response.body().getTotalPages())) {

                            setIsEnabled(ItemMovieActivity.this, true);
                        }
                        else getAndIncrementPageIndex(ItemMovieActivity.this);

                    }

                    @Override
                    public void onFailure(Call<MovieListResponse> call,
                                          Throwable t) {

                    }

                });
                break;

        }

    }

}
