package com.lanvevio.imageai.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.List;
import ji.MovieInfo;
import ji.CastAdapter2;
import qq.BaseActivity;
import xo.ApiCall;

/**
 * Movie detail screen. The static accessors below take the activity explicitly and hand its
 * private views and state to code outside the instance.
 */
public class MovieDetailActivity extends BaseActivity {

	public static TextView getCastText(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.castText;
	}

	public static CastAdapter2 getMediaPlayer(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.mediaPlayer;
	}

	public static ApiCall getDataSource(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.dataSource;
	}

	/**
	 * Returns the value it stores, so a caller can assign and use the new source in one
	 * expression.
	 */
	public static ApiCall setDataSource(MovieDetailActivity movieDetailActivity, ApiCall apiCall) {
		movieDetailActivity.dataSource = apiCall;
		return apiCall;
	}

	public static List getReviewList(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.reviewList;
	}

	public static TextView getSynopsisText(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.synopsisText;
	}

	public static MovieInfo getTrailerLoader(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.trailerLoader;
	}

	public static ImageView getPosterImage(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.posterImage;
	}

	public static CollapsingToolbarLayout getCollapsingToolbar(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.collapsingToolbar;
	}

	public static ImageView getBackdropImage(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.backdropImage;
	}

	public static AVLoadingIndicatorView getLoadingIndicator(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.loadingIndicator;
	}

	public static ImageButton getFavoriteButton(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.favoriteButton;
	}

	public static ImageButton getShareButton(MovieDetailActivity movieDetailActivity) {
		return movieDetailActivity.shareButton;
	}

	/**
	 * Signature matches View.OnClickListener; the view argument is ignored.
	 */
	private void onBackClick(View view) {
		onBackPressed();
	}

	private void onTrailerClick(View view) {
		openTrailer();
	}

	/**
	 * Signature matches DialogInterface.OnClickListener; the button index is ignored. The dialog
	 * is closed before playback starts so it does not stay on top.
	 */
	private void onPlayConfirm(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		playMovieInPlayer();
	}

	/**
	 * Closes the dialog first, then shows the login prompt in its place.
	 */
	private void onDismissConfirm(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		showLoginPrompt();
	}
}
