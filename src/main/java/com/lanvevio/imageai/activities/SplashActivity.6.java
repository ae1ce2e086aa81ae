package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import ej.AccessChecker;
import ej.FeatureFlags;
import ej.Preferences;

import qq.BaseActivity;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    /**
     * Every flag is copied into static fields before the access decision, so whichever branch runs
     * afterwards reads the values set here.
     */
    public final void setupAdsAndProceed() {
        // Ads
        FeatureFlags.showAdmobBanners = remoteConfig.getBoolean("show_admob_banners");
        FeatureFlags.showAdmobInterstitial = remoteConfig.getBoolean("show_admob_interstitial");
        FeatureFlags.admobBannerAdsId = remoteConfig.getString("admob_banner_ads_id");
        FeatureFlags.admobInterstitialAdsId = remoteConfig.getString("admob_interstitial_ads_id");
        FeatureFlags.showStartappBanners = remoteConfig.getBoolean("show_startapp_banners");
        FeatureFlags.showStartappInterstitial = remoteConfig.getBoolean("show_startapp_interstitial");
        FeatureFlags.startappId = remoteConfig.getString("startapp_id");
        FeatureFlags.showUnityInterstitial = remoteConfig.getBoolean("show_unity_interstitial");
        FeatureFlags.showApplovinBannerAds = remoteConfig.getBoolean("show_applovin_banner_ads");
        FeatureFlags.showApplovinInterstitial = remoteConfig.getBoolean("show_applovin_interstitial");
        FeatureFlags.applovinMaxIrId = remoteConfig.getString("applovin_max_ir_id");
        FeatureFlags.applovinMaxBaId = remoteConfig.getString("applovin_max_ba_id");
        FeatureFlags.showWortiseBanners = remoteConfig.getBoolean("show_wortise_banners");
        FeatureFlags.showWortiseInterstitial = remoteConfig.getBoolean("show_wortise_interstitial");
        FeatureFlags.wortiseBannerId = remoteConfig.getString("wortise_banner_id");
        FeatureFlags.wortiseInterstitialId = remoteConfig.getString("wortise_interstitial_id");

        // Announcement
        FeatureFlags.showAnnouncement = remoteConfig.getBoolean("show_announcement");
        FeatureFlags.announcementText = remoteConfig.getString("announcement_text");

        // Location filter
        FeatureFlags.locationFilter = remoteConfig.getBoolean("location_filter");
        // The mode and both lists are stored as raw strings, unparsed, exactly as the remote
        // config returns them.
        FeatureFlags.locationFilterMode = remoteConfig.getString("location_filter_mode");
        FeatureFlags.locationWhitelist = remoteConfig.getString("location_whitelist");
        FeatureFlags.locationBlacklist = remoteConfig.getString("location_blacklist");

        // Apps checker
        FeatureFlags.appsChecker = remoteConfig.getBoolean("apps_checker");
        FeatureFlags.targetApps = remoteConfig.getString("target_apps");

        // App blocker
        FeatureFlags.appBlocker = remoteConfig.getBoolean("app_blocker");
        FeatureFlags.blockApps = remoteConfig.getString("block_apps");

        // DNS blocker
        FeatureFlags.dnsBlocker = remoteConfig.getBoolean("dns_blocker");
        FeatureFlags.dnsServers = remoteConfig.getString("dns_servers");

        // Hosts ad blocker
        FeatureFlags.hostsAdBlocker = remoteConfig.getBoolean("hosts_ad_blocker");

        // Content blocker
        FeatureFlags.contentBlocker = remoteConfig.getBoolean("content_blocker");
        FeatureFlags.blockMovies = remoteConfig.getString("block_movies");
        FeatureFlags.blockTvshows = remoteConfig.getString("block_tvshows");

        // Account
        FeatureFlags.mandatoryLogin = remoteConfig.getBoolean("mandatory_login");

        // Initialize ads & proceed to the app
        AccessChecker accessChecker = new AccessChecker(this);
        // When access is refused, ads are not initialized here and the country preferences are
        // left untouched; control passes to checkCountryAccess instead.
        if (!accessChecker.isAccessAllowed()) {
            checkCountryAccess();
        } else {
            // Prepare country filter modes
            if (FeatureFlags.locationFilter) {
                // These are set only when the remote flag is on; with it off, both preferences
                // keep whatever values they already held.
                Preferences.locationFilterActive = true;
                Preferences.locationFilterBypassed = false;
            }

            // Set country access granted
            Preferences.countryAccessGranted = true;

            // This runs after countryAccessGranted is set to true, so anything initializeAds reads
            // already sees access granted.
            initializeAds();
        }
    }
}
