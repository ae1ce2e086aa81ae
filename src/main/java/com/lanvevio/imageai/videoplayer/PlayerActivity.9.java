package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import com.lanvevio.imageai.R;

import fj.SubtitleHelper;

import java.io.File;

import qq.BaseActivity;

import rc.TrackSelectorHolder;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {
    private void showSubtitleDialog2(View view) {
        if (this.controller != null) {
            try {
                TrackSelectorHolder.TrackInfo trackInfo = this.controller.getTrackInfo();
                if (trackInfo != null) {
                    int rendererType = trackInfo.getRendererType(2);
                    // Adaptive selection is allowed only when renderer type 2 reports type 2, or
                    // reports type 1 with a support value of 0.
                    boolean z = rendererType == 2 || (rendererType == 1 && trackInfo.getRendererSupport(2) == 0);
                    Pair createDialog = MyTrackSelectionView.createDialog(this, this.controller, 2, getResources().getString(R.string.player_subtitles_btn));
                    ((MyTrackSelectionView) createDialog.second).setShowDisableOption(true);
                    ((MyTrackSelectionView) createDialog.second).setAllowAdaptiveSelections(z);
                    ((MyTrackSelectionView) createDialog.second).animate();
                    ((androidx.appcompat.app.a_2) createDialog.first).show();
                }
            } catch (Exception e10) {
                // Any failure while building or showing the dialog is only logged, so the player
                // keeps running.
                e10.printStackTrace();
            }
        }
    }

    private void showSubtitleOverlay(View view) {
        setSubtitleOverlayVisible(true);
    }

    private void hideSubtitleOverlay(View view) {
        setSubtitleOverlayVisible(false);
    }

    private void setPlaybackMode(int i10) {
        // Once loaded, playback always resumes and the mode is ignored; mode 0 stops only before
        // loading.
        if (isLoaded()) {
            this.playerControl.playMedia();
        } else if (i10 == 0) {
            this.playerControl.stopMedia();
        } else {
            this.playerControl.playMedia();
            hideSystemBars();
        }
    }

    private boolean onTouchImmersive(View view, MotionEvent motionEvent) {
        // Down, up and move each re-apply the flags, because the system shows the bars again after
        // a touch.
        if (motionEvent.getAction() == 0 || motionEvent.getAction() == 1 || motionEvent.getAction() == 2) {
            // Hide the navigation bar and go fullscreen again on touch
            getWindow().getDecorView().setSystemUiVisibility(6);
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }

    public static void evaluateScript(WebView webView, String str) {
        try {
            webView.evaluateJavascript(str, null);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }

    private void openWebVideoCastInMarket(DialogInterface dialogInterface, int i10) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=com.instantbits.cast.webvideo"));
        startActivity(intent);
    }

    public static void cancelDialog(DialogInterface dialogInterface, int i10) {
        dialogInterface.cancel();
    }

    private void handleWebMessage(WebView webView, String str, String str2) {
        addSubtitle(str, str2, webView == null ? null : webView.getUrl());
    }

    private void loadSubtitleFile(String path, String extension, String str, String str2) {
        SubtitleHelper.init(this);
        File f = new File(path);
        // Copy next to the original with a "utf8_" prefix
        File f2 = new File(f.getParent(), "utf8_" + f.getName());
        SubtitleHelper.copyFile(f, f2);
        Uri uri = Uri.fromFile(f2);
        // A null extension throws here; any other extension is copied but never prepared.
        switch (extension) {
            case "srt":
                preparePlayer(settings, String.valueOf(uri), "application/x-subrip", this, str, str2);
                break;
            case "ssa":
                preparePlayer(settings, String.valueOf(uri), "text/x-ssa", this, str, str2);
                break;
            case "vtt":
                preparePlayer(settings, String.valueOf(uri), "text/vtt", this, str, str2);
                break;
        }
    }
}
