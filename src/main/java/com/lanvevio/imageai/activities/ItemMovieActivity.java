package com.lanvevio.imageai.activities;

import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;

import ji.MovieGridAdapter;
import ji.MovieListAdapter;

import qq.BaseActivity;

import xo.ApiCall;

public class ItemMovieActivity extends BaseActivity {

    public final int maxItems;
    public boolean isEnabled = false;
    /**
     * Page numbering starts at 1, not 0.
     */
    public int pageIndex = 1;
    public List movieList;
    public List genreList;
    public ApiCall header;
    public ApiCall itemSource;
    public ApiCall request;
    public ApiCall seasonNo;
    public ApiCall requestQueue;
    public MovieListAdapter movieListAdapter;
    public TextView textView;
    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout relativeLayout;
    public RecyclerView recyclerView;
    public int position;
    public MovieGridAdapter adapter;
    public boolean isLoaded = true;
    public int count = 0;
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * maxItems is final and assigned only here, so every instance uses 5.
     */
    public ItemMovieActivity() {
        maxItems = 5;
    }

    /**
     * These static accessors take the activity as an argument, so code holding an instance can
     * read or write its fields without calling instance methods.
     */
    public static boolean getIsLoaded(ItemMovieActivity activity) {
        return activity.isLoaded;
    }

    /**
     * Returns the value just stored, so a caller can set the field and use the result in one
     * expression, like a Java assignment.
     */
    public static boolean setIsLoaded(ItemMovieActivity activity, boolean value) {
        activity.isLoaded = value;
        return value;
    }

    public static int getCount(ItemMovieActivity activity) {
        return activity.count;
    }

    public static ApiCall getItemSource(ItemMovieActivity activity) {
        return activity.itemSource;
    }

    public static ApiCall setItemSource(ItemMovieActivity activity, ApiCall value) {
        activity.itemSource = value;
        return value;
    }

    public static int setCount(ItemMovieActivity activity, int value) {
        activity.count = value;
        return value;
    }

}
