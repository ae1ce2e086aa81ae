package com.lanvevio.imageai.activities;

import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import helpers.PlayerHelper;
import models.MovieInfo;
import base.BaseActivity;
import api.ApiCall;

public class MovieDetailActivity extends BaseActivity {

    public String title;
    public String description;
    public String trailerUrl;
    public String genre;
    public CardView cardView;
    public TextView labelText;
    public RelativeLayout contentLayout;
    public boolean loaded;
    public PlayerHelper castAdapter;
    /**
     * Starts false, and movieRequest starts null, so readers must handle the unset state.
     */
    public boolean requested = false;
    public MovieInfo movieRequest = null;

    // Static accessors that read and write the fields of an activity instance
    public static ApiCall getPresenter(MovieDetailActivity activity) { return activity.presenter; }
    /**
     * Despite its name, this only passes the four values on to bindFavoriteButton.
     */
    public static void showMessage(MovieDetailActivity activity, Integer id, String name, String backdrop, String poster) { activity.bindFavoriteButton(id, name, backdrop, poster); }
    /**
     * These setters return the value just assigned, because an assignment expression yields it.
     */
    public static String setTitle3(MovieDetailActivity activity, String title) { return activity.title = title; }
    public static String getDescription(MovieDetailActivity activity) { return activity.description; }
    public static String setDescription(MovieDetailActivity activity, String desc) { return activity.description = desc; }
    /**
     * Each view getter returns the field in its body, not the one its name suggests: this one
     * returns subtitleText, the next releaseDateText.
     */
    public static TextView getYearView(MovieDetailActivity activity) { return activity.subtitleText; }
    public static TextView getDurationView(MovieDetailActivity activity) { return activity.releaseDateText; }
    public static TextView getCastView(MovieDetailActivity activity) { return activity.durationText; }
    public static TextView getGenreView(MovieDetailActivity activity) { return activity.languageText; }
    public static TextView getDirectorView(MovieDetailActivity activity) { return activity.countryText; }
    public static TextView getSynopsisView(MovieDetailActivity activity) { return activity.budgetText; }
    public static TextView getTitleView(MovieDetailActivity activity) { return activity.taglineText; }
    public static String getGenre(MovieDetailActivity activity) { return activity.genre; }
}
