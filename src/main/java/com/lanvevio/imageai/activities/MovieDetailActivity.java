package com.lanvevio.imageai.activities;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.List;

import ji.CastAdapter2;
import ji.MovieInfo;
import ji.TrailerAdapter;

import qq.BaseActivity;

import xo.ApiCall;

/**
 * All state is public with no accessors, so any holder of the activity can replace a view or list,
 * and each stays null until assigned.
 */
public class MovieDetailActivity extends BaseActivity {

    public int statusFlags;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public ImageView backdropImage;
    public ImageView posterImage;
    public AVLoadingIndicatorView loadingIndicator;
    public ImageButton backButton, favoriteButton, shareButton;
    public TextView titleText, subtitleText, ratingText, yearText, genreText;
    public TextView durationText, directorText, castText, synopsisText;
    public TextView releaseDateText, languageText, countryText, budgetText;
    public TextView revenueText, taglineText;
    /**
     * Types, not names, tell the contents: TrailerAdapter here, then MovieInfo, then CastAdapter2.
     */
    public TrailerAdapter playerController;
    public MovieInfo trailerLoader;
    public CastAdapter2 mediaPlayer;
    public RecyclerView photosRecycler, reviewsRecycler, similarMoviesRecycler;
    /**
     * Raw Lists: reads return Object and need a cast.
     */
    public List genreList;
    public List castList;
    public List reviewList;
    public ApiCall viewModel;
    public ApiCall dataSource;
    public ApiCall presenter;
    public ApiCall imageLoader;
}
