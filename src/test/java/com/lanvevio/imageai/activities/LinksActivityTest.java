/*
 * Tests LinksActivity, which lists playback servers in a WebView before playback. The activity
 * loads LINKS_PAGE, and when the page finishes it fills the page body with evaluateJavascript. The
 * page calls back through a JavaScript interface registered as "links", whose open method starts
 * PlayerActivity with the chosen server and the extras the activity was started with.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvevio.imageai.videoplayer.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LinksActivityTest {

    @Test
    public void listsTheServersAndATapOpensThePlayerOnIt() {
        // These are the extras a show episode arrives with. The test expects them to reach
        // PlayerActivity unchanged, except that server is replaced by the tapped one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinksActivity.class)
                .putExtra("type", "tvshow").putExtra("server", "number").putExtra("videoID", "1399")
                .putExtra("seasonNo", "2").putExtra("episodeNo", "5").putExtra("title", "Game of Thrones")
                .putExtra("castImageUrl", "https://image.example/got.jpg").putExtra("videoDate", "2011-04-17");
        LinksActivity activity = Robolectric.buildActivity(LinksActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);

        assertEquals(LinksActivity.LINKS_PAGE, web.getLastLoadedUrl());
        // Robolectric's WebView does not run pages, so onPageFinished is called by hand to trigger
        // the injection.
        web.getWebViewClient().onPageFinished(activity.webView, LinksActivity.LINKS_PAGE);
        String script = web.getLastEvaluatedJavascript();
        assertTrue(script.startsWith("document.body.innerHTML = '") && script.endsWith("';"));
        // 27 is the length of the prefix "document.body.innerHTML = '" and 2 drops the trailing
        // "';". What remains is the body of the JavaScript string literal.
        String html = script.substring(27, script.length() - 2);
        // Every single quote inside the HTML must be escaped; a bare one would end the string
        // literal early.
        assertFalse(html.replace("\\'", "").contains("'"));
        // The list reaches server10 and stops there, since server11 must not appear anywhere in
        // the script.
        assertTrue(html.replace("\\'", "'").contains("links.open('server10')"));
        assertFalse(script.contains("server11"));

        ((LinksActivity) web.getJavascriptInterface("links")).open("server3");
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("server3", player.getStringExtra("server"));
        assertEquals("tvshow", player.getStringExtra("type"));
        assertEquals("1399", player.getStringExtra("videoID"));
        assertEquals("2", player.getStringExtra("seasonNo"));
        assertEquals("5", player.getStringExtra("episodeNo"));
        assertEquals("Game of Thrones", player.getStringExtra("title"));
        // A start from this screen is never marked as coming from Continue Watching.
        assertFalse(player.getBooleanExtra("fromContinueWatching", false));
    }
}
