package li;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import mi.MovieInfo;

/**
 * The continue-watching store, kept on the device: the player records what it plays and where
 * (logPlayerEvent, logPlayback); the detail screens read the saved entry and its play address.
 * Minimal version for the detail screens; the player's issue owns this class.
 */
public class AnalyticsHelper {

    private static final String PREFS_NAME = "continue_watching";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void logPlayerEvent(Context context, String videoId, String imdbId, String castImageUrl, String title,
                                      String videoDate, String videoCType, String seasonNo, String episodeNo) {
        MovieInfo entry = new MovieInfo(videoId, videoCType, seasonNo, episodeNo, imdbId, title, castImageUrl, videoDate);
        prefs(context).edit().putString("item_" + videoCType + "_" + videoId, new Gson().toJson(entry)).apply();
    }

    public static void logPlayback(Context context, String videoId, String seasonNo, String episodeNo, String type,
                                   String position, String duration, String url, String engine) {
        Map<String, String> playback = new LinkedHashMap<>();
        playback.put("url", url);
        playback.put("position", position);
        playback.put("duration", duration);
        playback.put("engine", engine);
        prefs(context).edit().putString(playKey(videoId, type, seasonNo, episodeNo), new Gson().toJson(playback)).apply();
    }

    public static boolean hasCachedInfo(Context context, String id, String type) {
        return prefs(context).contains("item_" + type + "_" + id);
    }

    public static MovieInfo fetchMovieInfo(Context context, String id, String type) {
        String json = prefs(context).getString("item_" + type + "_" + id, null);
        return json == null ? null : new Gson().fromJson(json, MovieInfo.class);
    }

    /** The address last played for this title, or null. */
    public static String getPlayUrl(Context context, String id, String type, String seasonNo, String episodeNo) {
        String json = prefs(context).getString(playKey(id, type, seasonNo, episodeNo), null);
        return json == null ? null : (String) new Gson().fromJson(json, Map.class).get("url");
    }

    private static String playKey(String id, String type, String seasonNo, String episodeNo) {
        return "play_" + type + "_" + id + "_" + seasonNo + "_" + episodeNo;
    }
}
