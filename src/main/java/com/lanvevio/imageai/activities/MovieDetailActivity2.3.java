package com.lanvevio.imageai.activities;

import android.widget.ImageView;
import android.widget.TextView;
import java.util.List;
import base.BaseActivity;
import api.ApiCall;

// Static helper methods that read and write the activity's fields and
// forward calls to its loading and display methods.
public class MovieDetailActivity2 extends BaseActivity {

    public static ApiCall getViewModel(MovieDetailActivity2 instance) {
        return instance.viewModelCall;
    }

    /**
     * Returns the value just stored so the call can be used as an expression. Any earlier call
     * held in the field is overwritten here, not cancelled.
     */
    public static ApiCall setViewModel(MovieDetailActivity2 instance, ApiCall value) {
        instance.viewModelCall = value;
        return value;
    }

    public static void clearState(MovieDetailActivity2 instance) {
        instance.clearViews();
    }

    /**
     * Switches to the placeholder view.
     */
    public static void hide(MovieDetailActivity2 instance) {
        instance.showPlaceholderView();
    }

    public static void show2(MovieDetailActivity2 instance) {
        instance.showMainContent();
    }

    public static ImageView getPosterView(MovieDetailActivity2 instance) {
        return instance.posterView;
    }

    public static ApiCall getAdapter(MovieDetailActivity2 instance) {
        return instance.adapterCall;
    }

    public static ApiCall setAdapter(MovieDetailActivity2 instance, ApiCall value) {
        instance.adapterCall = value;
        return value;
    }

    public static String getLabel(MovieDetailActivity2 instance) {
        return instance.subtitleText;
    }

    /**
     * Writes the subtitle field that getLabel reads.
     */
    public static String setLabel(MovieDetailActivity2 instance, String text) {
        instance.subtitleText = text;
        return text;
    }

    public static void showBadge(MovieDetailActivity2 instance, String text, Integer max) {
        instance.showReleaseDate(text, max);
    }

    public static void showList(MovieDetailActivity2 instance, List items) {
        instance.showGenres(items);
    }

    public static void showText(MovieDetailActivity2 instance, String text) {
        instance.showReleaseYear(text);
    }

    /**
     * Arguments go through unchanged and in the same order. Null boxed numbers reach
     * setMovieInfoText without being unboxed.
     */
    public static void bindItems(MovieDetailActivity2 instance, List items, String text, Integer max, Double value) {
        instance.setMovieInfoText(items, text, max, value);
    }

    public static void refresh(MovieDetailActivity2 instance) {
        instance.loadMovieDetails();
    }

    /**
     * Starts the credits load; no state is reset here.
     */
    public static void reset(MovieDetailActivity2 instance) {
        instance.loadMovieCredits();
    }

    /**
     * Starts the similar-movies load; nothing is released here.
     */
    public static void release(MovieDetailActivity2 instance) {
        instance.loadSimilarMovies();
    }

    public static TextView getTitleView(MovieDetailActivity2 instance) {
        return instance.titleView;
    }
}
