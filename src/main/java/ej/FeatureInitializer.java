/*
 * Each method forwards the same activity and container to AdNetworks.showBanner, along with a
 * fixed network name and the matching id from FeatureFlags. Those ids must be filled before any of
 * these methods runs.
 */
package ej;

import android.app.Activity;
import android.view.ViewGroup;

import adnetworks.AdNetworks;

/** The banner hooks: each puts one network's banner into the screen's ad container. */
public class FeatureInitializer {
    public static void initFirst(Activity activity, ViewGroup container) {
        AdNetworks.showBanner(activity, container, "admob", FeatureFlags.admobBannerAdsId);
    }

    /**
     * Passes startappId, the same value that releaseSecond passes for its interstitial.
     */
    public static void initSecond(Activity activity, ViewGroup container) {
        AdNetworks.showBanner(activity, container, "startapp", FeatureFlags.startappId);
    }

    public static void initThird(Activity activity, ViewGroup container) {
        AdNetworks.showBanner(activity, container, "applovin", FeatureFlags.applovinMaxBaId);
    }

    public static void initFourth(Activity activity, ViewGroup container) {
        AdNetworks.showBanner(activity, container, "wortise", FeatureFlags.wortiseBannerId);
    }
}
