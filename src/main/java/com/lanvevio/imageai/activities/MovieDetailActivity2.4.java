package com.lanvevio.imageai.activities;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.List;

import ji.CastAdapter2;
import ji.MovieInfo;
import ji.TrailerAdapter;

import qq.BaseActivity;
import xo.ApiCall;

/**
 * Each static helper takes the activity explicitly and reads or writes one of its fields. Passing
 * a null activity throws NullPointerException.
 */
public class MovieDetailActivity2 extends BaseActivity {

    /**
     * Returns the activity's own list object, not a copy, so changes made through it are seen by
     * the activity. The same holds for getGenres and getCast.
     */
    public static List getItems(MovieDetailActivity2 activity) {
        return activity.items;
    }

    public static TextView getLabel2(MovieDetailActivity2 activity) {
        return activity.labelView;
    }

    public static TrailerAdapter getInfoHolder(MovieDetailActivity2 activity) {
        return activity.trailerAdapter;
    }

    public static ApiCall getContentHolder(MovieDetailActivity2 activity) {
        return activity.contentHolder;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     * setFooterHolder and setTitle4 work the same way.
     */
    public static ApiCall setContentHolder(MovieDetailActivity2 activity, ApiCall value) {
        return (activity.contentHolder = value);
    }

    public static List getGenres(MovieDetailActivity2 activity) {
        return activity.genres;
    }

    public static TextView getDescription(MovieDetailActivity2 activity) {
        return activity.descriptionView;
    }

    public static CastAdapter2 getStatusInfo(MovieDetailActivity2 activity) {
        return activity.castAdapter;
    }

    public static String setTitle4(MovieDetailActivity2 activity, String value) {
        activity.titleText = value;
        return value;
    }

    public static ApiCall getFooterHolder(MovieDetailActivity2 activity) {
        return activity.footerHolder;
    }

    public static ApiCall setFooterHolder(MovieDetailActivity2 activity, ApiCall value) {
        return (activity.footerHolder = value);
    }

    public static List getCast(MovieDetailActivity2 activity) {
        return activity.cast;
    }

    public static TextView getYear(MovieDetailActivity2 activity) {
        return activity.yearView;
    }

    public static MovieInfo getPosterInfo(MovieDetailActivity2 activity) {
        return activity.posterInfo;
    }

    public static ImageView getImageView1(MovieDetailActivity2 activity) {
        return activity.imageView;
    }

    public static AVLoadingIndicatorView getLoadingIndicator(MovieDetailActivity2 activity) {
        return activity.loadingIndicator;
    }

    public static ImageButton getBackButton(MovieDetailActivity2 activity) {
        return activity.backButton;
    }

    public static ImageButton getShareButton(MovieDetailActivity2 activity) {
        return activity.shareButton;
    }
}
