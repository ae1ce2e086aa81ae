/*
 * Shows a three-column grid of movies for one category, or a grid of streaming providers, chosen
 * by an integer intent extra. onCreate reads that code, sets the title and adapter, and when the
 * device is online calls loadMoviesByCategory once and sets up banners; for movie categories a
 * scroll listener calls it again as the user nears the end. Each request is a Retrofit call held
 * in a per-category field, and its callback retries unsuccessful responses with a clone, filters
 * the results, appends them to movieList or providers, notifies the adapter and advances pageIndex
 * or sets isLastPage. The static accessors let the anonymous listener and callbacks reach this
 * shared state, and onDestroy cancels whichever calls are still stored.
 */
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
import ui.MoviesResponse;
import ui.PopularMoviesResponse;
import ui.TopRatedMoviesResponse;
import ui.UpcomingMoviesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the paging state (pageIndex, isLastPage), the scroll gate (isLoaded, count) and one Call
 * field per request type. All of it is read and written from the main-thread scroll listener and
 * the Retrofit callbacks.
 */
public class ItemMovieActivity extends BaseActivity {

    public final int maxItems;
    /**
     * Once true, loadMoviesByCategory returns at its first line for every category, so no further
     * pages are requested; within this class it is only ever set to true.
     */
    public boolean isLastPage = false;
    /**
     * One-based page number sent with each paged request (categories 1 to 4 and 6); it moves
     * forward only after a page that is not the last one arrives.
     */
    public int pageIndex = 1;
    /**
     * The adapters are built over these lists in onCreate; callbacks append filtered items to them
     * and then call notifyDataSetChanged so the grid redraws.
     */
    public List movieList;
    public List providers;
    /**
     * Categories 1 and 6 both store their request here. Each Call field is overwritten with every
     * retry clone, so it always refers to the latest request and onDestroy cancels that one.
     */
    public Call moviesCall;
    public Call popularCall;
    public Call topRatedCall;
    public Call upcomingCall;
    public Call providersCall;
    public MovieListAdapter movieListAdapter;
    public TextView emptyView;
    public CoordinatorLayout parent;
    public RelativeLayout relativeLayout;
    public RecyclerView recyclerView;
    /**
     * Category code from the intent; by the titles onCreate sets, 1 is now showing, 2 popular, 3
     * upcoming, 4 top rated, 5 providers and 6 movies of one provider.
     */
    public int listType;
    public MovieGridAdapter adapter;
    /**
     * Together with count this gates the scroll listener: true means it waits for the item count
     * to grow past count before it may request another page.
     */
    public boolean isLoaded = true;
    /**
     * Item count recorded the last time the scroll listener armed itself; a new load is allowed
     * only after the total exceeds it.
     */
    public int count = 0;
    public FirebaseAnalytics mFirebaseAnalytics;

    public ItemMovieActivity() {
        maxItems = 5;
    }

    public static boolean getIsLoaded(ItemMovieActivity activity) {
        return activity.isLoaded;
    }

    /**
     * Each setter returns the value it stored, the same value an assignment expression would
     * yield.
     */
    public static boolean setLoaded(ItemMovieActivity activity, boolean value) {
        activity.isLoaded = value;
        return value;
    }

    public static int getCount(ItemMovieActivity activity) {
        return activity.count;
    }

    public static Call getPopularCall(ItemMovieActivity activity) {
        return activity.popularCall;
    }

