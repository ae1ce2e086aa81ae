package ej;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved sign-in (Trakt) session. Sign-in itself is not rebuilt (TraktLoginActivity is a
 * stand-in screen), so nothing in the app stores a session; only a test's own call does.
 */
public class PlayerHelper {

    private final SharedPreferences session;

    public PlayerHelper(Context context) {
        session = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean hasSavedSession() {
        return session.getString("access_token", null) != null;
    }

    public boolean isLoggedIn() {
        return hasSavedSession();
    }
}
