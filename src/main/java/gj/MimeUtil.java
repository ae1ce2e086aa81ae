/*
 * Gives the player a content type for a stream address: PageScripts.forUrl decides, and MP4 covers
 * its null answer, so callers need no null check.
 */
package gj;

import com.google.android.exoplayer2.util.MimeTypes;

import scripts.PageScripts;

/** Guesses a stream's MIME type from its address; never null. */
public class MimeUtil {

    /** The stream type that PageScripts finds, or a progressive MP4 when the address tells none. */
    public static String guessMimeType(String url) {
        String mimeType = PageScripts.forUrl(url);
        return mimeType != null ? mimeType : MimeTypes.VIDEO_MP4;
    }
}
