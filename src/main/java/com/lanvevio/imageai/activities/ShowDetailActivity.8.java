package com.lanvevio.imageai.activities;

import android.content.Intent;
import android.view.View;

import api.ApiClient;
import api.MovieApi;
import base.BaseActivity;
import config.ApiConstants;
import features.AccessChecker;
import features.FeatureFlags;
import features.FeatureInitializer;
import features.FeatureReleaser;

public class ShowDetailActivity extends BaseActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null field means that request was never made. Cancelling the rest stops them once the
        // activity is gone.
        if (detailsCall != null) detailsCall.cancel();
        if (extraCall != null) extraCall.cancel();
        if (followUpCall != null) followUpCall.cancel();
        if (backgroundCall != null) backgroundCall.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The assignment inside the condition stores the check result in isRestricted on every
        // resume, including when access is allowed.
        if (isRestricted = new AccessChecker(this).checkAccess(this)) {
            Intent intent = new Intent(this, ForbiddenActivity.class);
            // Clearing the task removes this screen from the back stack, so Back cannot return to
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Initializes or releases each feature whose flag is set.
     */
    public final void checkFeatures() {
        if (FeatureFlags.isLoadingEnabled)
            FeatureInitializer.initLoading(this, loadingLayout);

        if (FeatureFlags.isOfflineEnabled)
            FeatureInitializer.initOffline(this, loadingLayout);

        if (FeatureFlags.isSyncEnabled)
            FeatureInitializer.initSync(this, loadingLayout);
        if (FeatureFlags.isPremiumEnabled)
            FeatureInitializer.initPremium(this, loadingLayout);

        if (FeatureFlags.isAdsEnabled)
            FeatureReleaser.releaseAds(this);

        if (FeatureFlags.isTrialEnabled)
            FeatureReleaser.releaseTrial(this);

        if (FeatureFlags.isBetaEnabled)
            FeatureReleaser.releaseBeta(this);

        if (FeatureFlags.isDebugEnabled)
            FeatureReleaser.releaseDebug(this);

        if (FeatureFlags.isReleaseEnabled)
            FeatureReleaser.releaseOffline(this);
    }

    public final void loadDetails() {
        MovieApi api = ApiClient.getClient(this).create(MovieApi.class);
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        // Kept in detailsCall so onDestroy can cancel it. Calling this again replaces the field,
        // so only the latest request is cancelled.
        detailsCall = api.getTVShowDetails(tvShowId, ApiConstants.API_KEY, "en-US");
        detailsCall.enqueue(new DetailCallback(this));
    }
}
