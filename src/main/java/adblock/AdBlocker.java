/*
 * Decides from a URL's host whether a request goes to a listed ad host or one of its subdomains,
 * and supplies an empty response to return in place of the real one.
 */
package adblock;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Tells ad and pop-up requests of the web player apart, and answers them with nothing. */
public class AdBlocker {

    /** Ad-serving hosts; a request to one of them, or to a subdomain of one, is blocked. */
    static final Set<String> AD_HOSTS = new HashSet<>(Arrays.asList(
            "doubleclick.net", "googlesyndication.com", "googleadservices.com", "google-analytics.com",
            "adservice.google.com", "adnxs.com", "popads.net", "popcash.net", "propellerads.com",
            "exoclick.com", "juicyads.com", "adsterra.com", "onclickads.net", "mgid.com",
            "taboola.com", "outbrain.com", "revcontent.com", "zedo.com", "adform.net", "hilltopads.net"));

    public static boolean isBlocked(String url) {
        // A null URL, or one that parses without a host, is never blocked.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        // Strips leading labels until a listed host is found. For example, ads.g.doubleclick.net
        // becomes g.doubleclick.net and then doubleclick.net, which is in the set. A host such as
        // example.com reaches com, has no dot left, and is allowed.
        while (!AD_HOSTS.contains(host)) {
            int dot = host.indexOf('.');
            if (dot < 0) {
                return false;
            }
            host = host.substring(dot + 1);
        }
        return true;
    }

    /** An empty answer, so a blocked request loads nothing. */
    public static WebResourceResponse createEmptyResponse() {
        // A new stream is made on every call, because a response's stream can be read only once.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
