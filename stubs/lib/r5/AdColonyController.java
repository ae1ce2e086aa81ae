/*
 * Stand-in for AdColony's internal controller (ads are not rebuilt): it holds no ad, so it is
 * never ready.
 */
package r5;

public class AdColonyController {
    private static final AdColonyController INSTANCE = new AdColonyController();
    private AdView adView;

    public static boolean isControllerReady() {
        return INSTANCE.adView != null;
    }

    public static AdColonyController getInstance() {
        return INSTANCE;
    }

    public AdView getAdView() {
        return adView;
    }

    public void dismissAd(AdView adView) {
        this.adView = null;
    }
}
