/*
 * Wraps the private SharedPreferences file "session"; being logged in means only that an
 * access_token string is stored there.
 */
package ej;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved sign-in (Trakt) session, which the sign-in screen (TraktLoginActivity, a stand-in for
 * the service) stores when the user signs in.
 */
public class PlayerHelper {

    private final SharedPreferences session;

    public PlayerHelper(Context context) {
        session = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void saveSession(String accessToken) {
        // Saving null removes the key, so the user then counts as logged out, while any non-null
        // token, even an empty one, counts as signed in. apply writes in the background, but
        // isLoggedIn sees the new value at once.
        session.edit().putString("access_token", accessToken).apply();
    }

    public boolean hasSavedSession() {
        return session.getString("access_token", null) != null;
    }

    public boolean isLoggedIn() {
        return hasSavedSession();
    }
}
