package com.lanvevio.imageai.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;
import com.lanvevio.imageai.R;
import ej.ShareUtils;
import li.FavoritesManager;
import qq.BaseActivity;

public class MovieDetailActivity2 extends BaseActivity {

    // Static accessor for the activity's int field, used from outside the activity.
    public static int getHelper(MovieDetailActivity2 context){
        return context.helper;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        launchPlayer();
    }

    /**
     * Cancel does more than close the dialog: it opens the links screen.
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        openLinksActivity();
    }

    // The button's tag holds 0 while the title is in the watchlist and 1 while it is not.
    private void toggleWatchlist(Integer bookmarkId, String name, String card, String poster, View v) {
        if (session.isLoggedIn()) {
            v.performHapticFeedback(1);
            // The tag must already hold an Integer, since a null tag fails on unboxing. Any value
            // other than 0 counts as not in the watchlist and leads to an add.
            if (((Integer) this.imageButton2.getTag()).intValue() == 0) {
                FavoritesManager.remove(this, bookmarkId);
                this.imageButton2.setTag(Integer.valueOf(1));
                this.imageButton2.setImageResource(R.drawable.ic_fav_outline);
                Toast.makeText(this, getResources().getString(R.string.removed_watchlist), 0).show();
                // Returning here keeps the add path below from undoing the removal.
                return;
            }
            FavoritesManager.add(this, bookmarkId, name, card, poster);
            this.imageButton2.setTag(Integer.valueOf(0));
            this.imageButton2.setImageResource(R.drawable.ic_fav_filled);
            Toast.makeText(this, getResources().getString(R.string.added_watchlist), 0).show();
            return;
        }
        // When logged out, neither the watchlist nor the tag changes, and a long toast asks the
        // user to log in.
        Toast.makeText(this, getResources().getString(R.string.login_now), 1).show();
    }

    private void shareMovie(String title, View itemView) {
        ShareUtils.shareText(this, "Hey, watch '" + title + "' on " + getResources().getString(R.string.app_name) + " App. " + getResources().getString(R.string.app_name) + " App let's you watch FREE HD Movies, & TV Shows. Download it now: " + getResources().getString(R.string.app_website));
    }

    private void onShareClick(View view) {
        checkMovieAvailability();
    }

}
