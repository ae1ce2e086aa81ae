/*
 * Reads the title's extras from its intent, then loads LINKS_PAGE into a JavaScript-enabled
 * WebView whose client is given this activity and that page. getPageScript produces the script
 * that fills the page with one button per server. A button calls open through the "links"
 * interface, which starts PlayerActivity with the same extras plus the chosen server name.
 */
package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanvevio.imageai.R;
import com.lanvevio.imageai.videoplayer.PlayerActivity;

import base.BaseActivity;

/**
 * The servers of a title: a page listing the numbered servers the player knows for its type; a tap
 * opens the player on that server with the title's extras.
 */
public class LinksActivity extends BaseActivity {

    /** The page the list is drawn into, by the script, once it has loaded. */
    public static final String LINKS_PAGE = "about:blank";

    /**
     * Each extra is read as a String and is null when the caller left it out. open passes all of
     * them on to the player unchanged.
     */
    public String type, videoId, imdbId, title, castImageUrl, videoDate, seasonNo, episodeNo;
    public WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_links);
        type = getIntent().getStringExtra("type");
        videoId = getIntent().getStringExtra("videoID");
        imdbId = getIntent().getStringExtra("imdbID");
        title = getIntent().getStringExtra("title");
        castImageUrl = getIntent().getStringExtra("castImageUrl");
        videoDate = getIntent().getStringExtra("videoDate");
        seasonNo = getIntent().getStringExtra("seasonNo");
        episodeNo = getIntent().getStringExtra("episodeNo");

        webView = findViewById(R.id.linksWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The name "links" is the object that the buttons' onclick handlers call, so it must match
        // the text built in getPageScript.
        webView.addJavascriptInterface(this, "links");
        webView.setWebViewClient(new LinksWebViewClient(this, LINKS_PAGE));
        // The page is loaded last, after the interface and client are in place, so the client
        // already sees the first load.
        webView.loadUrl(LINKS_PAGE);
    }

    /** The player knows server1 to server10 for an episode, and server1 to server11 for a movie. */
    public static String getPageScript(LinksActivity activity) {
        // Any type other than "tvshow" (case ignored), including null, counts as a movie: "tvshow"
        // gives 10 buttons, while "movie" or a missing type gives 11.
        int servers = "tvshow".equalsIgnoreCase(activity.type) ? 10 : 11;
        StringBuilder html = new StringBuilder();
        for (int i = 1; i <= servers; i++) {
            // The quotes are written as \' because the markup ends up inside a single-quoted
            // JavaScript string. For i = 3 the page gets a button labelled Server 3 whose handler
            // calls links.open('server3').
            html.append("<p><button onclick=\"links.open(\\'server").append(i).append("\\')\">Server ").append(i).append("</button></p>");
        }
        // Returns a JavaScript statement, not HTML, that replaces the whole body at once, so it
        // has to be evaluated inside the loaded page.
        return "document.body.innerHTML = '" + html + "';";
    }

    /**
     * Takes the activity as a parameter rather than using this, so code outside the activity can
     * call it. longToast picks LENGTH_LONG over LENGTH_SHORT.
     */
    public static void showMessage(LinksActivity activity, String message, boolean longToast) {
        Toast.makeText(activity, message, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A tap on a server of the page. */
    @JavascriptInterface
    public void open(String server) {
        // JavaScript interface methods are called on a WebView background thread, so the intent is
        // built and started on the UI thread.
        runOnUiThread(() -> {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("server", server);
            intent.putExtra("videoID", videoId);
            intent.putExtra("seasonNo", seasonNo);
            intent.putExtra("episodeNo", episodeNo);
            intent.putExtra("imdbID", imdbId);
            intent.putExtra("title", title);
            intent.putExtra("videoCType", type);
            intent.putExtra("castImageUrl", castImageUrl);
            intent.putExtra("videoDate", videoDate);
            startActivity(intent);
        });
    }
}
