/*
 * Gson reads the answer's results array into videos, which is null when that key is absent.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The TMDB videos of a movie or show. */
public class VideoResponse {

    @SerializedName("results")
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }
}
