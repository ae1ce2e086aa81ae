package com.lanvevio.imageai.activities;

import android.content.Intent;
import android.os.Bundle;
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

import ji.MovieGridAdapter;
import ji.MovieListAdapter;

import qq.BaseActivity;

public class ItemMovieActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_movies);
        firebaseAnalytics((Toolbar) findViewById(R.id.toolbar));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // This runs on every onCreate, so recreating the activity logs the event again.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "movies_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // count() can return null, hence the guard.
        if (count() != null)
            count().maxItems(true);

        Intent extras = getIntent();
        codeDisplay = extras.getIntExtra("type_view_all_movies", -1);
        if (codeDisplay == -1) finish();

        switch (codeDisplay) {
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


        mRelLayAds = (RelativeLayout) findViewById(R.id.adView);
        parent = (CoordinatorLayout) findViewById(R.id.coordinator_lyt);
        emptyView = (TextView) findViewById(R.id.tv_noitem);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_view_all);
        movieList = new ArrayList<>();
        genre1 = new ArrayList<>();
        listAdapter = new MovieListAdapter(this, movieList);
        MovieGridAdapter adapter = new MovieGridAdapter(this, genre1, true);

        // Only code 5 gets the grid adapter over genre1 and no paging listener; every other code,
        // including 6 and -1, gets the paged list adapter.
        switch (codeDisplay) {
            default:
                recyclerView.setAdapter(listAdapter);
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
                        if (isLoaded2(ItemMovieActivity.this)) {
                            if (mTotalItemsCount > getCount(ItemMovieActivity.this)) {
                                setLoaded(ItemMovieActivity.this, false);
                                setCount(ItemMovieActivity.this, mTotalItemsCount);
                            }
                        }
                        if (!isLoaded2(ItemMovieActivity.this)) {
                            // Requests the next page once the items left past the visible window
                            // come within five of the first visible position, e.g. total 60, 18
                            // visible, first at 37: 42 <= 42 triggers a load.
                            if ((mTotalItemsCount - mVisibleItemsCount) <= (mFirstVisiblePositionItem + 5)) {
                                loadPage(ItemMovieActivity.this, getPages(ItemMovieActivity.this));
                                // Set straight after the request so further scroll events don't
                                // ask for the same page before the count grows.
                                setLoaded(ItemMovieActivity.this, true);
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
            loadMoviesByCategory(codeDisplay);
            refreshState();
        } else {
            emptyView.setText(getString(R.string.no_internet));
            parent.setVisibility(View.VISIBLE);
        }
    }


}
