/*
 * Builds a track-choice dialog for one renderer of a MappingTrackSelector. It collects that
 * renderer type's track groups and initialises a TrackSelectionView with the selector's current
 * disabled flag and overrides. OK writes the view's choice back into the selector's parameters;
 * Cancel changes nothing. buildDialog is shared with the video variant, which differs only in its
 * title and view class.
 */
package com.lanvevio.imageai.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.lanvevio.imageai.R;

import java.util.ArrayList;
import java.util.List;

/** The list of one renderer's tracks (audio, subtitles) in a dialog; OK applies the choice to the track selector. */
public class MyTrackSelectionView extends TrackSelectionView {

    public MyTrackSelectionView(Context context) {
        super(context);
    }

    /**
     * Returns both the dialog and its view so the caller can reach the view. The dialog is created
     * here but not shown.
     */
    public static Pair<AlertDialog, MyTrackSelectionView> createTrackSelectionDialog(Activity activity, MappingTrackSelector trackSelector,
                                                                                    int rendererIndex, CharSequence title) {
        return buildDialog(activity, trackSelector, rendererIndex, title, new MyTrackSelectionView(activity));
    }

    static <V extends TrackSelectionView> Pair<AlertDialog, V> buildDialog(Activity activity, MappingTrackSelector trackSelector,
                                                                             int rendererIndex, CharSequence title, V view) {
        // Must run only after the player has mapped its tracks. getCurrentMappedTrackInfo returns
        // null until then, and the next line dereferences it.
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        int trackType = trackInfo.getRendererType(rendererIndex);
        List<Tracks.Group> groups = new ArrayList<>();
        // An empty selection array with one slot per renderer makes buildTracks list every mapped
        // group with nothing marked selected. Only groups of this renderer's type are kept, so for
        // audio every audio group is listed, including groups mapped to another renderer of the
        // same type.
        for (Tracks.Group group : TrackSelectionUtil.buildTracks(trackInfo, new TrackSelection[trackInfo.getRendererCount()]).getGroups()) {
            if (group.getType() == trackType) {
                groups.add(group);
            }
        }
        TrackSelectionParameters parameters = trackSelector.getParameters();
        // No format comparator and no listener are given, so tracks keep their natural order and
        // the choice is only read when OK is pressed.
        view.init(groups, parameters.disabledTrackTypes.contains(trackType), parameters.overrides, null, null);
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // The parameters are read again when OK is pressed, not reused from when the
                    // dialog opened, so changes made meanwhile to other track types survive. Only
                    // this type's disabled flag and overrides are replaced.
                    TrackSelectionParameters.Builder builder = trackSelector.getParameters().buildUpon()
                            .setTrackTypeDisabled(trackType, view.getIsDisabled())
                            .clearOverridesOfType(trackType);
                    for (TrackSelectionOverride override : view.getOverrides().values()) {
                        builder.addOverride(override);
                    }
                    trackSelector.setParameters(builder.build());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        return Pair.create(dialog, view);
    }
}
