package com.lanvevio.imageai.activities;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import player.PlayerHelper;
import java.util.List;

import paging.PageLoader;

import base.BaseActivity;

import viewmodel.DetailViewModel;

import adapters.DetailAdapter;

public class ShowDetailActivity extends BaseActivity {

    public List items;

    public DetailAdapter mAdapter;

    public DetailViewModel viewModel;

    public RecyclerView recyclerView;

    public PageLoader pageLoader;

    public int currentpage;

    public int itemCount;

    public int totalPages;

    public String movieTitle;

    public String posterPath;

    public String backdropPath;

    public String overview;

    public String releaseDate2;

    public String voteAverage;

    public RelativeLayout loadingLayout;

    public CardView cardView;

    public TextView textView;

    public boolean isLoading;

    public PlayerHelper playerHelper;

    public final String apiBaseUrl;

    public final String apiQuerySuffix;

    public boolean hasLoadedData;

    public listeners.DetailListener callBack;

    public ShowDetailActivity() {
        // The base ends with "/", so the show id can be appended directly, and the query suffix
        // follows after it.
        apiBaseUrl = "https://api.themoviedb.org/3/tv/";
        // This starts with "?", so it must come last in the URL. It carries the API key and fixes
        // the language to US English.
        apiQuerySuffix = "?api_key="
                + config.AppConfig.API_KEY
                + "&language=en-US";
        // Every new instance, including one the system recreates, starts with no data loaded and
        // no listener.
        hasLoadedData = false;
        callBack = null;
    }

    // Static accessors used by the activity's inner classes and callbacks.
    public static api.ApiCall getApiCall(ShowDetailActivity activity) {
        return activity.apiCall;
    }

    /**
     * Returns the same call it stores, so a caller can assign and use it in one expression.
     */
    public static api.ApiCall setApiCall(ShowDetailActivity activity,
            api.ApiCall call) {
        activity.apiCall = call;
        return call;
    }

    public static AppBarLayout getAppBarLayout(ShowDetailActivity activity) {
        return activity.appBarLayout;
    }

    public static TextView getTextView2(ShowDetailActivity activity) {
        return activity.textView2;
    }

    public static TextView getTextView3(ShowDetailActivity activity) {
        return activity.textView3;
    }
}
