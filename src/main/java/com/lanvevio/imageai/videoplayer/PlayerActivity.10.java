package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;
import com.lanvevio.imageai.R;

import subtitles.SubtitleInfo;
import utils.FileUtils;
import java.util.ArrayList;

import base.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    private void onLanguageChosen(ArrayList<String> languages, ArrayList<SubtitleInfo> allSubtitles, DialogInterface dialog, int which) {
        // "which" is the tapped row, used as an index into languages.
        String language = languages.get(which);
        ArrayList<SubtitleInfo> filteredSubtitles = filterByLanguage(allSubtitles, language);
        showSubtitlesDialog(filteredSubtitles);
    }

    private void onSubtitleChosen(ArrayList<SubtitleInfo> subtitles, DialogInterface dialog, int which) {
        SubtitleInfo selectedSubtitle = subtitles.get(which);
        // Add the chosen subtitle here
        addSubtitle(selectedSubtitle);
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result, whatever the request code or outcome, so playback resumes even
        // when the picker is cancelled.
        poster.setPlayWhenReady(true);

        // Only request 101 loads subtitles. A result that is not RESULT_OK does nothing more, and
        // a RESULT_OK result without data shows the not-found message.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Get the Uri of the selected file
                    Uri uri = Uri.parse(data.getDataString());

                    FileUtils.initCache(this);

                    // Return the path of the selected file
                    Uri path = FileUtils.getPathFromUri(PlayerActivity.this, uri);

                    // The MIME type marks the file as SubRip subtitles.
                    preparePlayer(settings, String.valueOf(path), "application/x-subrip", this, "Imported", "Imported");
                    Toast.makeText(this, getResources().getString(R.string.subs_imported), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.subs_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while playing.
        if (isPlaying) return;

        releasePlayer();
        // While seeking, the player is still released, but the WebView is kept.
        if(!isSeeking) {

            if(webView != null) {
                webView.destroy();
                webView.destroyDrawingCache();
                webView.clearCache(true);
                webView.clearHistory();
                webView.pauseTimers();
                webView = null;
            }
        }
        super.onBackPressed();
    }
}
