package com.lanvevio.imageai.activities;

import common.BaseActivity;
import features.FeatureFlags;
import features.FeatureInitializer;
import features.FeatureReleaser;

public class MovieDetailActivity extends BaseActivity {

    // Runs the hook of every feature whose flag is set.
    public final void applyFeatures() {
        // Each flag is checked on its own, in this fixed order, so any mix of hooks runs once per
        // call; with no flag set, nothing runs.
        if (FeatureFlags.isGenreEnabled)
            FeatureInitializer.renderGenre(this, contentLayout);

        if (FeatureFlags.isLanguageEnabled)
            FeatureInitializer.renderLanguage(this, contentLayout);

        if (FeatureFlags.isCastEnabled)
            FeatureInitializer.renderCast(this, contentLayout);

        if (FeatureFlags.isCountryEnabled)
            FeatureInitializer.renderCountry(this, contentLayout);

        // From here on, hooks get only the activity, not contentLayout as the four above do.
        if (FeatureFlags.isDurationEnabled)
            FeatureReleaser.renderDuration(this);

        if (FeatureFlags.isReleaseDateEnabled)
            FeatureReleaser.renderReleaseDate(this);

        if (FeatureFlags.isDirectorEnabled)
            FeatureReleaser.renderDirector(this);

        if (FeatureFlags.isSynopsisEnabled)
            FeatureReleaser.renderSynopsis(this);

        if (FeatureFlags.isBudgetEnabled)
            FeatureReleaser.renderBudget(this);

    }

}
