/*
 * Gson copies a logo entry's file path and language code into these strings; a key missing from
 * the entry leaves its field null.
 */
package model;

import com.google.gson.annotations.SerializedName;

/** One logo image of a movie, with its language. */
public class MovieLogo {

    @SerializedName("file_path")
    private String filePath;
    @SerializedName("iso_639_1")
    private String iso6391;

    public String getFilePath() {
        return filePath;
    }

    public String getIso6391() {
        return iso6391;
    }
}
