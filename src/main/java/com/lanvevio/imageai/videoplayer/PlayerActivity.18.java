package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    public final void setupWebPlayer() {
        if (null != helper) releasePlayer();
        loadingProgress.setVisibility(View.VISIBLE);
        WebSettings ws = webView.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportMultipleWindows(true);
        ws.setDomStorageEnabled(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Safari/537.36");
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(false);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setInitialScale(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowUniversalAccessFromFileURLs(false);
        webView.setOnTouchListener((v, e) -> onTouchImmersive(v, e));
        if (!isFullscreen) {
            // Player URLs per server name, for episodes and for movies
            Map<String, String> tvList = new HashMap<>();
            tvList.put("server1", base64UrlField12 + apiBase + "&season=" + seasonTitle + "&episode=" + seasonUrl);
            tvList.put("server2", base64UrlField13 + title + "&server_name=vcu");
            tvList.put("server3", base64UrlField14 + apiBase + "-" + seasonTitle + "-" + seasonUrl);
            tvList.put("server4", base64UrlField15 + apiBase + seasonTitle + "-" + seasonUrl);
            tvList.put("server5", base64UrlField16 + title + "&season=" + seasonTitle + "&episode=" + seasonUrl);
            tvList.put("server6", base64UrlField17 + apiBase + "&season=" + seasonTitle + "&episode=" + seasonUrl);
            tvList.put("server7", base64UrlField18 + apiBase + "/" + seasonTitle + "/" + seasonUrl);
            tvList.put("server8", base64UrlField19 + apiBase + "&s=" + seasonTitle + "&e=" + seasonUrl);
            tvList.put("server9", base64UrlField20 + apiBase + "-" + seasonTitle + "-" + seasonUrl);
            tvList.put("server10", base64UrlField21 + apiBase);
            Map<String, String> movieList = new HashMap<>();
            movieList.put("server1", base64UrlField7 + apiBase);
            movieList.put("server2", base64UrlField2 + title);
            movieList.put("server3", base64UrlField3 + title + "&server_name=vcu");
            movieList.put("server4", base64UrlField4 + apiBase);
            movieList.put("server5", base64UrlField5 + apiBase);
            movieList.put("server6", base64UrlField6 + title);
            movieList.put("server7", base64UrlField1 + apiBase);
            movieList.put("server8", base64UrlField8 + apiBase);
            movieList.put("server9", base64UrlField9 + apiBase);
            movieList.put("server10", base64UrlField10 + apiBase);
            movieList.put("server11", base64UrlField11 + apiBase);

            if (baseUrl.equalsIgnoreCase("tvshow") && tvList.containsKey(apiKeySuffix)) {
                loadUrl(tvList.get(apiKeySuffix), false);
            } else if (baseUrl.equalsIgnoreCase("movie") && movieList.containsKey(apiKeySuffix)) {
                loadUrl(movieList.get(apiKeySuffix), false);
            } else {
                loadUrl(backDrop, false);
            }
        }
    }
}
