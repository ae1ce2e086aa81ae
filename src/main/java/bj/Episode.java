/*
 * Holds one episode as final fields that the constructor fills once and getters read back. Nothing
 * can change an instance after it is built.
 */
package bj;

/**
 * One episode of a season, as the episode screen lists it.
 */
public class Episode {

    private final int tvId;
    private final int episodeNumber;
    private final int seasonNo;
    private final String airDate;
    private final String title;
    private final String overview;
    private final String imageUrl;
    private final String backDrop;
    /**
     * The runtime is kept as text rather than a number, so the code that builds the episode
     * decides its formatting.
     */
    private final String runtime;

    /**
     * Three ints come first (tvId, episodeNumber, seasonNo), then six Strings. Swapping any two
     * values of the same type still compiles and silently stores them in the wrong fields.
     */
    public Episode(int tvId, int episodeNumber, int seasonNo, String airDate, String title,
                   String overview, String imageUrl, String backDrop, String runtime) {
        this.tvId = tvId;
        this.episodeNumber = episodeNumber;
        this.seasonNo = seasonNo;
        this.airDate = airDate;
        this.title = title;
        this.overview = overview;
        this.imageUrl = imageUrl;
        this.backDrop = backDrop;
        this.runtime = runtime;
    }

    public int getTvId() {
        return tvId;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public int getSeasonNo() {
        return seasonNo;
    }

    /** The air date as "dd MMMM yyyy", or "" when the API gave none. */
    public String getAirDate() {
        return airDate;
    }

    public String getTitle() {
        return title;
    }

    public String getOverview() {
        return overview;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRuntime() {
        return runtime;
    }
}
