/* Stand-in for Facebook Audience Network's entry point (ads are not rebuilt): initialize does nothing. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
