/*
 * Classifies an address in two steps: ExoPlayer's inference from the URI covers the adaptive
 * formats, and otherwise the path's extension is looked up in the platform MIME table and kept
 * only if it is a video type.
 */
package scripts;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

/** Tells which of the addresses a web page requests is a playable stream. */
public class PageScripts {

    /**
     * The MIME type of the address when it is a playable stream: HLS (m3u8), DASH (mpd),
     * SmoothStreaming (ism) or a progressive video file; null for anything else.
     */
    public static String forUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String adaptive = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri));
        if (adaptive != null) {
            return adaptive;
        }
        String path = uri.getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // The last dot anywhere in the path is used and the extension is lower-cased, so a path
        // ending in clip.MP4 looks up mp4; a path with no dot gives null.
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
        return MimeTypes.isVideo(type) ? type : null;
    }
}
