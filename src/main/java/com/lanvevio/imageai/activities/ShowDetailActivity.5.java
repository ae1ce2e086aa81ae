package com.lanvevio.imageai.activities;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.List;
import ji.CastAdapter;
import ji.TrailerAdapter;

import qq.BaseActivity;
import xo.ApiCall;

// Static helpers that read and write the activity's view, adapter and data fields,
// and one helper that runs season setup.
public class ShowDetailActivity extends BaseActivity {

    /**
     * Every helper here dereferences the given activity, so passing null throws
     * NullPointerException.
     */
    public static void callSetupSeasons(ShowDetailActivity activity) {
        activity.setupSeasons();
    }

    public static ImageView getImageView1(ShowDetailActivity activity) {
        return activity.imageView1;
    }

    public static Toolbar getToolbar(ShowDetailActivity activity) {
        return activity.toolbar;
    }

    public static ApiCall getFirstCall(ShowDetailActivity activity) {
        return activity.firstCall;
    }

    /**
     * Returns the same call it stores, so a caller can set the field and use the new call in one
     * expression. The second and third setters follow this rule.
     */
    public static ApiCall setFirstCall(ShowDetailActivity activity, ApiCall call) {
        activity.firstCall = call;
        return call;
    }

    /**
     * Hands back the activity's own list rather than a copy, so changes made through it show in
     * the activity. The list is raw, so element types are not checked here.
     */
    public static List getList1(ShowDetailActivity activity) {
        return activity.list1;
    }

    public static TextView getTextView7(ShowDetailActivity activity) {
        return activity.textView7;
    }

    public static TrailerAdapter getTrailerAdapter(ShowDetailActivity activity) {
        return activity.trailerAdapter;
    }

    public static ApiCall getSecondCall(ShowDetailActivity activity) {
        return activity.secondCall;
    }

    public static ApiCall setSecondCall(ShowDetailActivity activity, ApiCall call) {
        activity.secondCall = call;
        return call;
    }

    public static List getList2(ShowDetailActivity activity) {
        return activity.list2;
    }

    public static TextView getTextView8(ShowDetailActivity activity) {
        return activity.textView8;
    }

    public static CastAdapter getCastAdapter(ShowDetailActivity activity) {
        return activity.castAdapter;
    }

    public static ApiCall getThirdCall(ShowDetailActivity activity) {
        return activity.thirdCall;
    }

    public static ApiCall setThirdCall(ShowDetailActivity activity, ApiCall call) {
        activity.thirdCall = call;
        return call;
    }

    public static AVLoadingIndicatorView getAvLoadingIndicatorView(ShowDetailActivity activity) {
        return activity.avLoadingIndicatorView;
    }

    public static List getList3(ShowDetailActivity activity) {
        return activity.list3;
    }

    public static TextView getTextView9(ShowDetailActivity activity) {
        return activity.textView9;
    }
}
