package models;

import com.google.gson.annotations.SerializedName;

/**
 * One member of a TMDB cast list.
 */
public class CastMember {

    @SerializedName("name")
    private String name;

    @SerializedName("profile_path")
    private String profilePath;

    public String getName() {
        return name;
    }

    public String getProfilePath() {
        return profilePath;
    }
}
