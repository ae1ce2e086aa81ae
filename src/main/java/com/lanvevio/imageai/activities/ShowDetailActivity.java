package com.lanvevio.imageai.activities;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.List;
import adapter.CastAdapter;
import adapter.RelatedAdapter;
import adapter.TrailerAdapter;

import base.BaseActivity;

/**
 * Every field is public and starts as null (showId as 0) until something assigns it, so code
 * reading these must allow for the unset state.
 */
public class ShowDetailActivity extends BaseActivity {
    public int showId;
    public CollapsingToolbarLayout collapsingToolbar;
    public LinearLayout contentLayout;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public ImageView headerImage;
    public ImageView posterImage;
    public AVLoadingIndicatorView loadingIndicator;
    public ImageButton backButton;
    public ImageButton favoriteButton;
    public ImageButton shareButton;
    public TextView titleText;
    public TextView overviewText;
    public TextView ratingText;
    public TextView releaseDateText;
    public TextView genreText;
    public TextView runtimeText;
    public TextView statusText;
    public TextView languageText;
    public TextView seasonsText;
    public TextView episodesText;
    public TextView networkText;
    public TextView creatorText;
    public TextView taglineText;
    public TextView voteCountText;
    public TextView popularityText;
    public TrailerAdapter trailerAdapter;
    public CastAdapter castAdapter;
    public RelatedAdapter relatedAdapter;
    public RecyclerView trailerRecycler;
    public RecyclerView castRecycler;
    public RecyclerView relatedRecycler;
    /**
     * Raw List types: elements come back as Object and need a cast, and nothing here ties each
     * list to its adapter.
     */
    public List trailerList;
    public List castList;
    public List relatedList;
    /**
     * One handle per request kind, so each request is held separately.
     */
    public api.ApiCall detailCall;
    public api.ApiCall trailerCall;
    public api.ApiCall castCall;
    public api.ApiCall relatedCall;
}
