/*
 * Shows a titled list screen as swipeable pages with a tab strip under a toolbar whose up arrow
 * acts as back, then runs hooks chosen by static flags. onCreate inflates the layout, binds views
 * into the public fields, connects the pager adapter to the tabs, and calls applyFeatureToggles
 * last, so the container field is already set when the hooks receive it.
 */
package com.lanvevio.imageai.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lanvevio.imageai.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ej.FeatureFlags;
import ej.FeatureInitializer;
import features.FeatureReleaser;

import ji.FavsPagerAdapter;

import base.BaseActivity;

public class ItemWishListActivity extends BaseActivity {
    public RelativeLayout adContainer;

    public ViewPager viewPager;
    public SmartTabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_favs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar can be absent, so the title and up arrow are set only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.my_list));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Must be assigned before applyFeatureToggles runs, or the hooks taking it would receive
        // null.
        adContainer = findViewById(R.id.adView);

        tabLayout = findViewById(R.id.tab_view_pager_fav);
        viewPager = findViewById(R.id.view_pager_fav);

        // The adapter gets the fragment manager and this activity, and supplies the pages the tabs
        // show.
        FavsPagerAdapter adapter = new FavsPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter is set first.
        tabLayout.setViewPager(viewPager);

        applyFeatureToggles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The item still goes on to the superclass afterwards, and its result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Runs every hook whose flag is set; the first four also receive the ad container.
    public final void applyFeatureToggles() {
        if (FeatureFlags.showAdmobBanners) {
            FeatureInitializer.initFirst(
                    this, adContainer);
        }

        if (FeatureFlags.showStartappBanners) {
            FeatureInitializer.initSecond(
                    this, adContainer);
        }

        if (FeatureFlags.showApplovinBannerAds) {
            FeatureInitializer.initThird(
                    this,
                    adContainer
            );
        }

        if (FeatureFlags.showWortiseBanners) {
            FeatureInitializer.initFourth(
                    this, adContainer);
        }

        // Each flag is checked independently, so any combination of hooks can run, always in this
        // fixed order.
        if (FeatureFlags.showAdmobInterstitial) {
            FeatureReleaser.releaseFirst(
                    this);
        }

        if (FeatureFlags.showWortiseInterstitial) {
            FeatureReleaser.releaseFifth(
                    this);
        }

        if (FeatureFlags.showApplovinInterstitial) {
            FeatureReleaser.releaseFourth(
                    this
            );
        }

        if (FeatureFlags.showUnityInterstitial) {
            FeatureReleaser.releaseThird(
                    this
            );
        }

        if (FeatureFlags.showStartappInterstitial) {
            FeatureReleaser.releaseSecond(
                    this
            );
        }
    }
}
