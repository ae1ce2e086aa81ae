package com.lanvevio.imageai.activities;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.AppBarLayout;

import ej.PlayerHelper;
import mi.MovieInfo;
import qq.BaseActivity;
import xo.DetailHelper;

/**
 * Every static helper dereferences its activity argument, so passing null throws
 * NullPointerException.
 */
public class MovieDetailActivity2 extends BaseActivity {
    public CardView cardView;
    public TextView infoTextView;
    public RelativeLayout contentLayout;
    public String titleText, subtitleText;
    public boolean isExpanded;
    public PlayerHelper dataHolder;
    public boolean isFavorite=false;
    /**
     * Starts null; anything reading it before a movie is assigned must handle null.
     */
    public MovieInfo movieModel=null;

    // Static accessors that let callbacks reach the activity's state.

    public static DetailHelper getDetailHelper(MovieDetailActivity2 activity) {
        return activity.detailHelper;
    }

    public static CardView getCardView(MovieDetailActivity2 activity) {
        return activity.cardView;
    }

    /**
     * Returns the value it stores, so a caller can assign the selected text and use it in one
     * expression.
     */
    public static String setSelectedText(MovieDetailActivity2 activity, String s) {
        activity.selectedText = s;
        return s;
    }

    /**
     * Passes all four arguments through unchanged, so code outside the activity's own methods can
     * reach updateDetails.
     */
    public static void callUpdateDetails(MovieDetailActivity2 activity,
            Integer integer, String s, String s1, String s2) {
        activity.updateDetails(integer, s, s1, s2);
    }

    public static String getCurrentText(MovieDetailActivity2 activity) {
        return activity.currentText;
    }

    /**
     * Same pattern as setSelectedText: stores s in currentText and hands the same reference back.
     */
    public static String setCurrentText(MovieDetailActivity2 activity, String s) {
        activity.currentText = s;
        return s;
    }

    public static TextView getLabelTextView(MovieDetailActivity2 activity) {
        return activity.labelTextView;
    }

    public static TextView getDetailTextView(MovieDetailActivity2 activity) {
        return activity.detailTextView;
    }

    public static TextView getDescriptionTextView(MovieDetailActivity2 activity) {
        return activity.descriptionTextView;
    }

    public static TextView getSummaryTextView(MovieDetailActivity2 activity) {
        return activity.summaryTextView;
    }

    public static TextView getCaptionTextView(MovieDetailActivity2 activity) {
        return activity.captionTextView;
    }

    public static TextView getStatusTextView(MovieDetailActivity2 activity) {
        return activity.statusTextView;
    }

    public static TextView getExtraTextView(MovieDetailActivity2 activity) {
        return activity.extraTextView;
    }

    public static AppBarLayout getAppBarLayout(MovieDetailActivity2 activity) {
        return activity.appBarLayout;
    }
}