    public static Call setPopularCall(ItemMovieActivity activity, Call value) {
        activity.popularCall = value;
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

    public static Call getMoviesCall(ItemMovieActivity activity) {
        return activity.moviesCall;
    }

    public static Call setMoviesCall(ItemMovieActivity activity,
            Call value) {
        activity.moviesCall = value;
        return value;
    }

    public static Call getUpcomingCall(ItemMovieActivity activity) {
        return activity.upcomingCall;
    }

    public static Call setUpcomingCall(ItemMovieActivity activity,
            Call value) {
        activity.upcomingCall = value;
        return value;
    }

    public static Call getTopRatedCall(ItemMovieActivity activity) {
        return activity.topRatedCall;
    }

    public static Call setTopRatedCall(ItemMovieActivity activity,
            Call value) {
        activity.topRatedCall = value;
        return value;
    }

    public static List getProviders(ItemMovieActivity activity) {
        return activity.providers;
    }

    public static MovieGridAdapter getProviderAdapter(ItemMovieActivity activity) {
        return activity.adapter;
    }

    public static int getListType(ItemMovieActivity activity) {
        return activity.listType;
    }

    /**
     * Lets the scroll listener request the next page for the current category through the instance
     * method.
     */
    public static void callLoadMoviesByCategory(ItemMovieActivity activity,
            int i) {
        activity.loadMoviesByCategory(i);
    }

    /**
     * Lets the response callbacks ask whether a movie id appears in the block list.
     */
    public static boolean callContainsIndex(ItemMovieActivity activity,
            int i) {
        return activity.containsIndex(i);
    }

    public static List getMovieList(ItemMovieActivity activity) {
        return activity.movieList;
    }

    public static MovieListAdapter getAdapter(ItemMovieActivity activity) {
        return activity.movieListAdapter;
    }

    public static boolean setLastPage(ItemMovieActivity activity,
            boolean enabled) {
        activity.isLastPage = enabled;
        return enabled;
    }

    /**
     * Post-increment: with pageIndex at 1 this returns 1 and leaves the field at 2, so the next
     * request asks for page 2.
     */
    public static int incrementPage(ItemMovieActivity activity) {
        return activity.pageIndex++;
    }

    public static Call getProvidersCall(ItemMovieActivity activity) {
        return activity.providersCall;
    }

    public static Call setProvidersCall(ItemMovieActivity activity,
            Call value) {
        activity.providersCall = value;
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_movies);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Logs one SELECT_CONTENT event with fixed item id, name and content type each time the
        // activity is created.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "movies_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // getSupportActionBar() can return null, hence the guard.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent extras = getIntent();
        // A missing extra yields -1, and the activity closes at once without building views or
        // sending requests.
        listType = extras.getIntExtra("type_view_all_movies", -1);
        if (listType == -1) {
            finish();
            return;
        }

        switch (listType) {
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
                // Code 6 titles the screen with the provider name when the extra is present;
                // otherwise the default title stays.
                String providerName = extras.getStringExtra("provider_name");
                if (providerName != null) {
                    setTitle("Movies On " + providerName);
                }
                break;
            default:
                break;
        }


        relativeLayout = (RelativeLayout) findViewById(R.id.adView);
        parent = (CoordinatorLayout) findViewById(R.id.coordinator_lyt);
        emptyView = (TextView) findViewById(R.id.tv_noitem);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_view_all);
        // Both lists and both adapters are always created, whichever category is shown, so the
        // static accessors never return null after this point.
        movieList = new ArrayList<>();
        providers = new ArrayList<>();
        movieListAdapter = new MovieListAdapter(this, movieList);
        adapter = new MovieGridAdapter(this, providers, true);

