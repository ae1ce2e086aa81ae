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

import network.ConnectionChecker;

import java.util.ArrayList;

import adapters.EpisodeAdapter;
import adapters.ItemAdapter;

import base.BaseActivity;

public class ItemShowsActivity extends BaseActivity{

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_shows);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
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
        // -1 marks a missing extra and closes the activity.
        itemResponse = intent.getIntExtra("type_view_all_tv_shows", -1);
        if (itemResponse == -1) {
            finish();
        }
        switch (itemResponse) {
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
                String providerName = intent.getStringExtra("provider_name");
                // Without a provider name the title is left as it was.
                if (providerName == null) {
                    break;
                }
                setTitle("TV Shows On " + providerName);
                break;
        }
        relativeLayout = (RelativeLayout) findViewById(R.id.adView);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_lyt);
        textView = (TextView) findViewById(R.id.tv_noitem);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_view_all);
        selectedItems = new ArrayList<>();
        items = new ArrayList<>();
        itemAdapter = new ItemAdapter(this, selectedItems);
        // Both adapters are created for every type, so each field is non-null whichever one is
        // attached.
        EpisodeAdapter episodesAdapter = episodeAdapter = new EpisodeAdapter(this, items, true);
        // Type 5 shows the EpisodeAdapter with no scroll listener, so this list never requests
        // further pages.
        if (itemResponse == 5) {
            recyclerView.setAdapter(episodesAdapter);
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
                    int firstVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                    // Re-arms loading only after the item count has grown past the stored count,
                    // so one page arrives before the next is requested.
                    if (getIsVisible(ItemShowsActivity.this) && totalItemCount > getPosition(ItemShowsActivity.this)) {
                        setIsVisible(ItemShowsActivity.this, false);
                        setPosition(ItemShowsActivity.this, totalItemCount);
                    }
                    if (!getIsVisible(ItemShowsActivity.this)) {
                        // Loads the next page once the unseen rows after the viewport are within 5
                        // of the first visible position. For example, with 40 items, 12 visible
                        // and the first at 24, 28 <= 29 triggers a load.
                        if (totalItemCount - visibleItemCount <= (firstVisibleItems + 5)) {
                            loadPage(ItemShowsActivity.this, getPage(ItemShowsActivity.this));
                            // Set right after requesting so that further scroll events do not
                            // repeat the same page request.
                            setIsVisible(ItemShowsActivity.this, true);
                        }
                    }
                }
            });
        }

        // Without a connection nothing is loaded and only the no-internet message is shown.
        if (new ConnectionChecker(this).isConnected()) {
            loadItems(itemResponse);
            loadAds();
        } else {
            textView.setText(getString(R.string.no_internet));
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }



}
