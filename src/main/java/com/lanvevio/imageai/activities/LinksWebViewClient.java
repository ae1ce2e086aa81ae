/*
 * Watches page loads in a WebView for LinksActivity: when a load finishes at exactly the URL given
 * at construction, it runs the script LinksActivity supplies, and any load error is shown through
 * LinksActivity's message helper.
 */
package com.lanvevio.imageai.activities;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LinksWebViewClient extends WebViewClient {

    public final LinksActivity linksActivity;
    public final String targetUrl;

    public LinksWebViewClient(LinksActivity linksActivity, String targetUrl) {
        this.linksActivity = linksActivity;
        this.targetUrl = targetUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Run the activity's script once the target page has loaded
        if (url.equals(targetUrl)) {
            // The callback is null, so the script's result is discarded.
            view.evaluateJavascript(LinksActivity.getPageScript(linksActivity), null);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LinksActivity.showMessage(linksActivity, "WebView error: " + error.getDescription(), true);
    }
}
