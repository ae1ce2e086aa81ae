/*
 * A plain holder that Gson fills from AnalyticsHelper's JSON records by matching field names to
 * property names, so renaming a field here or a property there leaves that value null.
 */
package mi;

/** One record of the continue-watching store (li.AnalyticsHelper): the title, and where and how it was played. */
public class MovieInfo {
    private String videoId;
    private String type;
    /**
     * Season and episode are null for movies; for shows they hold the numbers as decimal text,
     * which AnalyticsHelper parses to order episodes.
     */
    private String seasonNo;
    private String episodeNo;
    private String imdbId;
    private String title;
    private String castImageUrl;
    private String videoDate;
    private String url;
    private String playerType;
    private String seekPosition;
    private String duration;

    public String getVideoId() {
        return videoId;
    }

    public String getType() {
        return type;
    }

    public String getSeasonNo() {
        return seasonNo;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getTitle() {
        return title;
    }

    public String getCastImageUrl() {
        return castImageUrl;
    }

    public String getVideoDate() {
        return videoDate;
    }

    /** The address last played: an embed page ("webview") or a stream ("exoplayer"). */
    public String getUrl() {
        return url;
    }

    /** "webview" or "exoplayer". */
    public String getPlayerType() {
        return playerType;
    }

    /** The ExoPlayer position in milliseconds, as a decimal string; null for the web player. */
    public String getSeekPosition() {
        return seekPosition;
    }

    /**
     * Stored as text, as logPlayback received it; nothing in this class parses it.
     */
    public String getDuration() {
        return duration;
    }
}
