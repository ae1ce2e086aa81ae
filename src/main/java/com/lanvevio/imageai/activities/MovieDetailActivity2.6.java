package com.lanvevio.imageai.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.k_2;

import com.lanvevio.imageai.R;

import ej.ConnectionChecker;
import ej.PlayerHelper;
import java.util.ArrayList;

import ji.CastAdapter2;
import ji.MovieInfo;
import ji.TrailerAdapter;

import li.WatchHistory;
import qq.BaseActivity;

public class MovieDetailActivity2 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail_2);
        intValue = getIntent().getIntExtra("movie_id", -1);
        // -1 is the default when the intent has no "movie_id" extra, so it marks a missing id.
        if (intValue == -1) {
            finish();
        }
        // The id is passed as a string together with the "movie" type; the result picks the play
        // button label below.
        showBadge = WatchHistory.logEvent(MovieDetailActivity2.this, String.valueOf(intValue), "movie");
        dataHolder = new PlayerHelper(MovieDetailActivity2.this);
        cardView= findViewById(R.id.play_btn);
        infoTextView= findViewById(R.id.playButtonText);
        appBarLayout = findViewById(R.id.app_bar);
        textView2 = findViewById(R.id.text_view_title_movie_detail);
        textView3 = findViewById(R.id.contentGenre);
        textView4 = findViewById(R.id.releaseYear);
        textView5 = findViewById(R.id.contentDesc);
        textView9 = findViewById(R.id.detailsOgTitle);
        textView10 = findViewById(R.id.detailsLang);
        textView11 = findViewById(R.id.firstEpiDate);
        textView12 = findViewById(R.id.lastEpiDate);
        textView13 = findViewById(R.id.showStatus);
        textView14 = findViewById(R.id.movieLink);
        contentLayout = findViewById(R.id.adView);
        imageView2 = findViewById(R.id.image_view_poster);
        imageView1 = findViewById(R.id.image_view_backdrop);

        loadingIndicator = findViewById(R.id.progress_bar_backdrop);
        // The backdrop progress bar starts hidden.
        loadingIndicator.setVisibility(View.GONE);

        imageButton1= findViewById(R.id.image_button_back_movie_detail);
        imageButton1.setOnClickListener(this::onBackClick);

        textView1 = findViewById(R.id.text_view_toolbar_title_movie_detail);
        imageButton2 = findViewById(R.id.image_button_fav_movie_detail);
        imageButton3 = findViewById(R.id.image_button_share_movie_detail);

        textView6= findViewById(R.id.trailerText);
        recyclerView = findViewById(R.id.trailerRv);
        k_2 snapHelper = new k_2();
        snapHelper.attachToRecyclerView(recyclerView);
        // Each adapter is built over a list that starts empty, so the rows show nothing until the
        // lists are filled.
        trailerList = new ArrayList<>();
        Adapter = new TrailerAdapter(this, trailerList);
        recyclerView.setAdapter(Adapter);
        // Horizontal, not reversed, so items run left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        textView7= findViewById(R.id.castText);
        recyclerView2 = findViewById(R.id.castRv);
        castList = new ArrayList<>();
        castAdapter2 = new CastAdapter2(this, castList);
        recyclerView2.setAdapter(castAdapter2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        textView8 = findViewById(R.id.relatedText);
        recyclerView3 = findViewById(R.id.relatedRv);
        relatedMoviesList = new ArrayList<>();
        movieInfo = new MovieInfo(this, relatedMoviesList);
        recyclerView3.setAdapter(movieInfo);
        recyclerView3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // A movie with saved progress offers to resume instead of play
        if (showBadge) {
            infoTextView.setText(getString(R.string.resume_watching));
            // movieModel is assigned only on this branch, when the play button offers resume.
            movieModel = WatchHistory.logPlay(MovieDetailActivity2.this, String.valueOf(intValue), "movie");
        } else {
            infoTextView.setText(getString(R.string.play));
        }

        ConnectionChecker connectionChecker = new ConnectionChecker(this);
        // Details and related titles load only when a connection is reported; offline, the lists
        // stay empty and the views keep their layout defaults.
        if (connectionChecker.isConnected()) {
            loadMovieDetails();
            loadRelatedContent();
        }
    }
}
