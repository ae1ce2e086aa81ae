package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.view.View;
import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    private void loadServerUrls(View v) {
        // Stream URLs per server for a TV show episode
        Map<String, String> urlMap = new HashMap<>();

        // For a tvshow the key picks the query layout. Here episodes "123", seasonTitle "2" and
        // seasonUrl "5" give prefix + "123&season=2&episode=5".
        urlMap.put("server1", base64UrlField12 + episodes + "&season=" + seasonTitle + "&episode=" + seasonUrl);
        urlMap.put("server2", base64UrlField13 + title + "&server_name=vcu");
        urlMap.put("server3", base64UrlField14 + episodes + "-" + seasonTitle + "-" + seasonUrl);
        urlMap.put("server4", base64UrlField15 + episodes + seasonTitle + "-" + seasonUrl);
        urlMap.put("server5", base64UrlField16 + title + "&season=" + seasonTitle + "&episode=" + seasonUrl);
        urlMap.put("server6", base64UrlField17 + episodes + "&season=" + seasonTitle + "&episode=" + seasonUrl);
        urlMap.put("server7", base64UrlField18 + episodes + "/" + seasonTitle + "/" + seasonUrl);
        urlMap.put("server8", base64UrlField19 + episodes + "&s=" + seasonTitle + "&e=" + seasonUrl);
        urlMap.put("server9", base64UrlField20 + episodes + "-" + seasonTitle + '-' + seasonUrl);
        urlMap.put("server10", base64UrlField21 + episodes);

        // Stream URLs per server for a movie
        Map<String, String> urlMap2 = new HashMap<>();

        // Movie keys run to server11, while tvshow keys stop at server10.
        urlMap2.put("server1", base64UrlField7 + episodes);
        urlMap2.put("server2", base64UrlField2 + title);
        urlMap2.put("server3", base64UrlField3 + title + "&server_name=vcu");
        urlMap2.put("server4", base64UrlField4 + episodes);
        urlMap2.put("server5", base64UrlField5 + episodes);
        urlMap2.put("server6", base64UrlField6 + title);
        urlMap2.put("server7", base64UrlField1 + episodes);
        urlMap2.put("server8", base64UrlField8 + episodes);
        urlMap2.put("server9", base64UrlField9 + episodes);
        urlMap2.put("server10", base64UrlField10 + episodes);
        urlMap2.put("server11", base64UrlField11 + episodes);

        // The type check ignores case and needs a non-null baseUrl. A type other than "tvshow" or
        // "movie", or a key missing from that type's map (for example "server11" for a tvshow),
        // falls back to backDrop.
        if (baseUrl.equalsIgnoreCase("tvshow") && urlMap.containsKey(apiKeySuffix)) {
            loadUrl(urlMap.get(apiKeySuffix), true);
        } else if (baseUrl.equalsIgnoreCase("movie") && urlMap2.containsKey(apiKeySuffix)) {
            loadUrl(urlMap2.get(apiKeySuffix), true);
        } else loadUrl(backDrop, true);
    }
}
