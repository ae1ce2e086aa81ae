package com.lanvevio.imageai.activities;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import com.lanvevio.imageai.R;
import sharing.ShareHelper;
import favorites.FavoritesManager;
import base.BaseActivity;

public class MovieDetailActivity extends BaseActivity {

    /**
     * Adds or removes the title and flips the button's tag and icon to match. When no user is
     * logged in, nothing changes and only a login prompt is shown.
     */
    private void toggleWatchlist(Integer movieId,
                                 String movieTitle, String posterUrl, String releaseDate,
                                 View view) {

        if (UserSession.isLoggedIn()) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // A tag of 0 marks the title as already in the watchlist
            if (((Integer) favoriteButton.getTag()) == 0) {
                FavoritesManager.removeMovie(this, movieId);
                // Tag 1 means not saved, so the next tap adds the title.
                favoriteButton.setTag(1);
                favoriteButton.setImageResource(R.drawable.ic_fav_outline);
                Toast.makeText(this, getResources().getString(R.string.removed_watchlist), Toast.LENGTH_SHORT).show();
            } else {
                FavoritesManager.addMovie(this, movieId, movieTitle, posterUrl, releaseDate);
                favoriteButton.setTag(0);
                favoriteButton.setImageResource(R.drawable.ic_fav_filled);
                Toast.makeText(this, getResources().getString(R.string.added_watchlist), Toast.LENGTH_SHORT).show();
            }

        } else
            Toast.makeText(this, getResources().getString(R.string.login_now), Toast.LENGTH_LONG).show();

    }

    private void shareMovie(String movieTitle, View view) {
        String shareBody = "Hey, watch '" + movieTitle + "' on " + getResources().getString(R.string.app_name) + " App. " + getResources().getString(R.string.app_name) + " App let's you watch FREE HD Movies, & TV Shows. Download it now: " + getResources().getString(R.string.app_website);
        ShareHelper.shareText(this, shareBody);
    }

}
