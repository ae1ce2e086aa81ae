/*
 * Shows recently viewed items in a three-column grid, read through AnalyticsHelper, and shows an
 * empty-state container when there are none, when there is no connection, or after the user clears
 * them. onCreate builds the views and one shared item list for the adapter, then loads items and
 * ads only if ConnectionChecker reports a connection. onResume reloads the list each time the
 * screen returns to the front, including right after onCreate. A toolbar action clears the stored
 * items after a confirmation dialog.
 */
package com.lanvevio.imageai.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

import adapters.ItemAdapter;

import li.AnalyticsHelper;

import base.BaseActivity;

public class ItemRecentActivity extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter; loadRecentItems clears and refills it in
     * place and never reassigns this field.
     */
    public List recentItems;
    public ItemAdapter adapter;
    public CoordinatorLayout coordinatorLayout;
    public TextView noItemTextView;
    public RelativeLayout adView;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_recent);

        //set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Logs a select-content event each time the activity is created, naming this screen.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "recent_activity");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.continue_watching);

        adView = findViewById(R.id.adView);

        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        noItemTextView = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recycler_view_view_all);
        recentItems = new ArrayList<>();
        adapter = new ItemAdapter(this, recentItems, true);
        recyclerView.setAdapter(adapter);
        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        boolean isConnected = new ConnectionChecker(this).isConnected();

        // When offline, neither items nor ads are loaded here, but onResume still calls
        // loadRecentItems afterwards.
        if (isConnected) {
            loadRecentItems();
            loadAds();
        } else {
            // The empty-state text view is reused for the offline message.
            noItemTextView.setText(getString(R.string.no_internet));

            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    // shows each enabled ad in the ad container
    public final void loadAds() {
        // Each flag is checked on its own, so several networks can be set up in the same adView
        // container.
        if (FeatureFlags.showAdmobBanners) {
            FeatureInitializer.initFirst(this, adView);
        }
        if (FeatureFlags.showStartappBanners) {
            FeatureInitializer.initSecond(this, adView);
        }
        if (FeatureFlags.showApplovinBannerAds) {
            FeatureInitializer.initThird(this, adView);
        }

        if (FeatureFlags.showWortiseBanners) {
            FeatureInitializer.initFourth(this, adView);
        }
    }

    //the toolbar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recent_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_all:
                // Confirming runs onDeleteAllConfirmed; the cancel button has no listener and only
                // dismisses the dialog.
                new AlertDialog.Builder(this, R.style.MyAlertDialogTheme).setTitle(getResources().getString(R.string.delete_all_title))
                        .setMessage(getResources().getString(R.string.delete_all_message))
                        .setIcon(R.drawable.ic_warning)
                        .setPositiveButton(getResources().getString(R.string.delete_all), (dialog, which) -> onDeleteAllConfirmed(dialog, which))
                        .setNegativeButton(getResources().getString(R.string.exit_dialog_cancel), null)
                        .show();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // Ids not handled above fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void onDeleteAllConfirmed(DialogInterface dialog, int which) {
        AnalyticsHelper.clearRecentItems(this);
        // The stored items are cleared but recentItems is not re-read; the grid is hidden below
        // and the empty container shown instead.
        adapter.notifyDataSetChanged();

        coordinatorLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads storage on every resume, so items recorded while this screen was in the
        // background appear on return.
        loadRecentItems();
    }

    public final void loadRecentItems() {
        List items = AnalyticsHelper.getRecentItems(this, false);
        // With no stored items, recentItems keeps its previous contents and only visibility
        // changes, switching to the empty container.
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            coordinatorLayout.setVisibility(View.GONE);
            // Clearing before adding makes the shared list match the stored items exactly, with no
            // duplicates left from an earlier load.
            recentItems.clear();
            recentItems.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

}
