/*
 * Shows a three-column grid of TV shows or streaming providers, picked by an integer list type
 * from the starting intent, and pages through the show lists as the user scrolls. onCreate reads
 * the type, sets the title and wires either the show adapter or the provider adapter. When a
 * connection is present, it calls loadShows for the first page and sets up banners. Each request's
 * callback filters the results, appends them to the shared shows or providers list, notifies the
 * adapter, and then advances pageIndex or marks the last page. The scroll listener and the
 * callbacks share isLoading, position, pageIndex and isLoaded through the static accessors, and
 * onDestroy cancels whichever stored calls exist.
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

import java.util.ArrayList;
import java.util.List;

import adapters.ItemAdapter;
import ji.MovieGridAdapter;

import bj.AiringTodayPage;
import bj.OnTheAirPage;
import bj.PopularPage;
import bj.TopRatedPage;
import bj.TvShow;
import wi.Provider;
import wi.ProvidersPage;

import base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;
import api.MovieApi;
import config.ApiConstants;
import ej.FeatureFlags;
import ej.FeatureInitializer;

/**
 * Keeps all paging state in public fields, which the anonymous scroll listener and the Retrofit
 * callbacks read and write through the static accessors below.
 */
public class ItemShowsActivity extends BaseActivity {

    /**
     * Its adapter is listener for type 5 and itemAdapter for every other type, and both use a
     * three-column GridLayoutManager.
     */
    public RecyclerView recyclerView;
    /**
     * Filled only by the type 5 callback; listener was built over this same list instance, so
     * items are appended to it and the field is never reassigned after onCreate.
     */
    public List providers;
    public ItemAdapter itemAdapter;
    /**
     * Filled by the callbacks of types 1 to 4 and 6; itemAdapter holds this same list, so addAll
     * followed by notifyDataSetChanged is enough to show new items.
     */
    public List shows;
    /**
     * The MovieGridAdapter over providers, used as the adapter for type 5 and notified by that
     * type's callback.
     */
    public MovieGridAdapter listener;
    /**
     * Page number sent with the next paged request; it starts at 1 and is raised only by
     * incrementPage, after a response whose page is not the last one.
     */
    public int pageIndex = 1;
    /**
     * Latest call for each list type, kept so onDestroy can cancel it; a retry overwrites the
     * field with the clone it sends. request holds the type 4 call, and onTheAirCall holds the
     * call of type 2 or type 6.
     */
    public Call providersCall;
    public Call request;
    public Call airingTodayCall;
    public Call onTheAirCall;
    public Call popularCall;
    /**
     * Made visible only when there is no connection at start, after emptyView gets the no-internet
     * text.
     */
    public CoordinatorLayout coordinatorLayout;
    public TextView emptyView;
    /**
     * Banner container passed to every initializer that initFeatures runs.
     */
    public RelativeLayout relativeLayout;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Set true once a response reports its page equal to its total pages; from then on loadShows
     * returns before building any request.
     */
    public boolean isLoaded = false;
    /**
     * Replaced in onCreate by the intent extra before the scroll listener or loadShows can read
     * it; a missing extra ends the activity instead.
     */
    public int listType = 1;
    /**
     * Starts true, so the scroll listener requests nothing until items have pushed the adapter
     * count above position.
     */
    public boolean isLoading = true;
    /**
     * Item count recorded when the scroll listener last judged a load finished. Example: after the
     * first page adds 20 items, position becomes 20, and the next load counts as finished only
     * when the count passes 20.
     */
    public int position = 0;
    public final int maxRetries;

    public ItemShowsActivity() {
        maxRetries = 5;
    }

    // Static accessors used from other classes
    public static boolean getIsLoading(ItemShowsActivity activity) {
        return activity.isLoading;
    }

    /**
     * Returns the value it stored, as every setter here does, so the call can also be used as an
     * expression.
     */
    public static boolean setIsLoading(ItemShowsActivity activity,
            boolean loading) {
        activity.isLoading = loading;
        return loading;
    }

    /**
     * Reads position, the item count stored by the scroll listener, not a page number.
     */
    public static int getCount(ItemShowsActivity activity) {
        return activity.position;
    }

    /**
     * The type 4 call lives in the field request, so this getter and setTopRatedCall form the type
     * 4 pair.
     */
    public static Call getTopRatedCall(ItemShowsActivity activity) {
        return activity.request;
    }

