package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.View;
import com.lanvevio.imageai.R;
import java.util.Objects;

import qq.BaseActivity;

import rc.b0_2;
import rc.m_2;
import sa.o1_2;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    // Steps through the player's resize modes and shows the current one's label.
    private void cycleResizeMode2(View view) {

        // The index runs 1 to 5, so presses show FILL, ZOOM, FIT, FIXED HEIGHT, FIXED WIDTH, then
        // FILL again. A starting value outside 0 to 4 matches no branch and changes nothing.
        currentIndex = (currentIndex + 1);

        if (currentIndex == 1){
            playerView.setResizeMode(3);
            currentTimeText.setText("FILL");
        } else if (currentIndex == 2){
            playerView.setResizeMode(4);
            currentTimeText.setText("ZOOM");
        } else if (currentIndex == 3){
            playerView.setResizeMode(0);
            currentTimeText.setText("FIT");
        } else if (currentIndex == 4){
            playerView.setResizeMode(2);
            currentTimeText.setText("FIXED HEIGHT");
        } else if (currentIndex == 5){
            // Resetting on the fifth step lets the next press reach 1 and start the cycle again.
            currentIndex = 0;
            playerView.setResizeMode(1);
            currentTimeText.setText("FIXED WIDTH");
        }

    }

    private void showVideoTrackSelection(View view) {
        b0_2 trackSelector = controller;
        if (trackSelector != null) {
            try {

                b0_2.a_2 trackInfo = trackSelector.ʻˈᵎˋˑᵢʽיˊʾˎٴٴˎˋᵎـﹳʻˈᐧˎᵎˊﾞـʻˋﹳʽᵎـⁱﹳʼʻⁱˎˋᵢᵔʻﾞˑʻᵔʿٴˋﾞˋʾˋˋʼﾞᵎﾞʾˊˋʻˎʻˎˋⁱˋיʾˊـٴـˈᵔᵎʻיˈˑʽˎˎᵔٴʽﾞʻʿﾞʾʻʽˎᵔˋᵔʼـ();
                if (trackInfo != null) {
                    // Index 0 here matches the 0 passed to the dialog below; the audio method uses
                    // 1 for both.
                    int rendererType = trackInfo.ʻʻﹳⁱᵎﾞᵔˎⁱᵢˋʼʼʻיٴʼˋᵢˋˊᵢʾʼʻᵢˋٴﾞˋˊˊˑʾᵢʾˈˋˎﹳᐧˈיᵔˈʻʾᵢʽˊיˎᵎᐧﾞˑˋʾᵔʻʼᵔˈᵢˋˎٴˋᵔˈˈˋʻˋʻˋﾞˎﹳˎʿʻᐧˎʿⁱיⁱⁱʻﹳʼˎٴٴʼᐧـᐧˋ(0);
                    // && binds tighter than ||, so this reads as type 2, or type 1 with the check
                    // on index 2 equal to 0.
                    boolean allowAdaptiveSelections = rendererType == 2 || rendererType == 1
                            && trackInfo.ʻʼᵔיⁱʽٴˎˊʾʻˈٴᵎﾞˈᵢʻᵎˋٴʻٴⁱᐧʾʻˑʼʿᵢˑˈٴˈˋˈⁱʻיᐧᵔיﾞﹳᵢʼᵢⁱʾיʿˊﾞˑˋʼᵢˎʾˎᵢˎˎﾞʻˋᵎˋיˈᵎʼʻʿˋٴˋʻʽʼـʻˎʻٴـˊˋˋʾˊʻʻᵎˈˊⁱˑˎ(2)
                            == 0;

                    m_2 selector = controller;
                    o1_2 selectionArgs = trackSelectionProvider.createSelectionArgs();
                    // A null result throws here, the catch below swallows it, and no dialog
                    // appears.
                    Objects.requireNonNull(selectionArgs);

                    Pair<androidx.appcompat.app.a_2, MyVideoTrackSelectionView> a = MyVideoTrackSelectionView
                            .createTrackSelectionDialog(this, selector, 0, selectionArgs.ʻˈᵎٴˎᵢˋˋʻⁱٴˎﹳʻٴיᵔᵔˈʻʽᵢʻᵔـٴˈـיʻᐧᵢᐧˋʽˈˎʻᵔˎˎٴˊˋיٴⁱˈʻʼˊʼʼﾞـˎʻٴˎᵔʾʼٴٴʻʽʻˋʼʾʿʼˋˈˋᵎᵔﾞˋיˎᵔיˑˎˋיٴٴˑـʾʻٴʻٴٴᵔᵎˎ,
                                    getResources().getString(R.string.exo_track_selection_title_video1));

                    // These options are set before show() so the dialog opens with them already
                    // applied.
                    a.second.setShowDisableOption(false);
                    a.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    a.second.animate();


                    a.first.show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showAudioTrackSelection(View view) {
        b0_2 trackSelector = controller;
        if (trackSelector != null) {
            try {

                b0_2.a_2 trackInfo = trackSelector.ʻˈᵎˋˑᵢʽיˊʾˎٴٴˎˋᵎـﹳʻˈᐧˎᵎˊﾞـʻˋﹳʽᵎـⁱﹳʼʻⁱˎˋᵢᵔʻﾞˑʻᵔʿٴˋﾞˋʾˋˋʼﾞᵎﾞʾˊˋʻˎʻˎˋⁱˋיʾˊـٴـˈᵔᵎʻיˈˑʽˎˎᵔٴʽﾞʻʿﾞʾʻʽˎᵔˋᵔʼـ();
                if (trackInfo != null) {
                    int rendererType = trackInfo.ʻʻﹳⁱᵎﾞᵔˎⁱᵢˋʼʼʻיٴʼˋᵢˋˊᵢʾʼʻᵢˋٴﾞˋˊˊˑʾᵢʾˈˋˎﹳᐧˈיᵔˈʻʾᵢʽˊיˎᵎᐧﾞˑˋʾᵔʻʼᵔˈᵢˋˎٴˋᵔˈˈˋʻˋʻˋﾞˎﹳˎʿʻᐧˎʿⁱיⁱⁱʻﹳʼˎٴٴʼᐧـᐧˋ(1);
                    boolean allowAdaptiveSelections = rendererType == 2 || rendererType == 1
                            && trackInfo.ʻʼᵔיⁱʽٴˎˊʾʻˈٴᵎﾞˈᵢʻᵎˋٴʻٴⁱᐧʾʻˑʼʿᵢˑˈٴˈˋˈⁱʻיᐧᵔיﾞﹳᵢʼᵢⁱʾיʿˊﾞˑˋʼᵢˎʾˎᵢˎˎﾞʻˋᵎˋיˈᵎʼʻʿˋٴˋʻʽʼـʻˎʻٴـˊˋˋʾˊʻʻᵎˈˊⁱˑˎ(2)
                            == 0;

                    Pair<androidx.appcompat.app.a_2, MyTrackSelectionView> a = MyTrackSelectionView
                            .createTrackSelectionDialog(this, controller, 1, getResources().getString(R.string.exo_track_selection_title_audio1));

                    a.second.setShowDisableOption(false);
                    a.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    a.second.animate();


                    a.first.show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
