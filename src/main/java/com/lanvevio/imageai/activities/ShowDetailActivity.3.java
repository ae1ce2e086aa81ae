package com.lanvevio.imageai.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.DetailAdapter;

import common.BaseActivity;

import viewmodels.DetailViewModel;

/**
 * Every accessor dereferences its activity argument directly, so passing null throws a
 * NullPointerException. None of them check or convert values.
 */
public class ShowDetailActivity extends BaseActivity {

    // Static accessors that read and write the activity's views, strings, adapter and view model.

    public static TextView getTitleText(ShowDetailActivity activity) {
        return activity.titleText;
    }

    public static TextView getOverviewText(ShowDetailActivity activity) {
        return activity.overviewText;
    }

    public static TextView getRatingText(ShowDetailActivity activity) {
        return activity.ratingText;
    }

    public static TextView getReleaseDateText(ShowDetailActivity activity) {
        return activity.releaseDateText;
    }

    public static TextView getGenresText(ShowDetailActivity activity) {
        return activity.genresText;
    }

    public static LinearLayout getDetailsLayout(ShowDetailActivity activity) {
        return activity.detailsLayout;
    }

    public static TextView getStatusText(ShowDetailActivity activity) {
        return activity.statusText;
    }

    public static TextView getLanguageText(ShowDetailActivity activity) {
        return activity.languageText;
    }

    public static ImageView getPosterImage(ShowDetailActivity activity) {
        return activity.posterImage;
    }

    public static TextView getSeasonsText(ShowDetailActivity activity) {
        return activity.seasonsText;
    }

    public static String getReleaseDate(ShowDetailActivity activity) {
        return activity.releaseDate;
    }

    /**
     * Returns the value it stored, so a caller can assign and use the date in one expression. A
     * null s is stored as given.
     */
    public static String setReleaseDate(ShowDetailActivity activity,
            String s) {
        activity.releaseDate = s;
        return s;
    }

    public static String getVoteAverage(ShowDetailActivity activity) {
        return activity.voteAverage;
    }

    /**
     * Same contract as setReleaseDate: stores s unchanged and hands it back.
     */
    public static String setVoteAverage(ShowDetailActivity activity,
            String s) {
        activity.voteAverage = s;
        return s;
    }

    public static int getPageSize(ShowDetailActivity activity) {
        return activity.pageSize;
    }

    public static String getApiQuerySuffix(ShowDetailActivity activity) {
        return activity.apiQuerySuffix;
    }

    public static DetailAdapter getAdapter(ShowDetailActivity activity) {
        return activity.adapter;
    }

    /**
     * Replaces the activity's adapter and returns that same adapter. The previous adapter is not
     * detached or otherwise touched here.
     */
    public static DetailAdapter setAdapter(ShowDetailActivity activity,
            DetailAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static DetailViewModel getViewModel(ShowDetailActivity activity) {
        return activity.viewModel;
    }
}
