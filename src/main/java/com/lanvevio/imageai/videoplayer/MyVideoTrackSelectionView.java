/*
 * Reuses MyTrackSelectionView.buildDialog with its own view class, and only adds the height of the
 * video playing now to the title.
 */
package com.lanvevio.imageai.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;

/** The video qualities in a dialog whose title names the quality playing now. */
public class MyVideoTrackSelectionView extends TrackSelectionView {

    public MyVideoTrackSelectionView(Context context) {
        super(context);
    }

    /** currentHeight: the height in pixels of the video playing now. */
    public static Pair<AlertDialog, MyVideoTrackSelectionView> createTrackSelectionDialog(Activity activity, MappingTrackSelector trackSelector,
                                                                                         int rendererIndex, int currentHeight, String title) {
        // With title "Quality" and currentHeight 720 the dialog title reads "Quality (720p)". The
        // number is printed as given, so 0 gives "(0p)".
        return MyTrackSelectionView.buildDialog(activity, trackSelector, rendererIndex, title + " (" + currentHeight + "p)",
                new MyVideoTrackSelectionView(activity));
    }
}
