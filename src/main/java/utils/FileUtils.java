/*
 * initCache must run first to set the cache folder; getPathFromUri then copies a document's bytes
 * there through the content resolver and returns a file Uri for the copy.
 */
package utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Turns a picked document into a local file that the player can read. */
public class FileUtils {

    private static File cacheDir;

    /** The folder for picked files, in the app's cache. */
    public static void initCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "picked");
        cacheDir.mkdirs();
    }

    /** Copies the document into the cache folder and gives the copy's file Uri; null when it cannot be read. */
    public static Uri getPathFromUri(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        // Only the final name is kept, so a last segment such as primary:Movies/a.mp4 becomes
        // a.mp4; documents with the same name share one copy, which REPLACE_EXISTING overwrites.
        File copy = new File(cacheDir, name == null ? "picked" : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
            // Callers must handle null; a partly written copy can remain in the folder.
            return null;
        }
        return Uri.fromFile(copy);
    }
}
