package com.lanvevio.imageai.activities;

import java.util.List;

import ji.ItemHelper;
import ji.ItemListener;

import qq.BaseActivity;
import xo.ApiCall;

public class ItemShowsActivity extends BaseActivity {

    // Static accessors for the activity's fields and methods.

    public static ApiCall getEmptyView(ItemShowsActivity activity) {
        // A null activity throws NullPointerException here and in every accessor below.
        return activity.emptyView;
    }

    public static ApiCall setEmptyView(ItemShowsActivity activity,
            ApiCall value) {
        // Setters return the value just stored, not the old one, so a call can stand in for the
        // assignment expression.
        activity.emptyView = value;
        return value;
    }

    public static ApiCall getLoadingView(ItemShowsActivity activity) {
        return activity.loadingView;
    }

    public static ApiCall setLoadingView(ItemShowsActivity activity,
            ApiCall value) {
        activity.loadingView = value;
        return value;
    }

    public static ApiCall getHeaderView(ItemShowsActivity activity) {
        return activity.headerView;
    }

    public static ApiCall setHeaderView(ItemShowsActivity activity,
            ApiCall value) {
        activity.headerView = value;
        return value;
    }

    public static List getItems(ItemShowsActivity activity) {
        // The activity's own list is handed out, so a caller's changes show up in the activity.
        return activity.items;
    }

    public static ItemListener getListener(ItemShowsActivity activity) {
        return activity.listener;
    }

    public static int getColumnCount(ItemShowsActivity activity) {
        return activity.columnCount;
    }

    public static void callUpdateIndex(ItemShowsActivity activity,
            int index) {
        activity.updateIndex(index);
    }

    public static ApiCall getAdapter(ItemShowsActivity activity) {
        return activity.adapter;
    }

    public static ApiCall setAdapter(ItemShowsActivity activity,
            ApiCall value) {
        activity.adapter = value;
        return value;
    }

    public static boolean callContainsNumber(ItemShowsActivity activity,
            int row) {
        return activity.containsNumber(row);
    }

    public static List getSelectedItems(ItemShowsActivity activity) {
        return activity.selectedItems;
    }

    public static ItemHelper getHelper(ItemShowsActivity activity) {
        return activity.helper;
    }

    public static boolean setLoaded(ItemShowsActivity activity,
            boolean loaded) {
        // Returns the flag passed in, never the previous state.
        activity.isLoaded = loaded;
        return loaded;
    }

    // Returns the current count, then increments it.
    public static int incrementCount(ItemShowsActivity activity) {
        // With count at 3 this returns 3 and leaves 4; at Integer.MAX_VALUE it returns that value
        // and wraps the field to Integer.MIN_VALUE.
        return activity.count++;
    }
}
