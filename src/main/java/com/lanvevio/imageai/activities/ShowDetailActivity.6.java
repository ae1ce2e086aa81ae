package com.lanvevio.imageai.activities;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;
import com.lanvevio.imageai.R;
import favorites.FavoritesManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import share.ShareUtils;
import ui.BaseActivity;

public class ShowDetailActivity extends BaseActivity {

    /**
     * Convert the input date string into the format required to be displayed to the user
     * @param inputDateString The input date, of form yyyy-mm-dd
     * @return The output date, of form dd MMMM yyyy
     */
    public static String formatDate(String inputDateString) {
        // A new formatter per call keeps this static method from sharing SimpleDateFormat state,
        // which is not thread-safe.
        SimpleDateFormat dateFormatIn = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormatIn.parse(inputDateString);
            // The same formatter is reused: after parsing, only its pattern changes, so the month
            // name comes out in the default locale's language.
            dateFormatIn.applyPattern("dd MMMM yyyy");
            return dateFormatIn.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable input yields an empty string rather than null, so callers can display the
            // result directly.
            return "";
        }
    }

    /**
     * Handle clicks on the back icon, just go back
     * @param toolbar_back Navigate icon
     */
    private void onBackClick(View toolbar_back) {
        onBackPressed();
    }

    /**
     * Handle clicks on the play icon, start playback
     * @param play Play icon
     */
    private void onPlayClick(View play) {
        // If data is loaded, play it
        if (hasLoadedData && callback != null) {
            // Clicks before data has loaded, or without a callback, are ignored.
            playEpisode(callback.getStreamUrl(), callback.getTitle(), callback.getSubtitle());
        }
    }

    /**
     * Add and remove the specified title from the user's list of favorites
     * @param id Database ID of the title
     * @param badge View which received the click
     */
    private void onFavoriteClick(Integer id, String title, String thumbnail_url, String release_date, View badge) {
        // When offline, the click changes neither the favorites list nor the icon.
        if (networkHelper.isOnline()) {
            // Vibrate
            badge.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // The tag must already hold an Integer. 0 means the title is currently a favorite, and
            // any other value means it is not.
            int tag = (int) imageButton2.getTag();
            if (tag == 0) {
                // We need to delete from favorites list
                FavoritesManager.removeFavorite(this, id);
                // Set tag to 1, so next time we add to favorites
                imageButton2.setTag(1);
                // Change icon
                imageButton2.setImageResource(R.drawable.ic_fav_outline);
                // Inform user
                Toast.makeText(this, getResources().getString(R.string.removed_watchlist), Toast.LENGTH_SHORT).show();
            }
            else {
                // We need to add to favorites
                FavoritesManager.addFavorite(this, id, title, thumbnail_url, release_date);
                // Set tag to 0, to remove from favorites when needed
                imageButton2.setTag(0);
                // Change icon
                imageButton2.setImageResource(R.drawable.ic_fav_filled);
                // Inform user
                Toast.makeText(this, getResources().getString(R.string.added_watchlist), Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // Ask the user to log in
            Toast.makeText(this, getResources().getString(R.string.login_now), Toast.LENGTH_LONG).show();
        }
    }

    private void onShareClick(String movie_title, View share) {
        String app_name = getResources().getString(R.string.app_name);
        String message = "Hey, watch '" + movie_title + "' on " + app_name + " App. " +
                app_name + " App let's you watch FREE HD Movies, & TV Shows. Download it now: " +
                getResources().getString(R.string.app_website);
        ShareUtils.share(this, message);
    }
}