        // Only code 5 gets the grid adapter over providers and no paging listener; every other code,
        // including 6, gets the paged list adapter.
        switch (listType) {
            default:
                recyclerView.setAdapter(movieListAdapter);
                // Three columns; the layout manager is captured final so the anonymous listener
                // can query its counts.
                final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        // First step arms the gate: e.g. with isLoaded true, count 0 and 18 items
                        // loaded, isLoaded becomes false and count becomes 18.
                        if (getIsLoaded(ItemMovieActivity.this)) {
                            if (totalItemCount > getCount(ItemMovieActivity.this)) {
                                setLoaded(ItemMovieActivity.this, false);
                                setCount(ItemMovieActivity.this, totalItemCount);
                            }
                        }
                        if (!getIsLoaded(ItemMovieActivity.this)) {
                            // Second step fires when five or fewer rows remain past the first
                            // visible one, e.g. 18 total, 12 visible, first visible 1: 18-12=6 and
                            // 1+5=6, so the next page is requested and isLoaded goes back to true
                            // until the total grows beyond 18.
                            if ((totalItemCount - visibleItemCount) <= (firstVisiblePosition + 5)) {
                                callLoadMoviesByCategory(ItemMovieActivity.this, getListType(ItemMovieActivity.this));
                                setLoaded(ItemMovieActivity.this, true);
                            }
                        }
                    }
                });
                break;
            // Providers get their own grid adapter and no scroll listener, so
            // loadMoviesByCategory(5) runs only once, from below.
            case 5:
                recyclerView.setAdapter(adapter);
                GridLayoutManager manager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(manager);
                break;
        }

        // Requests and banners are started only when ConnectionChecker reports a connection;
        // offline, the empty text is set to the no-internet message and the coordinator is made
        // visible, and nothing is retried.
        if (new ConnectionChecker(this).isConnected()) {
            loadMoviesByCategory(listType);
            refreshState();
        } else {
            emptyView.setText(getString(R.string.no_internet));
            parent.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onDestroy() {

        super.onDestroy();

        // Cancelling stops responses from reaching an activity that is gone; Retrofit reports a
        // cancelled call through onFailure, which is empty in every callback here.
        if (moviesCall != null) {
            moviesCall.cancel();
        }

        if (popularCall != null) {
            popularCall.cancel();
        }

        if (upcomingCall != null) {
            upcomingCall.cancel();
        }

        if (topRatedCall != null) {
            topRatedCall.cancel();
        }

        if (providersCall != null) {
            providersCall.cancel();
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts like back; the method still falls through to the superclass
        // and returns its result.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }


    // Checks whether the comma-separated list of numbers contains the given index.
    public final boolean containsIndex(int index) {

        // FeatureFlags.blockMovies holds a comma-separated list of ids, e.g. "12, abc, ,550".
        String[] entries = FeatureFlags.blockMovies.split(",");

        // String.split drops trailing empty strings, so an input of only commas gives a
        // zero-length array and the method returns false.
        if (entries.length > 0) {
            for (String s : entries) {
                String trimmed = s.trim();
                // Blank and non-numeric entries are skipped; with the example above and index 550,
                // "12" does not match, "abc" and the blank are skipped, and "550" returns true.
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
     * Accepts only strings Integer.parseInt accepts, so an entry beyond int range such as
     * "99999999999" counts as non-numeric and is skipped rather than throwing.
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

        // Each banner flag is checked on its own and in this fixed order; more than one can be on,
        // and every initializer gets the same container from R.id.adView.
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




    public final void loadMoviesByCategory(int category) {

        // Nothing more to fetch once the last page has been reached
        if (isLastPage) return;

        // A fresh MovieApi is created on each call from the client built for this context.
        MovieApi movieApi =
                api.ApiClient.getClient(this).create(MovieApi.class);

        switch (category) {

            case 1:

                // Requests one page of now-showing movies in en-US using the current pageIndex.
                moviesCall =
                        movieApi.getNowShowingMovies(
                                ApiConstants.API_KEY,
                                "en-US",
                                pageIndex
                        );

                moviesCall.enqueue(new Callback<MoviesResponse>() {
                    // Kept in the callback object and the callback re-enqueues itself, so the
                    // count survives across retries of the same page.
                    private int retryCount = 0;

                    @Override
                    public void onResponse(Call<MoviesResponse> call,
                                           Response<MoviesResponse> response) {


                        // Only unsuccessful HTTP responses are retried; network errors go to
                        // onFailure and are dropped. A Retrofit Call can be enqueued once, so each
                        // retry uses a clone stored back in the field.
                        if (!response.isSuccessful()) {
                            // Retried three times at most, then left.
                            if (retryCount++ == 3) return;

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

                        // A successful response with no body or no results list adds nothing and
                        // leaves pageIndex and isLastPage untouched.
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

                        // Filtered items are appended, never replacing earlier pages, so the grid
                        // grows page by page.
                        getMovieList(
                                ItemMovieActivity.this
                        ).addAll(
                                result
                        );

                        getAdapter(
                                ItemMovieActivity.this
                        ).notifyDataSetChanged();

                        // equals compares the page numbers by value. For page 3 of 3, isLastPage
                        // is set and later calls return at once. For page 2 of 3, incrementPage is
                        // called from inside this callback.
                        if (response.body().getPage().equals(
                                response.body().getTotalPages()
                        )) {

                            setLastPage(
                                    ItemMovieActivity.this, true
                            );
                        } else incrementPage(ItemMovieActivity.this);

                    }

                    @Override
                    public void onFailure(Call<MoviesResponse> call,
                                          Throwable t) {

                    }

                });

                break;

            case 2:

                // Same flow as case 1 for popular movies, with its own field, retry counter and
                // filters.
                popularCall =
                        movieApi.getPopularMovies(
                                ApiConstants.API_KEY,
                                "en-US",
                                pageIndex
                        );

                popularCall.enqueue(new Callback<PopularMoviesResponse>() {
                    private int retryCount = 0;

                    @Override
                    public void onResponse(Call<PopularMoviesResponse> call,
                                           Response<PopularMoviesResponse> response) {

                        if (!response.isSuccessful()) {
                            // Retried three times at most, then left.
                            if (retryCount++ == 3) return;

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

                        // Skips null entries, entries with no poster path and, while
                        // contentBlocker is on, ids listed in blockMovies.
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

                        getAdapter(
                                ItemMovieActivity.this
                        ).notifyDataSetChanged();

                        // A matching page and total page count ends paging; any other page
                        // advances pageIndex for the next scroll-triggered load.
                        if (response.body().getPage().equals(
                                response.body().getTotalPages()))
                        {

                            setLastPage(
                                    ItemMovieActivity.this, true
                            );
                        } else incrementPage(ItemMovieActivity.this);

                    }

                    @Override
                    public void onFailure(Call<PopularMoviesResponse> call, Throwable t) {

                    }

                });

                break;

            case 3:

                // Same flow for upcoming movies, stored in upcomingCall so onDestroy can cancel
                // it.
                upcomingCall =
                        movieApi.getUpcomingMovies(
                                ApiConstants.API_KEY,
                                "en-US",
                                pageIndex
                        );

                upcomingCall.enqueue(new Callback<UpcomingMoviesResponse>() {
                    private int retryCount = 0;
                    @Override
                    public void onResponse(Call<UpcomingMoviesResponse> call,
                                           Response<UpcomingMoviesResponse> response) {

                        // Retry counting works as in case 1: the fourth unsuccessful response in a
                        // row is left without another request.
                        if (!response.isSuccessful()) {
                            // Retried three times at most, then left.
                            if (retryCount++ == 3) return;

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

                        // The null and poster checks are split into two lines but filter exactly
                        // as the other movie cases do.
                        List<Movie> results = new ArrayList<>();
                        for (Movie item : response.body().getResults())
                        {
                            if (item == null) continue;
                            if (item.getPosterPath() == null) continue;
                            if (FeatureFlags.contentBlocker && callContainsIndex(ItemMovieActivity.this, item.getId()))
                            {
                                continue;
                            }
                            results.add(item);
                        }

                        getMovieList(ItemMovieActivity.this).addAll(results);
                        getAdapter(ItemMovieActivity.this).notifyDataSetChanged();
                        if (response.body().getPage().equals(response.body().getTotalPages()))
                        {
                            setLastPage(ItemMovieActivity.this, true);
                        } else incrementPage(ItemMovieActivity.this);
                    }

                    @Override
                    public void onFailure(Call<UpcomingMoviesResponse> call,
                                          Throwable t) {

                    }

                });

                break;

            case 4:

                // Same flow for top-rated movies, stored in topRatedCall.
                topRatedCall =
                        movieApi.getTopRatedMovies(
                                ApiConstants.API_KEY,
                                "en-US",
                                pageIndex
                        );

                topRatedCall.enqueue(new Callback<TopRatedMoviesResponse>() {
                    private int retryCount = 0;
                    @Override
                    public void onResponse(Call<TopRatedMoviesResponse> call,
                                           Response<TopRatedMoviesResponse> response) {

                        if (!response.isSuccessful()) {
                            // Retried three times at most, then left.
                            if (retryCount++ == 3) return;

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
                            if (FeatureFlags.contentBlocker && callContainsIndex(ItemMovieActivity.this, item.getId()))
                            {
                                continue;
                            }
                            list.add(item);
                        }

                        // Appending, notifying and the last-page check match the other paged
                        // cases.
                        getMovieList(ItemMovieActivity.this).addAll(list);
                        getAdapter(ItemMovieActivity.this).notifyDataSetChanged();
                        if (response.body().getPage().equals(response.body().getTotalPages()))
                        {
                            setLastPage(ItemMovieActivity.this, true);
                        } else incrementPage(ItemMovieActivity.this);
                    }

                    @Override
                    public void onFailure(Call<TopRatedMoviesResponse> call, Throwable t) {

                    }

                });

                break;

            case 5:

                // Providers come from a single unpaged request for region "IN". The result never
                // changes isLastPage and never calls incrementPage.
                providersCall =
                        movieApi.getMoviesProviders(ApiConstants.API_KEY,
                                "en-US",
                                "IN");

                // The providers callback keeps its own retry counter, so a failed providers
                // request is retried three times like the movie requests.
                providersCall.enqueue(new Callback<wi.ProvidersResponse>() {
                    private int retryCount = 0;

                    @Override
                    public void onResponse(Call<wi.ProvidersResponse> call,
                                           Response<wi.ProvidersResponse> response) {


                        if (!response.isSuccessful()) {
                            // Retried three times at most, then left.
                            if (retryCount++ == 3) return;

                            setProvidersCall(ItemMovieActivity.this, call.clone());

                            getProvidersCall(ItemMovieActivity.this).enqueue(this);

                            return;

                        }

                        if (response.body() == null) return;

                        if (response.body().getResults() == null) return;

                        // A provider is kept only when it is non-null and has both a name and a
                        // logo path; no block list applies here.
                        for (wi.Provider provider : response.body().getResults())
                        {
                            if (provider == null) continue;
                            if (provider.getProviderName() == null) continue;
                            if (provider.getLogoPath() == null) continue;

                            getProviders(ItemMovieActivity.this).add(provider);

                        }

                        // Notifies the grid adapter bound for code 5, not the movie list adapter.
                        getProviderAdapter(ItemMovieActivity.this).notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<wi.ProvidersResponse> call, Throwable t) {

                    }

                });


                break;

            case 6:

                // Without an intent or a provider_id extra, the method returns before any request
                // is made, leaving the list empty.
                if (getIntent() == null) return;

                int providerId = getIntent().getIntExtra("provider_id", -1);

                if (providerId == -1) return;

                // Asks for one provider's movies sorted by popularity, descending, in region "IN",
                // for the current pageIndex.
                moviesCall =
                        movieApi.getMoviesByNetworks(ApiConstants.API_KEY, "en-US", "popularity.desc", providerId, "IN", pageIndex);

                // Result handling matches case 1, appending to movieList and paging through the
                // same scroll listener.
                moviesCall.enqueue(new Callback<MoviesResponse>() {
                    private int retryCount = 0;

                    @Override
                    public void onResponse(Call<MoviesResponse> call,
                                           Response<MoviesResponse> response) {


                        if (!response.isSuccessful()) {
                            // Retried three times at most, then left.
                            if (retryCount++ == 3) return;

                            setMoviesCall(ItemMovieActivity.this, call.clone());

                            getMoviesCall(ItemMovieActivity.this).enqueue(this);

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

                        // The scroll listener set up in onCreate drives later pages here too,
                        // since code 6 uses the default list branch.
                        getMovieList(ItemMovieActivity.this).addAll(result);

                        getAdapter(ItemMovieActivity.this).notifyDataSetChanged();

                        // Same last-page rule as case 1: a matching page number sets isLastPage,
                        // otherwise incrementPage is called.
                        if (response.body().getPage().equals(response.body().getTotalPages())) {

                            setLastPage(ItemMovieActivity.this, true);
                        }
                        else incrementPage(ItemMovieActivity.this);

                    }

                    // Network failures and cancellations from onDestroy arrive here and are
                    // ignored, so a failed page is not requested again.
                    @Override
                    public void onFailure(Call<MoviesResponse> call,
                                          Throwable t) {

                    }

                });
                break;

        }

    }
}
