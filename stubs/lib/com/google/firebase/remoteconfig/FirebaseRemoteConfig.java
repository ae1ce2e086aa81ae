// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): only
// the members the app calls. fetchAndActivate() fetches a flat JSON object of key/values from the
// address in the system property imageai.remoteconfig.url; with no address set the fetch fails,
// and the values stay as they were (empty at first: "" and false, as the real defaults).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> active = new HashMap<>();
    private volatile long fetchTimeoutInSeconds = 60L;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        fetchTimeoutInSeconds = settings.getFetchTimeoutInSeconds();
        return Tasks.forResult(null);
    }

    /** Fetches the values and makes them active; the result is true when they changed. */
    public Task<Boolean> fetchAndActivate() {
        // Every call fetches from the address, while the real client answers from its cache until
        // the minimum fetch interval has passed, twelve hours by default.
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        String address = System.getProperty("imageai.remoteconfig.url");
        if (address == null) {
            result.setException(new IOException("No remote config address set"));
            return result.getTask();
        }
        new Thread(() -> {
            try {
                Map<String, String> fetched = fetch(address);
                boolean changed = !fetched.equals(active);
                active = fetched;
                result.setResult(changed);
            } catch (Exception e) {
                result.setException(e);
            }
        }).start();
        return result.getTask();
    }

    private Map<String, String> fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        int timeout = (int) (fetchTimeoutInSeconds * 1000);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject values = new JSONObject(body.toString("UTF-8"));
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, values.getString(key));
            }
            return fetched;
        } finally {
            connection.disconnect();
        }
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }
}
