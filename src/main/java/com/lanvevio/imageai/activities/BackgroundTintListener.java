/*
 * Tints the detail screen's collapsing toolbar with a colour drawn from the bitmap Glide loads. On
 * success a Palette is generated asynchronously and its dark muted swatch is applied; on failure
 * nothing is tinted.
 */
package com.lanvevio.imageai.activities;

import com.bumptech.glide.request.target.Target;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

public class BackgroundTintListener implements RequestListener<Bitmap> {

    public final DetailCallback callback;

    public BackgroundTintListener(DetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Palette.from(resource).generate(this::applyBackgroundColor);
        // Returning false lets Glide still place the bitmap on its target.
        return false;
    }

    private void applyBackgroundColor(Palette palette) {
        // Falls back to the given fixed colour when the image has no dark muted swatch.
        int extractedColor = palette.getDarkMutedColor(Color.parseColor("#191919"));
        ShowDetailActivity.getCollapsingToolbar(callback.activity).setBackgroundColor(extractedColor);
    }
}
