/*
 * Carries one season together with a copy of its show's name, poster and backdrop, so a single
 * instance has everything the episode screen needs. All fields are final and only the constructor
 * sets them.
 */
package bj;

/**
 * One season of a TV show, as the show screen lists it and hands it to the episode screen.
 */
public class Season {

    private final int showId;
    private final int seasonId;
    private final int seasonEpisodes;
    private final String seasonName;
    private final String seasonDate;
    private final String seasonPoster;
    private final int seasonNumber;
    /**
     * The show's own values are repeated in every season of that show, so a show with 5 seasons
     * yields 5 copies of the same name, poster and backdrop.
     */
    private final String showName;
    private final String showPoster;
    private final String showBackdrop;

    /**
     * The parameter order mixes types: three ints, three season Strings, seasonNumber, then the
     * three show Strings. Swapping seasonId with seasonEpisodes, or two adjacent Strings, compiles
     * without error.
     */
    public Season(int showId, int seasonId, int seasonEpisodes, String seasonName, String seasonDate,
                  String seasonPoster, int seasonNumber, String showName, String showPoster, String showBackdrop) {
        this.showId = showId;
        this.seasonId = seasonId;
        this.seasonEpisodes = seasonEpisodes;
        this.seasonName = seasonName;
        this.seasonDate = seasonDate;
        this.seasonPoster = seasonPoster;
        this.seasonNumber = seasonNumber;
        this.showName = showName;
        this.showPoster = showPoster;
        this.showBackdrop = showBackdrop;
    }

    public int getShowId() {
        return showId;
    }

    public int getSeasonEpisodes() {
        return seasonEpisodes;
    }

    public String getSeasonName() {
        return seasonName;
    }

    /** The air date as "dd MMMM yyyy", or "" when the API gave none. */
    public String getSeasonDate() {
        return seasonDate;
    }

    public String getSeasonPoster() {
        return seasonPoster;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowPoster() {
        return showPoster;
    }

    public String getShowBackdrop() {
        return showBackdrop;
    }
}
