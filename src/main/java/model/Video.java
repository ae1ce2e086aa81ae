/*
 * Gson copies four keys of one video entry into read-only strings; nothing here checks their
 * values, so telling trailers or sites apart is left to the code that reads them.
 */
package model;

import com.google.gson.annotations.SerializedName;

/** One TMDB video of a movie or show; for site "YouTube" the key is the YouTube video id. */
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
