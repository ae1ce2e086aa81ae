package com.lanvevio.imageai.activities;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import base.BaseActivity;

import api.ApiClient;
import api.MovieApi;
import config.ApiConstants;
import engine.DiskCacheStrategy;
import engine.GlideException;
import http.Call;
import http.Callback;
import http.Response;
import imaging.SvgImageTarget;
import load.DataSource;
import model.MovieImages;
import model.MovieLogo;
import request.RequestListener;
import request.RequestOptions;
import svg.SvgDrawable;
import target.Target;

public class MovieDetailActivity2 extends BaseActivity {

    /**
     * Fetches the movie's images and shows the first English logo in the poster view, or leaves
     * the view hidden when none is usable.
     */
    public final void upload() {
        this.component5 = ((MovieApi) ApiClient.getClient(this).create(MovieApi.class))
                .getMovieImages(this.toolbar, ApiConstants.apiKey);
        this.component5.enqueue(new Callback<MovieImages>() {
            @Override
            public void onResponse(Call<MovieImages> call, Response<MovieImages> response) {
                if (!response.isSuccessful()) {
                    // Retry with a fresh copy of the failed call
                    MovieDetailActivity2.this.component5 = call.clone();
                    // Passing this reuses the same callback, so the retried response goes through
                    // the same checks.
                    MovieDetailActivity2.this.component5.enqueue(this);
                    return;
                }
                // Hidden first so that every early return below leaves the view hidden.
                MovieDetailActivity2.this.hide();

                MovieImages movieImages = response.body();
                if (movieImages == null || movieImages.getLogos() == null || movieImages.getLogos().isEmpty()) {
                    return;
                }

                // First logo in English
                String posterPath = null;
                for (MovieLogo logo : movieImages.getLogos()) {
                    // The language match ignores case and the first match wins; logos with no
                    // language or path are skipped.
                    if (logo != null && logo.getFilePath() != null && logo.getIso6391() != null && logo.getIso6391().equalsIgnoreCase("en")) {
                        posterPath = logo.getFilePath();
                        break;
                    }
                }

                // The literal text "null" counts as no path.
                if (posterPath == null || posterPath.isEmpty() || posterPath.equalsIgnoreCase("null"))
                    return;

                MovieDetailActivity2.this.show2();
                // SVG paths need the SvgDrawable decoding route. The check lowercases the path, so
                // ".SVG" matches too.
                if (posterPath.toLowerCase().endsWith(".svg")) {
                    Glide.with(MovieDetailActivity2.this)
                            .as(SvgDrawable.class)
                            .load("https://image.tmdb.org/t/p/w500/" + posterPath)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ʻʻˎˈʿˎٴـٴᵔˋʻᵢיᵔˋˋٴˈʻʼﹳﾞٴייʼˈʻʽʿʼˋיʻٴˋﹳˋˊˈˈʽˎʿᵎᐧﾞᵢˋٴـˎˎٴיˑᐧﹳייᵢᵔˎˑᵢˎʼʼﾞˑٴʻʻٴˑٴˎﾞˈˈˈᵔˎˑﹳˈˋˋﾞᵔᐧʾʾˎᵎʿʾٴʿ))
                            .listener(new RequestListener<SvgDrawable>() {
                                @Override
                                public boolean onResourceReady(SvgDrawable resource, Object model, Target<SvgDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    MovieDetailActivity2.this.show2();
                                    // Returning false lets Glide still deliver the resource to the
                                    // target.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<SvgDrawable> target, boolean isFirstResource) {
                                    // Undoes the show2() call made before the load.
                                    MovieDetailActivity2.this.hide();
                                    return false;
                                }
                            })
                            .into(new SvgImageTarget(MovieDetailActivity2.this.getPosterView()));
                } else {
                    Glide.with(MovieDetailActivity2.this)
                            .asBitmap()
                            .load("https://image.tmdb.org/t/p/w500/" + posterPath)
                            .diskCacheStrategy(DiskCacheStrategy.ʻʻˈᵔˋٴᵢﾞٴᵢˎⁱˋיٴᐧˈʻˋˎʻᵔᵔʻʼᵔˎˎʻˋٴﾞᵔﹳٴˎˋʻˎˋʻʼʽיﾞˋᵔⁱʻʼـٴـʼˊᵢיʻᵢˈـʼʽᐧᵔʼˋﾞˈʾٴٴـʻʻᵎٴⁱـʼʻʾʻˎˋﾞˋˋˈᵢˈﾞˋˈˋᐧˑיٴʽ)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    MovieDetailActivity2.this.show2();
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    MovieDetailActivity2.this.hide();
                                    return false;
                                }
                            })
                            .into(MovieDetailActivity2.this.getPosterView());
                }
            }

            @Override
            public void onFailure(Call<MovieImages> call, Throwable t) {
                // Transport failures hide the view and are not retried, unlike unsuccessful
                // responses.
                MovieDetailActivity2.this.hide();
            }
        });
    }
}
