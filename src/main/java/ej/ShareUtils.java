/*
 * Wraps the text in an ACTION_SEND intent of type text/plain and always shows the chooser, with no
 * title.
 */
package ej;

import android.content.Context;
import android.content.Intent;

/** Shares a text through the system's share sheet. */
public class ShareUtils {

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The Context must be an Activity, because this intent carries no FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