    public static Call setTopRatedCall(ItemShowsActivity activity,
            Call request) {
        activity.request = request;
        return request;
    }

    public static int setCount(ItemShowsActivity activity,
            int position) {
        activity.position = position;
        return position;
    }

    // Static accessors for the activity's fields and methods.

    public static Call getOnTheAirCall(ItemShowsActivity activity) {
        return activity.onTheAirCall;
    }

    public static Call setOnTheAirCall(ItemShowsActivity activity,
            Call value) {
        activity.onTheAirCall = value;
        return value;
    }

    public static Call getPopularCall(ItemShowsActivity activity) {
        return activity.popularCall;
    }

    public static Call setPopularCall(ItemShowsActivity activity,
            Call value) {
        activity.popularCall = value;
        return value;
    }

    public static Call getAiringTodayCall(ItemShowsActivity activity) {
        return activity.airingTodayCall;
    }

    public static Call setAiringTodayCall(ItemShowsActivity activity,
            Call value) {
        activity.airingTodayCall = value;
        return value;
    }

    /**
     * Returns the live list, not a copy, so callbacks append straight into what itemAdapter
     * displays.
     */
    public static List getShows(ItemShowsActivity activity) {
        return activity.shows;
    }

    /**
     * Returns listener, the provider grid adapter.
     */
    public static MovieGridAdapter getProviderAdapter(ItemShowsActivity activity) {
        return activity.listener;
    }

    /**
     * Read by the scroll listener so every further load uses the type fixed in onCreate.
     */
    public static int getListType(ItemShowsActivity activity) {
        return activity.listType;
    }

    /**
     * Lets the scroll listener start the next load; loadShows itself returns at once when isLoaded
     * is true.
     */
    public static void callLoadShows(ItemShowsActivity activity,
            int index) {
        activity.loadShows(index);
    }

    public static Call getProvidersCall(ItemShowsActivity activity) {
        return activity.providersCall;
    }

    public static Call setProvidersCall(ItemShowsActivity activity,
            Call value) {
        activity.providersCall = value;
        return value;
    }

    /**
     * Checks a show id against the block list through isIdListed; the callbacks call it only when
     * FeatureFlags.contentBlocker is on.
     */
    public static boolean isBlocked(ItemShowsActivity activity,
            int row) {
        return activity.isIdListed(row);
    }

    public static List getProviders(ItemShowsActivity activity) {
        return activity.providers;
    }

    public static ItemAdapter getAdapter(ItemShowsActivity activity) {
        return activity.itemAdapter;
    }

    /**
     * The callbacks only ever pass true, and nothing in this class sets isLoaded back to false, so
     * a reached last page stays final for the activity's lifetime.
     */
    public static boolean setLastPage(ItemShowsActivity activity,
            boolean loaded) {
        activity.isLoaded = loaded;
        return loaded;
    }

