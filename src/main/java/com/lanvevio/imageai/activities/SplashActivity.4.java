package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.lanvevio.imageai.R;

import util.ConnectionChecker;
import util.FeatureFlags;
import util.LicenseVerifier;
import util.Preferences;

import api.ApiClient;
import api.MovieApi;

import base.BaseActivity;

import model.GeoResponse;

import http.ApiCall;
import http.ApiResponse;
import http.ResponseCallback;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    public final void checkCountryAccess() {
        // Check the country through the geo API if the geo check is enabled, otherwise go on with the ads
        if (FeatureFlags.geoCheckEnabled) {
            Preferences.geoRequestPending = true; // Mark geo request as pending
            ApiClient.getGeoApiService().getLocation().enqueue(new ResponseCallback<GeoResponse>() {
                @Override
                public void onResponse(ApiCall<GeoResponse> call, ApiResponse<GeoResponse> response) {
                    // If the geo API returns no data, countryAllowed keeps its earlier value. Both
                    // lists are split on ", " exactly, so entries separated by a bare comma stay
                    // as one entry.
                    if (response.getData() != null) {
                        // Get the countries list based on the list mode
                        String[] allowedCountries = FeatureFlags.countryListMode.equalsIgnoreCase("whitelist")
                                ? FeatureFlags.notificationPermissions.split(", ")
                                : FeatureFlags.permissionIndex.split(", ");

                        // Check if the current country is in the list
                        boolean isCountryAllowed = containsAny(response.getData().getCountry(), allowedCountries);
                        if (FeatureFlags.countryListMode.equalsIgnoreCase("whitelist")) {
                            Preferences.countryAllowed = isCountryAllowed; // Set allowed status for whitelist mode
                        } else {
                            // Any mode other than "whitelist" acts as a blacklist: a listed
                            // country is denied, so the match is inverted.
                            Preferences.countryAllowed = !isCountryAllowed; // Set allowed status for blacklist mode
                        }
                    }
                    // Runs whether or not data arrived, so the splash moves on even when the
                    // country could not be read.
                    showFetchFallback(SplashActivity.this); // Show fallback after checking the country
                    if (response.getData() != null) {
                        new StringBuilder().append(" ").append(response.getData().getCountry()); // Format country info (not used)
                    }
                }

                @Override
                public void retryCount(ApiCall<GeoResponse> call, Throwable throwable) {
                    throwable.getMessage(); // Get the error message (not used)
                }
            });
        } else {
            // Ads start here only when the geo check is off; with it on, this class continues
            // through showFetchFallback instead.
            initializeAds(); // Initialize ads if geo check is not enabled
        }
    }


    public void connectGeoClient(Context context) {
        fetchPopularMovies(ApiClient.getClient(context).create(MovieApi.class)); // Fetch popular movies using the API
    }


    public final void requestLocationTask() {
        RemoteConfig.fetchConfig().addOnCompleteListener(this, task -> {
            onConfigFetchComplete(task); // Handle the completion of the config fetch
        });
    }


    public final void initializeAds() {
        // Initialize the audience network for ads
        AudienceNetworkAds.initialize(this);

        // Check if there is an internet connection
        if (new ConnectionChecker(this).isConnected()) {
            // If country whitelist is enabled
            if (FeatureFlags.countryWhitelistEnabled) {
                // Reset to denied before scanning so a grant from an earlier run does not carry
                // over. Entries are split on "," and trimmed, and the first installed match grants
                // access.
                Preferences.accessGranted = false; // Initialize access as denied
                for (String packageName : FeatureFlags.countryWhitelist.split(",")) { // Split the whitelist by comma
                    if (isPackageInstalled(packageName.trim())) {
                        Preferences.accessGranted = true; // Grant access on the first match
                        break; // Exit loop if access is granted
                    }
                }
            } else {
                Preferences.accessGranted = true; // If whitelist is not enabled, grant access
            }

            new LicenseVerifier(this); // Create a new license verifier
            // The result is stored in Preferences before branching, so later code can read the
            // license state.
            Preferences.licenseValid = LicenseVerifier.verify(this, "W4NI+PmF/YjJVshQ81vOMr9jJPU="); // Verify the app's license

            // If the license is valid
            if (Preferences.licenseValid) {
                loadApiSettings(); // Load API settings
            } else {
                // Show error dialog for communication failure
                showErrorDialog(getString(R.string.error_dialog_title), getString(R.string.failed_to_communicate));
            }
        } else {
            // Show error dialog if no internet connection
            showErrorDialog(getString(R.string.no_internet), getString(R.string.no_internet_desc));
        }
    }


}
