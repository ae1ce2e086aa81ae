/*
 * Gson fills each field from the capitalised key in its annotation, and the values are read only
 * through getters.
 */
package dj;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/** One result of the subtitle search by IMDb id. */
public class SubtitleInfo {
    @SerializedName("SubFileName")
    private String subFileName;
    @SerializedName("SubFormat")
    private String subFormat;
    @SerializedName("LanguageName")
    private String languageName;
    @SerializedName("ZipDownloadLink")
    private String zipDownloadLink;
    @SerializedName("SubHD")
    private String subHD;
    @SerializedName("SubEncoding")
    private String subEncoding;

    public String getSubFileName() {
        return subFileName;
    }

    public String getSubFormat() {
        return subFormat;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getZipDownloadLink() {
        return zipDownloadLink;
    }

    public String getSubHD() {
        return subHD;
    }

    public String getSubEncoding() {
        return subEncoding;
    }

    /** Results with the same file, language and format are the same subtitle. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof SubtitleInfo)) return false;
        SubtitleInfo that = (SubtitleInfo) o;
        return Objects.equals(subFileName, that.subFileName) && Objects.equals(languageName, that.languageName)
                && Objects.equals(subFormat, that.subFormat);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal results share a hash. A
        // HashSet therefore keeps only the first of several results that differ only in link, HD
        // flag or encoding. Changing one of the two methods without the other breaks hash-based
        // collections.
        return Objects.hash(subFileName, languageName, subFormat);
    }
}
