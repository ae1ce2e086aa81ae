package mi;

/**
 * One saved continue-watching entry: the title the player last showed, as the starters hand it
 * to PlayerActivity (all values as text, the way the player reads its extras).
 */
public class MovieInfo {

    private final String id;
    private final String type;
    private final String seasonNo;
    private final String episodeNo;
    private final String imdbId;
    private final String title;
    private final String castImageUrl;
    private final String videoDate;

    public MovieInfo(String id, String type, String seasonNo, String episodeNo, String imdbId,
                     String title, String castImageUrl, String videoDate) {
        this.id = id;
        this.type = type;
        this.seasonNo = seasonNo;
        this.episodeNo = episodeNo;
        this.imdbId = imdbId;
        this.title = title;
        this.castImageUrl = castImageUrl;
        this.videoDate = videoDate;
    }

    public String getId() {
        return id;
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
}
