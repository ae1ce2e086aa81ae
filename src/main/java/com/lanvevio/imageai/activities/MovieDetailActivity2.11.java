package com.lanvevio.imageai.activities;

import com.lanvevio.imageai.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import prefs.Preferences;
import data.FavoritesManager;
import base.BaseActivity;
import ui.MovieGenre;

public class MovieDetailActivity2 extends BaseActivity {

	public final void showGenres(List<MovieGenre> genres) {
		String genresStr = "";
		if (genres != null) {
			for (int i = 0; i < genres.size(); i++) {
				if (genres.get(i) != null) {
					// The separator depends on list position, so null entries are skipped but
					// still count as positions.
					if (i == genres.size() - 1) {
						genresStr = genresStr.concat(genres.get(i).getGenreName());
					} else {
						genresStr = genresStr.concat(genres.get(i).getGenreName() + ", ");
					}
				}
			}
		}

		textView3.setText("" + genresStr);
	}

	public final void showReleaseDate(String date, Integer id) {
		String string = "";
		if (date == null || date.trim().isEmpty()) {
			string = "N/A";
		} else {
			DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			DateFormat simpleDateFormat2 = new SimpleDateFormat("MMM d, yyyy");
			try {
				// Expects yyyy-MM-dd; "2023-05-07" becomes "May 7, 2023", with the month name from
				// the default locale.
				Date parse = simpleDateFormat.parse(date);
				string = "" + simpleDateFormat2.format(parse);
			} catch (ParseException e) {
				// On a parse failure the text stays empty, not "N/A".
				e.printStackTrace();
			}
		}

		textView13.setText("" + string);

	}

	public final void updateFavoriteButton(Integer movieId, String title, String posterPath, String mediaType) {
		if (movieId == null) return;

		Preferences.needsRefresh = true;

		if (FavoritesManager.isFavorite(MovieDetailActivity2.this, movieId)) {
			// Tag 0 marks a current favorite, 1 a non-favorite.
			imageButton2.setTag(0);
			imageButton2.setImageResource(R.drawable.ic_fav_filled);
		} else {
			imageButton2.setTag(1);
			imageButton2.setImageResource(R.drawable.ic_fav_outline);
		}
		// Each call replaces earlier listeners with ones bound to these arguments.
		imageButton2.setOnClickListener(v -> {
			toggleWatchlist(movieId, title, posterPath, mediaType, v);
		});
		imageButton3.setOnClickListener(v -> shareMovie(posterPath, v));
		cardView.setOnClickListener(v -> onShareClick(v));
	}

}
