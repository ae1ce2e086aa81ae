package com.lanvevio.imageai.activities;

import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;

import ui.ItemHelper;
import ui.ItemListener;

import base.BaseActivity;
import api.ApiCall;

public class ItemShowsActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public List items;
    public ItemHelper helper;
    public List selectedItems;
    public ItemListener listener;
    public int count;
    public ApiCall requestQueue;
    public ApiCall request;
    public ApiCall headerView;
    public ApiCall footerView;
    public ApiCall emptyView;
    public CoordinatorLayout coordinatorLayout;
    public TextView titleText;
    public RelativeLayout relativeLayout;
    public FirebaseAnalytics firebaseAnalytics;
    public boolean isLoaded = false;
    public int columnCount = 1;
    public boolean isVisible = true;
    public int position = 0;
    public final int maxRetries;

    public ItemShowsActivity() {
        // Set once here. maxRetries is final, so every instance keeps 5.
        maxRetries = 5;
    }

    // Static accessors used from other classes
    public static boolean getIsVisible(ItemShowsActivity activity) {
        return activity.isVisible;
    }

    /**
     * Returns the value just stored, so a caller can set and use it in one expression. A null
     * activity throws NullPointerException.
     */
    public static boolean setIsVisible(ItemShowsActivity activity,
            boolean visible) {
        activity.isVisible = visible;
        return visible;
    }

    public static int getPosition(ItemShowsActivity activity) {
        return activity.position;
    }

    public static ApiCall getRequest(ItemShowsActivity activity) {
        return activity.request;
    }

    /**
     * Stores and returns the given request. A null request is kept as is.
     */
    public static ApiCall setRequest(ItemShowsActivity activity,
            ApiCall request) {
        activity.request = request;
        return request;
    }

    /**
     * Stores any int as given. No range check is made against the items.
     */
    public static int setPosition(ItemShowsActivity activity,
            int position) {
        activity.position = position;
        return position;
    }
}
