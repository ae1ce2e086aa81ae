package com.lanvevio.imageai.activities;

import java.util.List;

import ji.MovieGridAdapter;
import ji.MovieListAdapter;
import qq.BaseActivity;
import xo.ApiCall;

/**
 * Every accessor takes the activity explicitly, and a null activity throws NullPointerException.
 */
public class ItemMovieActivity extends BaseActivity {

    // Static accessors for the activity's fields and helper methods.

    public static ApiCall getApiCall(ItemMovieActivity activity) {
        return activity.apiCall;
    }

    /**
     * Returns the value just stored, so the call can sit inside an assignment or a condition.
     */
    public static ApiCall setApiCall(ItemMovieActivity activity,
            ApiCall value) {
        activity.apiCall = value;
        return value;
    }

    public static ApiCall getExtraSource(ItemMovieActivity activity) {
        return activity.extraSource;
    }

    public static ApiCall setExtraSource(ItemMovieActivity activity,
            ApiCall value) {
        activity.extraSource = value;
        return value;
    }

    public static ApiCall getFooter(ItemMovieActivity activity) {
        return activity.footer;
    }

    public static ApiCall setFooter(ItemMovieActivity activity,
            ApiCall value) {
        activity.footer = value;
        return value;
    }

    /**
     * Hands back the activity's own list, so changes the caller makes are seen by the activity.
     */
    public static List getGenreList(ItemMovieActivity activity) {
        return activity.genreList;
    }

    public static MovieGridAdapter getAdapter(ItemMovieActivity activity) {
        return activity.adapter;
    }

    public static int getPosition(ItemMovieActivity activity) {
        return activity.position;
    }

    public static void callLoadMoviesByCategory(ItemMovieActivity activity,
            int i) {
        activity.loadMoviesByCategory(i);
    }

    public static ApiCall getItemSource(ItemMovieActivity activity) {
        return activity.itemSource;
    }

    public static ApiCall setItemSource(ItemMovieActivity activity,
            ApiCall value) {
        activity.itemSource = value;
        return value;
    }

    public static boolean callContainsIndex(ItemMovieActivity activity,
            int i) {
        return activity.containsIndex(i);
    }

    public static List getMovieList(ItemMovieActivity activity) {
        return activity.movieList;
    }

    public static MovieListAdapter getMovieListAdapter(ItemMovieActivity activity) {
        return activity.movieListAdapter;
    }

    /**
     * Returns the flag as passed in, not the one it replaces.
     */
    public static boolean setIsEnabled(ItemMovieActivity activity,
            boolean enabled) {
        activity.isEnabled = enabled;
        return enabled;
    }

    /**
     * Returns the index as it was before the increment, so with pageIndex at 0 the call yields 0
     * and leaves 1 behind.
     */
    public static int getAndIncrementPageIndex(ItemMovieActivity activity) {
        return activity.pageIndex++;
    }
}
