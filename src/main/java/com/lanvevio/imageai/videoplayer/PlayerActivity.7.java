package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import com.lanvevio.imageai.R;

import qq.BaseActivity;

@SuppressLint({"SetTextI18n"})
public class PlayerActivity extends BaseActivity {

    private void openSubtitleFilePicker(View v) {
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/x-subrip",
                "text/x-ssa",
                "text/vtt",
                "application/ttml+xml",
                "text/*",
                "application/octet-stream"
        });
        try {
            // The picked file comes back with request code 101.
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            Log.e("tag", "No activity can handle picking a file. Showing alternatives.");
        }
    }

    private void openSubtitles(View v) {
        dialog.cancel();
        loadSubtitlesByImdb(text6);
    }

    private void resumePlayback(View v) {
        helper.setPlayWhenReady(true);
        dialog.cancel();
    }

    private void showSubtitleDialog(View v) {
        // Playback stays paused until the cancel icon resumes it; the picker and subtitle-search
        // paths leave it paused.
        helper.setPlayWhenReady(false);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_subtitle, viewGroup, false);

        ImageView cancel = dialogView.findViewById(R.id.cancel);
        Button chooseSub = dialogView.findViewById(R.id.selectSub);
        Button openSubs = dialogView.findViewById(R.id.openSubs);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setView(dialogView);

        dialog = builder.create();
        dialog.show();

        // Устанавливаем обработчик кнопки
        chooseSub.setOnClickListener(this::openSubtitleFilePicker);
        // The subtitle-search button appears only when text6 is set, because that path passes
        // text6 on.
        if (text6 != null) {
            openSubs.setVisibility(View.VISIBLE);
        } else {
            openSubs.setVisibility(View.GONE);
        }
        openSubs.setOnClickListener(this::openSubtitles);
        cancel.setOnClickListener(this::resumePlayback);
    }

    private void showSettingsMenu(View view) {
        openInCastApp(videoUrl);
    }

    // Steps 1 and 2 zoom in and steps 3 and 4 zoom out, so a full cycle returns the page to its
    // starting zoom; reaching 4 resets the index to 0.
    private void cycleResizeMode(View v) {
        currentIndex = currentIndex + 1;

        if (currentIndex == 1) {
            webView.zoomIn();
            Toast.makeText(PlayerActivity.this, "Fill", Toast.LENGTH_SHORT).show();

        } else if (currentIndex == 2) {
            webView.zoomIn();
            Toast.makeText(PlayerActivity.this, "Zoom", Toast.LENGTH_SHORT).show();

        } else if (currentIndex == 3) {
            webView.zoomOut();
            Toast.makeText(PlayerActivity.this, "Fill", Toast.LENGTH_SHORT).show();

        } else if (currentIndex == 4) {
            currentIndex = 0;
            webView.zoomOut();
            Toast.makeText(PlayerActivity.this, "Normal", Toast.LENGTH_SHORT).show();
        }
    }

    private void goBack(View v) {
        // The player is released before the activity closes.
        releasePlayer();
        super.onBackPressed();
    }
}
