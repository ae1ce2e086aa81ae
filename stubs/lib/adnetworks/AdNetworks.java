/*
 * Stand-in for the ad networks (AdMob, StartApp, Unity, AppLovin, Wortise) that the app's ad hooks
 * call. The networks are not rebuilt: a banner is a plain labelled strip in the ad container and an
 * interstitial is only logged.
 */
package adnetworks;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdNetworks {
    private AdNetworks() {
    }

    public static void showBanner(Activity activity, ViewGroup container, String network, String unitId) {
        if (container == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad (" + network + ")");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(0xFFDDDDDD);
        banner.setTextColor(0xFF222222);
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
    }

    public static void showInterstitial(Activity activity, String network, String unitId) {
        Log.i("AdNetworks", "interstitial " + network + " " + unitId);
    }
}
