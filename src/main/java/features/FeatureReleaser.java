/*
 * Mirrors the banner hooks for full-screen ads. Each method passes the activity, a fixed network
 * name and that network's id from FeatureFlags to AdNetworks.showInterstitial.
 */
package features;

import android.app.Activity;

import adnetworks.AdNetworks;

import ej.FeatureFlags;

/** The interstitial hooks: each shows one network's interstitial over the screen. */
public class FeatureReleaser {
    public static void releaseFirst(Activity activity) {
        AdNetworks.showInterstitial(activity, "admob", FeatureFlags.admobInterstitialAdsId);
    }

    public static void releaseSecond(Activity activity) {
        // Shares startappId with the second banner hook.
        AdNetworks.showInterstitial(activity, "startapp", FeatureFlags.startappId);
    }

    public static void releaseThird(Activity activity) {
        // The only hook that reads no id from FeatureFlags.
        AdNetworks.showInterstitial(activity, "unity", "");
    }

    public static void releaseFourth(Activity activity) {
        AdNetworks.showInterstitial(activity, "applovin", FeatureFlags.applovinMaxIrId);
    }

    public static void releaseFifth(Activity activity) {
        AdNetworks.showInterstitial(activity, "wortise", FeatureFlags.wortiseInterstitialId);
    }
}
