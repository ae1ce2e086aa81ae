package com.adcolony.sdk;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;

import r5.AdView;
import r5.AdListener;
import r5.AdColonyController;
import r5.BaseActivity;

public class AdColonyAdViewActivity extends BaseActivity {

    // The ad view currently held by the controller, or null when the controller is not ready
    public AdView adView = !AdColonyController.isControllerReady() ? null : AdColonyController.getInstance().getAdView();

    @Override
    public void onBackPressed() {
        // Back always closes the ad rather than only finishing.
        closeAdView();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // adView is read when the activity is constructed, so a controller that becomes ready
        // later still leaves it null; either case ends the activity here, after the base onCreate
        // that every activity must call.
        if (!AdColonyController.isControllerReady() || adView == null) {
            super.onCreate(bundle);
            AdColonyController.getInstance().dismissAd(null);
            this.finish();
            return;
        }
        // Set before super.onCreate, so it is already in place while the base activity is created.
        this.orientation = adView.getOrientation();
        super.onCreate(bundle);
        adView.reset();
        AdListener adViewListener = adView.getListener();
        if (adViewListener != null) {
            adViewListener.onAdViewOpened(adView);
        }
    }

    /**
     * Expects a non-null adView.
     */
    public void closeAdView() {
        // Detach the content view from its current parent before closing
        ViewParent contentViewParent = contentView.getParent();
        if (contentViewParent != null) {
            ((ViewGroup) contentViewParent).removeView(contentView);
        }

        adView.close();
        AdColonyController.getInstance().dismissAd(null);
        this.finish();
    }

    public void destroyAdView() {
        adView.reset();
    }

}
