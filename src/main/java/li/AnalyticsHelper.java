/*
 * Keeps one JSON record per title, or per episode of a show, in the watch_history preferences
 * under the key type/id/season/episode. Both write methods load the stored record through record,
 * overwrite only their own fields and pass it to save, which stamps lastPlayed and writes it back.
 * The player's two calls therefore merge into one record whatever their order. The read methods
 * parse records into mi.MovieInfo: resolve and getPlayUrl by exact key, fetchMovieInfo and
 * hasProgress by title prefix, getRecentItems over the whole store sorted by lastPlayed.
 */
package li;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mi.MovieInfo;

/**
 * The continue-watching store, kept on the device: one record per title (and per episode) in the
 * "watch_history" preferences, as JSON. The player writes it (what was opened, and where and how it
 * was played); the resume read side gives the record back.
 */
public class AnalyticsHelper {

    /**
     * Package-visible, as is key, so code in this package can read the same store.
     */
    static final String PREFS = "watch_history";

    private static final Gson GSON = new Gson();

    /** Records the title the player opened, with what the detail screens need to start it again. */
    public static void logPlayerEvent(Context context, String videoId, String imdbId, String castImageUrl, String title,
                                      String videoDate, String type, String seasonNo, String episodeNo) {
        JsonObject record = record(context, videoId, type, seasonNo, episodeNo);
        record.addProperty("imdbId", imdbId);
        record.addProperty("castImageUrl", castImageUrl);
        record.addProperty("title", title);
        record.addProperty("videoDate", videoDate);
        save(context, record);
    }

    /** Records where and how the title was played: the address, the engine and, for ExoPlayer, the position. */
    public static void logPlayback(Context context, String videoId, String seasonNo, String episodeNo, String type,
                                   String seekPosition, String duration, String url, String playerType) {
        JsonObject record = record(context, videoId, type, seasonNo, episodeNo);
        record.addProperty("seekPosition", seekPosition);
        record.addProperty("duration", duration);
        record.addProperty("url", url);
        record.addProperty("playerType", playerType);
        save(context, record);
    }

    /** The saved record of the title (or episode), or null when it was never played. */
    public static MovieInfo resolve(Context context, String videoId, String type, String seasonNo, String episodeNo) {
        String json = prefs(context).getString(key(videoId, type, seasonNo, episodeNo), null);
        return json == null ? null : GSON.fromJson(json, MovieInfo.class);
    }

    // The read side of the detail and episode screens: saved progress of a title, its record, its address.

    /** True when the player recorded this title or, for a show, any of its episodes. */
    public static boolean hasProgress(Context context, String id, String type) {
        return fetchMovieInfo(context, id, type) != null;
    }

    /**
     * The record of this title; for a show, that of its furthest episode recorded (highest season,
     * then episode). Null when none.
     */
    public static MovieInfo fetchMovieInfo(Context context, String id, String type) {
        MovieInfo furthest = null;
        for (String key : prefs(context).getAll().keySet()) {
            // The trailing slash keeps title 12 from matching the keys of title 123.
            if (!key.startsWith(type + "/" + id + "/")) continue;
            MovieInfo record = GSON.fromJson(prefs(context).getString(key, null), MovieInfo.class);
            // A movie's record has no season and scores 0, so its single record is kept; for shows
            // season 2 episode 5 scores 200005 and beats season 1 episode 12 at 100012.
            if (furthest == null || episodeOrder(record) > episodeOrder(furthest)) furthest = record;
        }
        return furthest;
    }

    /** The address last played for this title (or episode), or null. */
    public static String getPlayUrl(Context context, String id, String type, String seasonNo, String episodeNo) {
        MovieInfo record = resolve(context, id, type, seasonNo, episodeNo);
        return record == null ? null : record.getUrl();
    }

    private static long episodeOrder(MovieInfo record) {
        // Season times 100000 plus episode keeps the season first as long as episode numbers stay
        // below 100000.
        return record.getSeasonNo() == null ? 0 : Long.parseLong(record.getSeasonNo()) * 100000 + Long.parseLong(record.getEpisodeNo());
    }

    private static JsonObject record(Context context, String videoId, String type, String seasonNo, String episodeNo) {
        String json = prefs(context).getString(key(videoId, type, seasonNo, episodeNo), null);
        // Starting from the stored record is what lets a later call keep the fields an earlier one
        // wrote.
        JsonObject record = json == null ? new JsonObject() : GSON.fromJson(json, JsonObject.class);
        record.addProperty("videoId", videoId);
        record.addProperty("type", type);
        // addProperty stores a null season or episode as JSON null, which string turns back into
        // null.
        record.addProperty("seasonNo", seasonNo);
        record.addProperty("episodeNo", episodeNo);
        return record;
    }

    private static void save(Context context, JsonObject record) {
        // The key is rebuilt from the record's own fields, so it matches the one record read from;
        // for a movie with id 7 it is movie/7/null/null.
        String key = key(string(record, "videoId"), string(record, "type"), string(record, "seasonNo"), string(record, "episodeNo"));
        // When it was last played: continue watching lists the most recent first.
        record.addProperty("lastPlayed", System.currentTimeMillis());
        // apply writes to disk in the background; a read right after already sees the new value in
        // the in-memory preferences.
        prefs(context).edit().putString(key, GSON.toJson(record)).apply();
    }

    private static String string(JsonObject record, String name) {
        return record.has(name) && !record.get(name).isJsonNull() ? record.get(name).getAsString() : null;
    }

    static String key(String videoId, String type, String seasonNo, String episodeNo) {
        return type + "/" + videoId + "/" + seasonNo + "/" + episodeNo;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // Continue watching: the records, most recent first, and clearing them.

    /** The records, the last played first; without episodes, only the latest record of each title. */
    public static List<MovieInfo> getRecentItems(Context context, boolean episodes) {
        List<JsonObject> records = new ArrayList<>();
        for (Object json : prefs(context).getAll().values()) {
            // save writes every entry as JSON text, so each value casts to String.
            records.add(GSON.fromJson((String) json, JsonObject.class));
        }
        records.sort((a, b) -> Long.compare(b.get("lastPlayed").getAsLong(), a.get("lastPlayed").getAsLong()));
        List<MovieInfo> items = new ArrayList<>();
        Set<String> titles = new HashSet<>();
        for (JsonObject record : records) {
            // Without episodes, the set keeps the first, most recent record of each type/id pair:
            // if episode 5 was played after episode 4, only episode 5 appears.
            if (episodes || titles.add(string(record, "type") + "/" + string(record, "videoId"))) {
                // Converted from the parsed tree, so lastPlayed, which has no field in MovieInfo,
                // is dropped.
                items.add(GSON.fromJson(record, MovieInfo.class));
            }
        }
        return items;
    }

    /** Forgets every record. */
    public static void clearRecentItems(Context context) {
        prefs(context).edit().clear().apply();
    }
}
