package com.lanvevio.imageai.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lanvevio.imageai.R;

import helpers.ConnectionChecker;
import helpers.PlayerHelper;
import java.util.ArrayList;
import adapters.RelatedAdapter;
import adapters.CastAdapter;
import adapters.TrailerAdapter;

import base.BaseActivity;

import ads.BannerHelper;
import analytics.AnalyticsHelper;

/**
 * Detail screen for the TV show whose id arrives in the "tv_show_id" intent extra.
 */
public class ShowDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        flags = getIntent().getIntExtra("tv_show_id", -1);
        // -1 is the default when the extra is absent. finish() only schedules closing, so the rest
        // of onCreate still runs with flags at -1.
        if (flags == -1) finish();
        // The result decides whether the resume lookup below runs. fetchSeasons gets the same id
        // string and "tvshow" key.
        hasLoadedData = AnalyticsHelper.logEvent(this, String.valueOf(flags), "tvshow");
        toolbar2 = new PlayerHelper(this);

        cardView=findViewById(R.id.play_btn);
        titleView=findViewById(R.id.playButtonText);

        episodeHeader = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        episodes = (AppBarLayout) findViewById(R.id.app_bar);

        seasonNo = findViewById(R.id.text_view_title_movie_detail);
        episodeType = findViewById(R.id.contentGenre);
        textView5 = findViewById(R.id.releaseYear);
        linearLayout = findViewById(R.id.ratingLayout);
        poster = findViewById(R.id.contentRating);
        textView4 = findViewById(R.id.contentDesc);
        textView41 = findViewById(R.id.text_view_runtime);
        textView10 = findViewById(R.id.detailsOgTitle);
        textView11 = findViewById(R.id.detailsLang);
        textView12 = findViewById(R.id.firstEpiDate);
        textView13 = findViewById(R.id.lastEpiDate);
        textView14 = findViewById(R.id.showStatus);
        textView15 = findViewById(R.id.movieLink);
        recyclerView = findViewById(R.id.seasonRecyclerView);
        adView = findViewById(R.id.adView);
        imageView1 = findViewById(R.id.image_view_poster);
        imageView2 = findViewById(R.id.image_view_backdrop);
        avLoadingIndicatorView = findViewById(R.id.progress_bar_backdrop);
        // Starts hidden no matter what the layout declares.
        avLoadingIndicatorView.setVisibility(View.GONE);
        imageButton1 = findViewById(R.id.image_button_back_movie_detail);
        imageButton1.setOnClickListener(v -> ShowDetailActivity.this.onBackClicked(v));
        imageButton2 = findViewById(R.id.image_button_fav_movie_detail);
        imageButton3 = findViewById(R.id.image_button_share_movie_detail);

        trailerText = (TextView) findViewById(R.id.trailerText);
        recyclerView1 = (RecyclerView) findViewById(R.id.trailerRv);
        k_2 snapHelperStart = new k_2();
        snapHelperStart.attachToRecyclerView(recyclerView1);
        trailerItems = new ArrayList<>();
        trailer = new TrailerAdapter(ShowDetailActivity.this,trailerItems);
        recyclerView1.setAdapter(trailer);
        // Same horizontal, non-reversed layout as the cast and related rows.
        recyclerView1.setLayoutManager(new LinearLayoutManager(ShowDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));

        castText = (TextView) findViewById(R.id.castText);
        castRv = (RecyclerView) findViewById(R.id.castRv);
        castItems = new ArrayList<>();
        cast = new CastAdapter(ShowDetailActivity.this,castItems);
        castRv.setAdapter(cast);
        castRv.setLayoutManager(new LinearLayoutManager(ShowDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));

        relatedText = (TextView) findViewById(R.id.relatedText);
        relatedRv = (RecyclerView) findViewById(R.id.relatedRv);
        relatedItems = new ArrayList<>();
        related = new RelatedAdapter(ShowDetailActivity.this,relatedItems);
        relatedRv.setAdapter(related);
        relatedRv.setLayoutManager(new LinearLayoutManager(ShowDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
        items = new ArrayList<>();
        // The resume button shows only when both checks pass. Every other path hides it.
        if (hasLoadedData) {
            callback = AnalyticsHelper.fetchSeasons(this,String.valueOf(flags),"tvshow");
            if (callback != null) {
                cardView.setVisibility(View.VISIBLE);
                // For example, season 2 episode 5 gives "Resume S2:E5".
                String resumeText = "Resume S" + callback.getSeasonNumber() + ":E" + callback.getEpisodeNumber();
                titleView.setText(resumeText);
            } else {
                cardView.setVisibility(View.GONE);
            }
        } else {
            cardView.setVisibility(View.GONE);
        }

        // Attached even when the button is hidden, so it only fires once the button is visible.
        cardView.setOnClickListener(v -> ShowDetailActivity.this.onPlayClicked(v));

        ConnectionChecker connectionChecker=new ConnectionChecker(ShowDetailActivity.this);
        // Ads, start() and the banner run only when connected. Offline, the lists stay empty and
        // no banner is assigned.
        if (connectionChecker.isConnected()) {
            loadAds();
            start();
            banner = BannerHelper.showBanner(this);
        }
    }
}
