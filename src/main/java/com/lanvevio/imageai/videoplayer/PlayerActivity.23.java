package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import adblock.AdBlocker;
import base.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

	// Tracks page state and blocks requests to URLs the blocker rejects, caching each verdict per URL.
	public class PlayerWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			PlayerActivity.getProgressBar(PlayerActivity.this).setVisibility(View.GONE);
			PlayerActivity.getControlsLayout(PlayerActivity.this).setVisibility(View.VISIBLE);
			PlayerActivity.setWebView(PlayerActivity.this, view);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			PlayerActivity.getProgressBar(PlayerActivity.this).setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);

			// Hides the spinner so a failed load does not leave it showing.
			PlayerActivity.getProgressBar(PlayerActivity.this).setVisibility(View.GONE);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			String url = request.getUrl().toString();
			boolean allow;

			// Each URL is checked against the blocker only once; later requests reuse the stored
			// verdict, so the map gains one entry per distinct URL.
			if (!PlayerActivity.getSettingsMap(PlayerActivity.this).containsKey(url)) {
				allow = AdBlocker.isBlocked(url);
				PlayerActivity.getSettingsMap(PlayerActivity.this).put(url, allow);
			} else {
				allow = PlayerActivity.getSettingsMap(PlayerActivity.this).get(url);
			}

			if (PlayerActivity.isFullscreen(PlayerActivity.this)) {
				PlayerActivity.loadWebPage(PlayerActivity.this, url, view);
			}

			PlayerActivity.setWebView(PlayerActivity.this, view);
			// A true verdict answers with the blocker's empty response, so that resource never
			// loads; otherwise WebView fetches it normally. This callback runs on a WebView
			// background thread, not the UI thread.
			return allow ? AdBlocker.createEmptyResponse() : super.shouldInterceptRequest(view, request);
		}

		/**
		 * Older string-based overload; it applies the same cache, fullscreen hand-off and verdict
		 * as the request-based one.
		 */
		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			boolean allow;

			if (!PlayerActivity.getSettingsMap(PlayerActivity.this).containsKey(url)) {
				allow = AdBlocker.isBlocked(url);
				PlayerActivity.getSettingsMap(PlayerActivity.this).put(url, allow);
			} else {
				allow = PlayerActivity.getSettingsMap(PlayerActivity.this).get(url);
			}

			if (PlayerActivity.isFullscreen(PlayerActivity.this)) {
				PlayerActivity.loadWebPage(PlayerActivity.this, url, view);
			}

			PlayerActivity.setWebView(PlayerActivity.this, view);
			return allow ? AdBlocker.createEmptyResponse() : super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			if (PlayerActivity.isFullscreen(PlayerActivity.this)) {
				PlayerActivity.loadWebPage(PlayerActivity.this, url, view);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (PlayerActivity.isFullscreen(PlayerActivity.this)) {
				PlayerActivity.loadWebPage(PlayerActivity.this, url, view);
			}

			// Returning false lets the WebView load the URL itself.
			return false;
		}
	}

	// Silently dismisses all JavaScript dialogs.
	public static class VideoChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Cancelling settles the dialog as dismissed, and returning true stops WebView from
			// showing its own.
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			result.cancel();
			return true;
		}
	}
}
