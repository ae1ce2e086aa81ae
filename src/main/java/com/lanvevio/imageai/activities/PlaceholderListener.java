/*
 * Hides the detail screen's loading indicator once Glide finishes loading the backdrop bitmap,
 * whether the load succeeds or fails. On failure it also puts the bundled poster placeholder into
 * the backdrop view.
 */
package com.lanvevio.imageai.activities;

import com.bumptech.glide.request.target.Target;

import android.graphics.Bitmap;
import android.view.View;

import com.lanvevio.imageai.R;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

public class PlaceholderListener implements RequestListener<Bitmap> {

    public final DetailCallback callback;

    public PlaceholderListener(DetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        ShowDetailActivity.getBackdropView(callback.activity).setImageResource(R.drawable.poster_placeholder);
        ShowDetailActivity.loadingIndicator(callback.activity).setVisibility(View.GONE);
        // False leaves Glide to carry on with its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // The indicator is hidden on success too, so it is cleared whichever way the request ends.
        ShowDetailActivity.loadingIndicator(callback.activity).setVisibility(View.GONE);
        return false;
    }
}
