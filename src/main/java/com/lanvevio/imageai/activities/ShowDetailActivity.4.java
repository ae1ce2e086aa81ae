package com.lanvevio.imageai.activities;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.util.List;

import base.BaseActivity;

// Static accessors that let other classes read and write this activity's private state
// and call its private loaders.
public class ShowDetailActivity extends BaseActivity {

    /**
     * Every accessor here dereferences the activity without a check, so passing null throws
     * NullPointerException.
     */
    public static void callShowGenres(ShowDetailActivity activity,
            List list) {
        activity.showGenres(list);
    }

    public static void callShowYear(ShowDetailActivity activity,
            String s) {
        activity.showYear(s);
    }

    public static void callLoadCredits(ShowDetailActivity activity) {
        activity.loadCredits();
    }

    /**
     * Gives out the activity's own layout reference, so callers act on the live view.
     */
    public static CollapsingToolbarLayout getCollapsingToolbarLayout(ShowDetailActivity activity) {
        return activity.collapsingToolbarLayout;
    }

    public static void callLoadSimilarShows(ShowDetailActivity activity) {
        activity.loadSimilarShows();
    }

    public static void callLoadTrailers(ShowDetailActivity activity) {
        activity.loadTrailers();
    }

    public static int getCurrentPage(ShowDetailActivity activity) {
        return activity.currentPage;
    }

    /**
     * Returns the value it stored, so a caller can assign and use the result in one expression.
     * The other setters here follow the same rule.
     */
    public static int setCurrentPage(ShowDetailActivity activity,
            int value) {
        activity.currentPage = value;
        return value;
    }

    public static int getTotalPages(ShowDetailActivity activity) {
        return activity.totalPages;
    }

    public static int setTotalPages(ShowDetailActivity activity,
            int value) {
        activity.totalPages = value;
        return value;
    }

    public static String getMovieTitle(ShowDetailActivity activity) {
        return activity.movieTitle;
    }

    public static String setMovieTitle(ShowDetailActivity activity,
            String s) {
        activity.movieTitle = s;
        return s;
    }

    public static String getOverview(ShowDetailActivity activity) {
        return activity.overview;
    }

    public static String setOverview(ShowDetailActivity activity,
            String s) {
        activity.overview = s;
        return s;
    }

    public static String getPosterPath(ShowDetailActivity activity) {
        return activity.posterPath;
    }

    public static String setPosterPath(ShowDetailActivity activity,
            String s) {
        activity.posterPath = s;
        return s;
    }

    public static int getItemCount(ShowDetailActivity activity) {
        return activity.itemCount;
    }

    public static int setItemCount(ShowDetailActivity activity,
            int value) {
        activity.itemCount = value;
        return value;
    }

    /**
     * Returns the activity's own list field rather than a copy, so changes made through the result
     * show up in the activity.
     */
    public static List getItems(ShowDetailActivity activity) {
        return activity.items;
    }
}
