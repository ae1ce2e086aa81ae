package com.lanvevio.imageai.activities;

import base.BaseActivity;

public class MovieDetailActivity2 extends BaseActivity {

    /**
     * Runs the initializer or releaser of every feature whose flag is set.
     */
    public final void syncFeatures() {
        // Flags are read on every call and checked one by one in this fixed order; a clear flag
        // skips its feature, and all initializers run before any releaser.
        if (features.FeatureFlags.flagHeader) {
            features.FeatureInitializer.initHeader(this, contentLayout);
        }

        if (features.FeatureFlags.flagFooter) {
            features.FeatureInitializer.initFooter(this, contentLayout);
        }

        if (features.FeatureFlags.flagBanner) {
            features.FeatureInitializer.initBanner(this, contentLayout);
        }

        if (features.FeatureFlags.flagRating) {
            features.FeatureInitializer.initRating(this, contentLayout);
        }

        // From here a set flag releases its feature instead of initializing it, and releasers get
        // only the activity, not contentLayout.
        if (features.FeatureFlags.flagCast) {
            features.FeatureReleaser.releaseCast(this);
        }

        if (features.FeatureFlags.flagTrailer) {
            features.FeatureReleaser.releaseTrailer(this);
        }

        if (features.FeatureFlags.flagShare) {
            features.FeatureReleaser.releaseShare(this);
        }

        if (features.FeatureFlags.flagSimilar) {
            features.FeatureReleaser.releaseSimilar(this);
        }

        if (features.FeatureFlags.flagReviews) {
            features.FeatureReleaser.releaseReviews(this);
        }
    }

}
