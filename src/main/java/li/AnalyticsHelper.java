package li;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import mi.MovieInfo;

/**
 * The continue-watching store, kept on the device: the player records the title it shows
 * (logPlayerEvent) and each episode's play address (logPlayback); the detail screens read them
 * back. Only the members the show screens and the player call.
 */
public class AnalyticsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("continue_watching", Context.MODE_PRIVATE);
    }

    public static void logPlayerEvent(Context context, String videoId, String imdbId, String castImageUrl, String title,
                                      String videoDate, String videoCType, String seasonNo, String episodeNo) {
        MovieInfo info = new MovieInfo(videoId, videoCType, seasonNo, episodeNo, imdbId, title, castImageUrl, videoDate);
        prefs(context).edit().putString("info_" + videoCType + "_" + videoId, new Gson().toJson(info)).apply();
    }

    public static void logPlayback(Context context, String videoId, String seasonNo, String episodeNo, String type,
                                   String position, String duration, String url, String engine) {
        prefs(context).edit().putString("url_" + type + "_" + videoId + "_" + seasonNo + "_" + episodeNo, url).apply();
    }

    /** True when a title has been recorded for this id and type. */
    public static boolean hasCachedInfo(Context context, String id, String type) {
        return prefs(context).contains("info_" + type + "_" + id);
    }

    /** The recorded entry for this id and type, or null. */
    public static MovieInfo fetchMovieInfo(Context context, String id, String type) {
        String json = prefs(context).getString("info_" + type + "_" + id, null);
        return json == null ? null : new Gson().fromJson(json, MovieInfo.class);
    }

    /** The play address saved for this episode, or null. */
    public static String getPlayUrl(Context context, String id, String type, String seasonNo, String episodeNo) {
        return prefs(context).getString("url_" + type + "_" + id + "_" + seasonNo + "_" + episodeNo, null);
    }
}
