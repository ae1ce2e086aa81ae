package model;

import com.google.gson.annotations.SerializedName;

/**
 * One TMDB video (trailer, teaser...) of a movie or show.
 */
public class Video {

    @SerializedName("key")
    private String key;

    @SerializedName("name")
    private String name;

    @SerializedName("site")
    private String site;

    @SerializedName("type")
    private String type;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }

    public String getType() {
        return type;
    }
}
