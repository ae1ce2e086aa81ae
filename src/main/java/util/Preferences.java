/*
 * Plain static flags held in memory for the life of the process; they all start false, and nothing
 * here saves them.
 */
package util;

import android.os.Environment;

import java.io.File;

/** Runtime state of the start-up gates, and the storage root of the app folder. */
public class Preferences {

    public static boolean locationFilterActive;
    public static boolean countryAccessGranted;
    public static boolean locationFilterBypassed;
    public static boolean accessGranted;
    public static boolean licenseValid;
    // Set when a detail screen has bound its watchlist button.
    public static boolean hasLoadedFavorites;

    /**
     * Returns the shared external storage root, not an app-specific folder.
     */
    public static File getStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
