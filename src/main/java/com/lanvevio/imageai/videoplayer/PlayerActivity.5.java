package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;
import com.lanvevio.imageai.R;

import java.io.File;

import dj.SubtitleInfo;
import qq.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    // Extracts the subtitle into the given folder and loads it, or shows an error if that fails.
    private void openSubtitleFile(SubtitleInfo subtitleInfo, final File subFolder) {
        String SUB_FILE_PATH = extractSubtitleFile(subFolder, subtitleInfo);
        // A null path means extraction failed; nothing is loaded then, and the short toast is the
        // only feedback.
        if (SUB_FILE_PATH != null) {
            loadExternalSubtitle(SUB_FILE_PATH, subtitleInfo.getSubFormat(), subtitleInfo.getLanguageName(), subtitleInfo.getSubFileName());
        } else {
            Toast.makeText(this, getResources().getString(R.string.open_subs_srt_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The view is ignored, so this control takes the same route as the system back key.
     */
    private void onBackClick(View view) {
        onBackPressed();
    }
}
