package com.lanvevio.imageai.activities;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import java.util.List;
import adapters.TrailerAdapter;

import base.BaseActivity;
import api.ApiCall;

// Static helpers that read and set the activity's views, lists and models,
// and call its instance methods, on behalf of other classes.
public class MovieDetailActivity extends BaseActivity {

    /**
     * Returns the stored value so a caller can use the assignment as an expression. A null
     * activity throws NullPointerException before anything is stored.
     */
    public static String setTrailerUrl(MovieDetailActivity activity,
            String url) {
        activity.trailerUrl = url;
        return url;
    }

    public static AppBarLayout getAppBar(MovieDetailActivity activity) {
        return activity.appBar;
    }

    /**
     * count is boxed, so a null passes through to showReleaseInfo as null.
     */
    public static void callShowReleaseInfo(MovieDetailActivity activity,
            String date, Integer count) {
        activity.showReleaseInfo(date,
                count);
    }

    public static void callShowGenres(MovieDetailActivity activity,
            List list) {
        activity.showGenres(list);
    }

    public static void callShowYear(MovieDetailActivity activity,
            String year) {
        activity.showYear(year);
    }

    public static void callLoadSimilarMovies(MovieDetailActivity activity) {
        activity.loadSimilarMovies();
    }

    public static void callFetchMovie(MovieDetailActivity activity) {
        activity.fetchMovie();
    }

    public static void callBindMovie(MovieDetailActivity activity) {
        activity.bindMovie();
    }

    public static Toolbar getToolbar(MovieDetailActivity activity) {
        return activity.toolbar;
    }

    public static ApiCall getViewModel(MovieDetailActivity activity) {
        return activity.viewModel;
    }

    /**
     * Like the other setters, this returns the value it stores unchanged.
     */
    public static ApiCall setViewModel(MovieDetailActivity activity,
            ApiCall value) {
        activity.viewModel = value;
        return value;
    }

    /**
     * Returns the activity's own list reference, so any change the caller makes to it shows up in
     * the activity.
     */
    public static List getCastList(MovieDetailActivity activity) {
        return activity.castList;
    }

    public static TextView getDirectorText(MovieDetailActivity activity) {
        return activity.directorText;
    }

    public static TrailerAdapter getPlayerController(MovieDetailActivity activity) {
        return activity.playerController;
    }

    public static String setGenre(MovieDetailActivity activity,
            String genre) {
        activity.genre = genre;
        return genre;
    }

    public static ApiCall getImageLoader(MovieDetailActivity activity) {
        return activity.imageLoader;
    }

    public static ApiCall setImageLoader(MovieDetailActivity activity,
            ApiCall value) {
        activity.imageLoader = value;
        return value;
    }

    public static List getGenreList(MovieDetailActivity activity) {
        return activity.genreList;
    }
}
