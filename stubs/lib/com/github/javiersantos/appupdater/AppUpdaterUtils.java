// Stand-in for AppUpdater's AppUpdaterUtils (com.github.javiersantos:AppUpdater, not served here):
// only the members the app calls. start() fetches the JSON feed
// {"latestVersion", "latestVersionCode", "releaseNotes" (a string or a list of lines), "url"} on a
// background thread and answers on the main thread; an update is available when the feed's
// version code is above the installed one.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.pm.PackageInfoCompat;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class AppUpdaterUtils {

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.JSON;
    private String updateJsonUrl;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    /**
     * The source is only stored here: start always reads the JSON feed, whereas AppUpdater's class
     * uses this setting to choose where it looks for an update.
     */
    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils setUpdateJSON(String url) {
        this.updateJsonUrl = url;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body;
            try (InputStream in = new URL(updateJsonUrl).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                body = out.toString("UTF-8");
            } catch (Exception e) {
                main.post(() -> listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE));
                return;
            }
            try {
                JSONObject feed = new JSONObject(body);
                JSONArray lines = feed.optJSONArray("releaseNotes");
                StringBuilder notes = new StringBuilder(lines == null ? feed.optString("releaseNotes") : "");
                for (int i = 0; lines != null && i < lines.length(); i++) {
                    notes.append(i > 0 ? "\n" : "").append(lines.getString(i));
                }
                Update update = new Update(feed.getString("latestVersion"), feed.getInt("latestVersionCode"),
                        notes.toString(), new URL(feed.getString("url")));
                boolean available = update.getLatestVersionCode() > installedVersionCode();
                main.post(() -> listener.onSuccess(update, available));
            } catch (Exception e) {
                main.post(() -> listener.onFailed(AppUpdaterError.JSON_ERROR));
            }
        }).start();
    }

    private long installedVersionCode() throws Exception {
        return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
    }
}
