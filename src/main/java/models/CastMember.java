/*
 * Gson copies a cast entry's name, character and profile path into these strings; missing keys
 * leave null, and the getters return the values unchanged with no defaults.
 */
package models;

import com.google.gson.annotations.SerializedName;

/** One entry of the cast list of TMDB credits. */
public class CastMember {

    @SerializedName("name")
    private String name;
    @SerializedName("character")
    private String character;
    @SerializedName("profile_path")
    private String profilePath;

    public String getName() {
        return name;
    }

    public String getCharacter() {
        return character;
    }

    public String getProfilePath() {
        return profilePath;
    }
}
