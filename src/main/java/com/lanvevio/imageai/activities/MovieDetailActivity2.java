package com.lanvevio.imageai.activities;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.List;

import movie.CastAdapter2;
import movie.MovieInfo;
import movie.TrailerAdapter;

import base.BaseActivity;
import api.ApiCall;

/**
 * Every field here is public and starts unassigned, so each view, adapter, call and list is null
 * until some code sets it.
 */
public class MovieDetailActivity2 extends BaseActivity {

    public ImageView imageView1, imageView2;
    public TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14;
    public RecyclerView recyclerView1, recyclerView2, recyclerView3;
    public TrailerAdapter trailerAdapter;
    public CastAdapter2 castAdapter;
    public ApiCall apiCall1, apiCall2, apiCall3, apiCall4, apiCall5;
    /**
     * Reads 0 until assigned.
     */
    public int intValue;
    public MovieInfo movieInfo;
    /**
     * These lists are raw types, so the compiler checks no element type and each read needs a
     * cast.
     */
    public List list1, list2, list3;
    public AppBarLayout appBarLayout;
    public ImageButton imageButton1, imageButton2, imageButton3;
    public String stringValue1, stringValue2;
    public AVLoadingIndicatorView loadingIndicator;
}
