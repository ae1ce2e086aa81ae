package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.lanvevio.imageai.R;
import dj.OpenSubsApi;
import dj.OpenSubsClient;
import dj.SubtitleInfo;
import fh.TypeCapture;
import java.util.ArrayList;
import java.util.List;
import qq.BaseActivity;
import xo.ApiCall;
import xo.ApiResponse;
import xo.ResponseCallback;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    // Disables popups and dialogs, then hides ad and popup elements on the page.
    public final void injectAdBlocker(WebView webView) {
        String javascriptCode = "javascript:(function() { " +
                "window.open = function() { return null; };" +
                "window.alert = function() { return null; };" +
                "window.confirm = function() { return null; };" +
                "window.prompt = function() { return null; };" +
                "window.addEventListener('auxclick', function (e) { e.preventDefault(); return false; }, false);" +
                "})()";
        runJavascriptAsync(webView, javascriptCode);

        String adSelectorsCode = "javascript:(function() { " +
                "var ads = document.querySelectorAll('" + TextUtils.join(",", adSelectors) + "');" +

                "ads.forEach(function(ad) {" +
                "ad.style.display='none';" +
                "});" +

                "})()";

        runJavascriptAsync(webView, adSelectorsCode);

        String popupSelectorsCode = "javascript:(function() { " +
                "var popups = document.querySelectorAll('" + TextUtils.join(",", popupSelectors) + "');" +

                "popups.forEach(function(popup) {" +
                "popup.style.display='none';" +
                "});" +

                "})()";

        runJavascriptAsync(webView, popupSelectorsCode);
    }

    public boolean isLoaded() {
        return isLocked;
    }

    public final boolean isValidSubtitle(SubtitleInfo subtitle) {
        // Accepts only entries that have a zip link and an encoding, a format of exactly "vtt",
        // "srt" or "ssa" (case-sensitive), and a SubHD value of the string "1".
        return !(subtitle.getZipDownloadLink() == null
                || subtitle.getSubFormat() == null
                || subtitle.getSubFormat().isEmpty()
                || (!subtitle.getSubFormat().equals("vtt")
                && !subtitle.getSubFormat().equals("srt")
                && !subtitle.getSubFormat().equals("ssa"))
                || subtitle.getSubHD() == null
                || !subtitle.getSubHD().equals("1")
                || subtitle.getSubEncoding() == null);
    }

    public final void runJavascriptAsync(WebView webView, String javascriptCode) {
        // Posting queues the script on the WebView's own thread, so this may be called from any
        // thread.
        webView.post(() -> evaluateScript(webView, javascriptCode));
    }

    public final void loadUrl(String url, boolean isFromPlaylist) {

        videoUrl = url;

        new StringBuilder().append(" ").append(url);

        selectPlayerEngine(Boolean.TRUE);

        // Playlist URLs go to the cast app and are never loaded into the WebView.
        if (!isFromPlaylist) {
            webView.loadUrl(url);
        } else {
            openInCastApp(url);
        }
    }

    public void setLoaded(boolean locked) {
        isLocked = locked;
    }

    public void loadSubtitlesByImdb(String IMDBCode) {
        ApiCall call = OpenSubsClient.getOpenSubsServer().create(OpenSubsApi.class).getMovieSubsByImdb(IMDBCode);
        call.enqueue(new ResponseCallback() {

            @Override
            public void onFailure(ApiCall call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                // A null body means nothing was found, so the user sees a toast instead of an
                // empty playlist.
                if (response.getBody() != null) {
                    ArrayList playlist = convertToArrayList(PlayerActivity.this, (List) response.getBody());
                    setPlaylist(PlayerActivity.this, playlist);
                } else {
                    Toast.makeText(PlayerActivity.this, getResources().getString(R.string.open_subs_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void playSubtitles(TrackOption selectedSub) {
        if (selectedSub == null) return;

        Gson gson = new Gson();
        // The list is filled in key, path, note order, which is the argument order
        // addSubtitleTrack expects below.
        ArrayList<String> subtitles = new ArrayList<>(3);

        subtitles.add(selectedSub.key);
        subtitles.add(selectedSub.path);
        subtitles.add(selectedSub.note);

        String jsonString = gson.toJson(subtitles);
        ArrayList<String> orderedSubs = gson.fromJson(jsonString, new TypeCapture<ArrayList<String>>() {
        }.getType());

        // Rounds the count down to a multiple of three so the loop never reads past the end. For
        // example, 7 entries give 6 and build two tracks, and the last entry is dropped.
        int maxIndex = orderedSubs.size() % 3 == 0 ? orderedSubs.size() : orderedSubs.size() - (orderedSubs.size() % 3);

        // Entries are read in groups of three.
        for (int i = 0; i < maxIndex; i += 3) {
            addSubtitleTrack(
                    orderedSubs.get(i),
                    orderedSubs.get(i + 1),
                    orderedSubs.get(i + 2),
                    null
            );
        }
    }
}
