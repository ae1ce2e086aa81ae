/*
 * An immutable holder of three strings, built only through create because the constructor is
 * private; the fields are public and final, so readers use them directly.
 */
package model;

/** A stream found on a page: its address, its MIME type and the page it came from. */
public class VideoInfo {
    public final String url;
    public final String mimeType;
    public final String pageUrl;

    private VideoInfo(String url, String mimeType, String pageUrl) {
        this.url = url;
        this.mimeType = mimeType;
        this.pageUrl = pageUrl;
    }

    public static VideoInfo create(String url, String mimeType, String pageUrl) {
        return new VideoInfo(url, mimeType, pageUrl);
    }
}