    // Returns the current count, then increments it.
    public static int incrementPage(ItemShowsActivity activity) {
        // The counter is pageIndex. Callers ignore the returned old value, so only the increment
        // matters, and the next loadShows sends the new page number.
        return activity.pageIndex++;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_shows);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Logs a SELECT_CONTENT event with fixed parameters on every creation, before the intent
        // is checked, so it is logged even when the activity then finishes.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "movies_activity");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // A missing extra yields -1 and ends the activity before any view, list or adapter is set
        // up; onDestroy still runs later and finds every call field null.
        listType = intent.getIntExtra("type_view_all_tv_shows", -1);
        if (listType == -1) {
            finish();
            return;
        }
        // Values outside 1 to 6 keep the default title, and loadShows does nothing for them, so
        // their grid stays empty.
        switch (listType) {
            case 1:
                setTitle(R.string.airing_today_tv_shows);
                break;
            case 2:
                setTitle(R.string.on_the_air_tv_shows);
                break;
            case 3:
                setTitle(R.string.popular_tv_shows);
                break;
            case 4:
                setTitle(R.string.top_rated_tv_shows);
                break;
            case 5:
                setTitle(R.string.tv_shows_providers);
                break;
            case 6:
                // Type 6 reads the provider name only for the title; a null name keeps the default
                // title, and the provider id is read separately in loadShows.
                String providerName = intent.getStringExtra("provider_name");
                if (providerName == null) {
                    break;
                }
                setTitle("TV Shows On " + providerName);
                break;
        }
        relativeLayout = (RelativeLayout) findViewById(R.id.adView);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_lyt);
        emptyView = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recycler_view_view_all);
        // Both lists and both adapters are built whatever the type, so the accessors used by the
        // callbacks never return null lists or adapters.
        shows = new ArrayList<>();
        providers = new ArrayList<>();
        itemAdapter = new ItemAdapter(this, shows);
        listener = new MovieGridAdapter(this, providers, true);
        // Type 5 shows the MovieGridAdapter with no scroll listener, so this list never requests
        // further pages.
        if (listType == 5) {
            recyclerView.setAdapter(listener);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            recyclerView.setAdapter(itemAdapter);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Requests the next page once the list scrolls near its end
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int visibleItemCount = gridLayoutManager.getChildCount();
                    int totalItemCount = gridLayoutManager.getItemCount();
                    int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                    // A load counts as finished once the item count has grown past position, and
                    // the new count is stored so the same items cannot clear the flag again.
                    // Example: with position 20 and 40 items now present, isLoading becomes false
                    // and position becomes 40.
                    if (getIsLoading(ItemShowsActivity.this) && totalItemCount > getCount(ItemShowsActivity.this)) {
                        setIsLoading(ItemShowsActivity.this, false);
                        setCount(ItemShowsActivity.this, totalItemCount);
                    }
                    if (!getIsLoading(ItemShowsActivity.this)) {
                        // Loads when the number of items not on screen is at most five more than
                        // the first visible position. Example: 40 items, 12 visible and first
                        // visible 24 give 28 <= 29, so the next page is requested; with first
                        // visible 20 it is 28 <= 25, which is false.
                        if (totalItemCount - visibleItemCount <= (firstVisiblePosition + 5)) {
                            // isLoading is set just after the request is enqueued, so later scroll
                            // events skip this branch until the adapter count grows again.
                            callLoadShows(ItemShowsActivity.this, getListType(ItemShowsActivity.this));
                            setIsLoading(ItemShowsActivity.this, true);
                        }
                    }
                }
            });
        }

        // Only a connected start loads the first page and sets up banners. Offline, nothing is
        // requested, and with no items the scroll listener never clears isLoading, so scrolling
        // cannot trigger a load either.
        if (new ConnectionChecker(this).isConnected()) {
            loadShows(listType);
            initFeatures();
        } else {
            emptyView.setText(getString(R.string.no_internet));
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }




    // Checks whether the given id appears in the comma-separated id list
    public final boolean isIdListed(int id) {
        // The list comes from FeatureFlags.blockTvshows and is split on each check. Example: for
        // "12, 34,,x" and id 34, the entries "12", " 34", "" and "x" are trimmed, the empty one is
        // skipped, "x" fails isInteger, and "34" matches, returning true.
        String[] ids = FeatureFlags.blockTvshows.split(",");
        if (ids.length > 0) {
            for (String entry : ids) {
                entry = entry.trim();
                if (!entry.isEmpty()) {
                    // isInteger runs first so that a non-numeric or out-of-range entry is skipped
                    // instead of throwing from parseInt.
                    if (isInteger(entry) && Integer.parseInt(entry) == id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Accepts whatever Integer.parseInt accepts, such as "-7" or "+7", and rejects text beyond the
     * int range, such as "3000000000".
     */
    public final boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e1) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each retry replaces the stored field with its clone, so cancelling the field stops the
        // newest attempt; the null checks cover types that never sent a request and an activity
        // that finished early.
        if (airingTodayCall != null) airingTodayCall.cancel();
        if (onTheAirCall != null) onTheAirCall.cancel();
        if (popularCall != null) popularCall.cancel();
        if (request != null) request.cancel();
        if (providersCall != null) providersCall.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like the back button; super still receives every
        // item, and its result is what is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initFeatures() {
        // Each flag is checked on its own, so several banner initializers can run into the same
        // relativeLayout, and with every flag off none is added.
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

    // Requests the next page of the list chosen by type; an unsuccessful
    // response stores a cloned call and enqueues it again with the same callback, three times at
    // most.
    public final void loadShows(int type) {

        // Checked before any request is built, so once the last page has arrived, calls from the
        // scroll listener do nothing for every type.
        if (isLoaded) return;

        // A MovieApi instance is created from ApiClient on each call, and each request is built
        // with pageIndex as it stands at that moment.
        MovieApi api =
                ApiClient.getClient(this)
                        .create(MovieApi.class);

        switch (type) {

            // Type 1 keeps its call in airingTodayCall. pageIndex is passed unchanged as the last
            // argument of every paged request.
            case 1:

                (airingTodayCall =
                        api.getAiringTodayTVShows(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        pageIndex
                                ))
                                .enqueue(new Callback() {
                                    // One counter per enqueued callback object. The clone is
                                    // enqueued with this same object, so the count carries across
                                    // retries of one page, and each new page load starts again at
                                    // zero.
                                    private int retryCount = 0;

                                    // Network errors end here and are dropped: no retry, no change
                                    // to the lists, pageIndex or isLoaded.
                                    @Override
                                    public void onFailure(
                                            Call call,
                                            Throwable t) {

                                    }

                                    // Counter trace: unsuccessful responses that find the count at
                                    // 0, 1 and 2 each send a clone, and the fourth one finds 3 and
                                    // returns, so one page is asked for four times in all.
                                    @Override
                                    public void onResponse(
                                            Call call,
                                            Response response) {

                                        // An unsuccessful response stores a fresh clone of the
                                        // call and sends it again with this same callback. The new
                                        // response comes back to this method, and retryCount stops
                                        // a server that keeps answering unsuccessfully from being
                                        // asked more than three more times.
                                        if (!response.isSuccessful()) {
                                            // Retried three times at most, then left.
                                            if (retryCount++ == 3) return;
                                            // A Retrofit call can be enqueued only once, so a
                                            // clone is needed to send again; it asks for the same
                                            // page because pageIndex has not changed.
                                            setAiringTodayCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getAiringTodayCall(
                                                    ItemShowsActivity.this
                                            ).enqueue(this);
                                            return;
                                        }

                                        // A null body or null result list ends the response here.
                                        // Nothing is added, and neither setLastPage nor incrementPage
                                        // is called.
                                        if (response.body() == null
                                                || ((AiringTodayPage) response.body()).getResults() == null)
                                            return;

                                        // Kept items are gathered here first and then appended to
                                        // the shared list in a single addAll.
                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        // Read once per response, so every item of one page is
                                        // judged by the same setting.
                                        boolean blockerEnabled =
                                                FeatureFlags.contentBlocker;

                                        for (TvShow item :
                                                ((AiringTodayPage) response.body()).getResults()) {

                                            // Items without a poster path are dropped before the
                                            // block check, so they are never passed to
                                            // isBlocked.
                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            // isBlocked is asked only when blockerEnabled is on.
                                            // When it is off, every item with a poster is kept,
                                            // even if its id is in the block list.
                                            if (blockerEnabled &&
                                                    isBlocked(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        // Appends after whatever earlier pages added; a page whose
                                        // items were all filtered out adds nothing but still
                                        // notifies the adapter and still reaches the page check.
                                        getShows(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // equals compares the page values, not object identity.
                                        // For example, page 3 of 3 calls setLastPage(this, true),
                                        // while page 2 of 3 calls incrementPage. A null page number
                                        // throws NullPointerException here, after the items were
                                        // already added and the adapter notified.
                                        if (((AiringTodayPage) response.body()).getPage()
                                                .equals(
                                                        ((AiringTodayPage) response.body())
                                                                .getTotalPages()))
                                            setLastPage(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            incrementPage(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            // Type 2 keeps its call in onTheAirCall, which type 6 also assigns.
            case 2:

                (onTheAirCall =
                        api.getOnTheAirTVShows(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        pageIndex
                                ))
                                .enqueue(new Callback() {
                                    // Same retry counter and flow as type 1, with onTheAirCall as
                                    // the stored call.
                                    private int retryCount = 0;

                                    @Override
                                    public void onFailure(
                                            Call call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            Call call,
                                            Response response) {

                                        if (!response.isSuccessful()) {
                                            // Retried three times at most, then left.
                                            if (retryCount++ == 3) return;
                                            // The clone is stored in onTheAirCall, the same field
                                            // type 6 uses, so onDestroy cancels whichever of the
                                            // two is running.
                                            setOnTheAirCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getOnTheAirCall(
                                                    ItemShowsActivity.this
                                            ).enqueue(this);
                                            return;
                                        }

                                        // The body is read as OnTheAirPage, the same page type
                                        // that type 6 reads.
                                        if (response.body() == null ||
                                                ((OnTheAirPage) response.body()).getResults() == null)
                                            return;

                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        boolean blockerEnabled =
                                                FeatureFlags.contentBlocker;

                                        for (TvShow item :
                                                ((OnTheAirPage) response.body()).getResults()) {

                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            if (blockerEnabled &&
                                                    isBlocked(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        getShows(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // The same page check as in type 1 applies. A matching
                                        // page and total calls setLastPage(this, true), and
                                        // anything else calls incrementPage.
                                        if (((OnTheAirPage) response.body()).getPage()
                                                .equals(
                                                        ((OnTheAirPage) response.body())
                                                                .getTotalPages()))
                                            setLastPage(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            incrementPage(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            // Type 3 keeps its call in popularCall.
            case 3:

                (popularCall =
                        api.getPopularTVShows(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        pageIndex
                                ))
                                .enqueue(new Callback() {
                                    // Same flow as type 1; only the request method, the body type
                                    // PopularPage and the stored field popularCall differ.
                                    private int retryCount = 0;

                                    @Override
                                    public void onFailure(
                                            Call call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            Call call,
                                            Response response) {

                                        if (!response.isSuccessful()) {
                                            // Retried three times at most, then left.
                                            if (retryCount++ == 3) return;
                                            setPopularCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getPopularCall(
                                                    ItemShowsActivity.this
                                            ).enqueue(this);
                                            return;
                                        }

                                        if (response.body() == null ||
                                                ((PopularPage) response.body()).getResults() == null)
                                            return;

                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        boolean blockerEnabled =
                                                FeatureFlags.contentBlocker;

                                        for (TvShow item :
                                                ((PopularPage) response.body()).getResults()) {

                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            if (blockerEnabled &&
                                                    isBlocked(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        getShows(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // The same page check as in type 1 applies. A matching
                                        // page and total calls setLastPage(this, true), and
                                        // anything else calls incrementPage.
                                        if (((PopularPage) response.body()).getPage()
                                                .equals(
                                                        ((PopularPage) response.body())
                                                                .getTotalPages()))
                                            setLastPage(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            incrementPage(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            // Same flow as type 1, with TopRatedPage as the body and the call kept in request
            // through getTopRatedCall and setTopRatedCall.
            case 4:

                (request =
                        api.getTopRatedTVShows(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        pageIndex
                                ))
                                .enqueue(new Callback() {
                                    // Counter for this callback's retries, working as traced for
                                    // type 1.
                                    private int retryCount = 0;

                                    @Override
                                    public void onFailure(
                                            Call call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            Call call,
                                            Response response) {

                                        if (!response.isSuccessful()) {
                                            // Retried three times at most, then left.
                                            if (retryCount++ == 3) return;
                                            setTopRatedCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getTopRatedCall(
                                                    ItemShowsActivity.this
                                            ).enqueue(this);
                                            return;
                                        }

                                        if (response.body() == null ||
                                                ((TopRatedPage) response.body()).getResults() == null)
                                            return;

                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        boolean blockerEnabled =
                                                FeatureFlags.contentBlocker;

                                        for (TvShow item :
                                                ((TopRatedPage) response.body()).getResults()) {

                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            if (blockerEnabled &&
                                                    isBlocked(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        getShows(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // The same page check as in type 1 applies. A matching
                                        // page and total calls setLastPage(this, true), and
                                        // anything else calls incrementPage.
                                        if (((TopRatedPage) response.body()).getPage()
                                                .equals(
                                                        ((TopRatedPage) response.body())
                                                                .getTotalPages()))
                                            setLastPage(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            incrementPage(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            // Providers are requested for the fixed region "IN" with no pageIndex argument. The
            // response does not touch the page check, setLastPage or incrementPage.
            case 5:

                (providersCall =
                        api.getTvShowsProviders(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        "IN"
                                ))
                                .enqueue(new Callback() {
                                    // Same retry flow as the show types, with the clone stored in
                                    // providersCall.
                                    private int retryCount = 0;

                                    @Override
                                    public void onFailure(
                                            Call call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            Call call,
                                            Response response) {

                                        if (!response.isSuccessful()) {
                                            // Retried three times at most, then left.
                                            if (retryCount++ == 3) return;
                                            setProvidersCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getProvidersCall(
                                                    ItemShowsActivity.this
                                            ).enqueue(this);
                                            return;
                                        }

                                        // The body and its result list are checked separately, and
                                        // either being null ends the response without notifying
                                        // the adapter.
                                        if (response.body() == null)
                                            return;

                                        if (((ProvidersPage) response.body())
                                                .getResults() == null)
                                            return;

                                        // Providers skip the block list. An entry is kept only
                                        // when it has both a name and a logo path, and each kept
                                        // entry is added straight to the list behind listener.
                                        for (Provider item :
                                                ((ProvidersPage) response.body()).getResults()) {

                                            if (item == null ||
                                                    item.getProviderName() == null ||
                                                    item.getLogoPath() == null)
                                                continue;

                                            getProviders(
                                                    ItemShowsActivity.this
                                            ).add(item);
                                        }

                                        // Notified once after the loop, even when no entry was
                                        // kept.
                                        getProviderAdapter(
                                                ItemShowsActivity.this
                                        ).notifyDataSetChanged();
                                    }
                                });
                break;

            case 6:

                // Without an intent there is no provider id, so the method returns before building
                // a request.
                if (getIntent() == null)
                    return;

                // With a valid id, the request sorts by "popularity.desc" for region "IN" and
                // sends pageIndex, so this list pages like types 1 to 4; its call is stored in
                // onTheAirCall.
                int providerId =
                        getIntent().getIntExtra(
                                "provider_id", -1);

                // A missing provider_id returns before any request, leaving the grid empty and
                // pageIndex unchanged.
                if (providerId == -1)
                    return;

                (onTheAirCall =
                        api.getShowsByProviders(
                                        ApiConstants.API_KEY,
                                        "en-US",
                                        "popularity.desc",
                                        providerId,
                                        "IN",
                                        pageIndex
                                ))
                                .enqueue(new Callback() {
                                    // Counter for this callback's retries, working as traced for
                                    // type 1.
                                    private int retryCount = 0;

                                    @Override
                                    public void onFailure(
                                            Call call,
                                            Throwable t) {}

                                    @Override
                                    public void onResponse(
                                            Call call,
                                            Response response) {

                                        if (!response.isSuccessful()) {
                                            // Retried three times at most, then left.
                                            if (retryCount++ == 3) return;
                                            setOnTheAirCall(
                                                    ItemShowsActivity.this,
                                                    call.clone()
                                            );
                                            getOnTheAirCall(
                                                    ItemShowsActivity.this
                                            ).enqueue(this);
                                            return;
                                        }

                                        // The body is read as OnTheAirPage, as in type 2, and goes
                                        // through the same filtering and page check.
                                        if (response.body() == null ||
                                                ((OnTheAirPage) response.body()).getResults() == null)
                                            return;

                                        List<TvShow> filteredList =
                                                new ArrayList<>();

                                        boolean blockerEnabled =
                                                FeatureFlags.contentBlocker;

                                        for (TvShow item :
                                                ((OnTheAirPage) response.body()).getResults()) {

                                            if (item == null ||
                                                    item.getPosterPath() == null)
                                                continue;

                                            if (blockerEnabled &&
                                                    isBlocked(
                                                            ItemShowsActivity.this,
                                                            item.getId()
                                                    ))
                                                continue;

                                            filteredList.add(item);
                                        }

                                        getShows(ItemShowsActivity.this)
                                                .addAll(filteredList);

                                        getAdapter(ItemShowsActivity.this)
                                                .notifyDataSetChanged();

                                        // The same page check as in type 1 applies. A matching
                                        // page and total calls setLastPage(this, true), and
                                        // anything else calls incrementPage.
                                        if (((OnTheAirPage) response.body()).getPage()
                                                .equals(
                                                        ((OnTheAirPage) response.body())
                                                                .getTotalPages()))
                                            setLastPage(
                                                    ItemShowsActivity.this, true
                                            );
                                        else
                                            incrementPage(
                                                    ItemShowsActivity.this
                                            );
                                    }
                                });
                break;

            // Any other type sends no request and changes no state.
            default:
                break;
        }
    }
}
