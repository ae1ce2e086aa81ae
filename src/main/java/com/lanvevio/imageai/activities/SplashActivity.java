/*
 * Runs the app's startup as a chain of asynchronous steps, each finishing by calling the next.
 * Runtime permissions are requested one by one first, then an alert JSON is fetched with Volley,
 * an update check runs, and Firebase Remote Config values are copied into static FeatureFlags
 * fields. Country, installed-app and license checks then set flags in Preferences. Only after the
 * license check passes does a Retrofit request for popular movies run, and its success opens
 * MainActivity or TraktLoginActivity. The instance fields permissionIndex and retryCount carry
 * state between callbacks, so their values persist across permission results and retries.
 */
package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lanvevio.imageai.R;
import ej.AccessChecker;
import ej.ConnectionChecker;
import ej.FeatureFlags;
import ej.PlayerHelper;
import org.json.JSONException;
import org.json.JSONObject;
import util.LicenseVerifier;
import util.Preferences;

import java.io.File;

import api.ApiClient;
import api.MovieApi;
import base.BaseActivity;
import config.ApiConstants;
import model.GeoResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    /**
     * Requested below Android 13 (API 33). onCreate, onRequestPermissionsResult and
     * onPermissionDenied all choose between this array and notificationPermissions with the same
     * SDK test, so permissionIndex refers to the same array in each of them.
     */
    public final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Used on API 33 and up, where POST_NOTIFICATIONS is a runtime permission. With one entry,
     * permissionIndex goes from 0 to 1 once it is granted.
     */
    public final String[] notificationPermissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
    /**
     * Assigned at the end of onCreate and read in navigateToNextScreen to decide whether a saved
     * session lets the user skip the login screen.
     */
    public PlayerHelper playerHelper;
    /**
     * Position of the next permission to check in the chosen array. It only increases, once for
     * each permission found or reported granted, and nothing in this class resets it.
     */
    public int permissionIndex = 0;
    public final int toolbar = 8;
    /**
     * Shared Firebase Remote Config singleton. onCreate sets its fetch timeout,
     * fetchAndActivateConfig fetches and activates it, and setupAdsAndProceed and loadApiSettings
     * read values from it.
     */
    public final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * Counts retries of the popular-movies request across both the HTTP-error path and the
     * network-failure path. It is never reset, so at most three retries happen in the activity's
     * lifetime.
     */
    public int retryCount = 0;

    /**
     * Static forwarders like this one let the anonymous callbacks and lambdas below call back into
     * the activity. Each one only delegates to a single instance method.
     */
    public static void onRemoteConfigReceived(SplashActivity activity, JSONObject response) {
        activity.showRemoteDialog(response);
    }

    public static void fetchAndActivateConfig(SplashActivity activity) {
        activity.fetchAndActivateConfig();
    }

    public static void initializeAds(SplashActivity activity) {
        activity.initializeAds();
    }

    public static void showErrorDialog(SplashActivity activity, String title, String message) {
        activity.showErrorDialog(title, message);
    }

    public static void fetchPopularMovies(SplashActivity activity, MovieApi movieApi) {
        activity.fetchPopularMovies(movieApi);
    }

    /**
     * Forwards to navigateToNextScreen and is used from the movie request's success callback.
     */
    public static void loadMainContent(SplashActivity activity) {
        activity.navigateToNextScreen();
    }

    /**
     * Completion handler for fetchAndActivate. On success the values are applied through
     * setupAdsAndProceed. On failure it goes straight to initializeAds, so FeatureFlags keeps
     * whatever values it already held.
     */
    private void onConfigFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            boolean updated = task.getResult();
            setupAdsAndProceed();
            String str = "AppConfig params updated: " + updated;
            return;
        }
        initializeAds();
    }

    /**
     * Volley calls this on the main thread when the alert JSON request fails, and the error
     * message is written to the log.
     */
    public static void onNetworkPingError(VolleyError error) {
        Log.e("NetworkPing", "Error: " + error.getMessage());
    }

    /**
     * Positive button of the remote alert. It opens the URL taken from the alert JSON in a browser
     * and closes the splash, so startup does not continue from here.
     */
    private void onOpenLinkClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FeatureFlags.dialogUrl));
        startActivity(browserIntent);
        finish();
    }

    /**
     * Ok button of the error dialog; System.exit ends the process.
     */
    private void onExitClicked(DialogInterface dialog, int which) {
        System.exit(0);
        finish();
    }

    /**
     * Rationale dialog button. It asks again for the permission at permissionIndex under the same
     * request code, so the answer comes back through onRequestPermissionsResult.
     */
    private void onRequestPermissionClicked(String[] permissions, DialogInterface dialog, int which) {
        requestPermissions(new String[]{permissions[this.permissionIndex]}, PERMISSION_REQUEST_CODE);
        String str = "Requesting permission: " + permissions[this.permissionIndex];
    }

    /**
     * Opens this app's system details screen so the user can grant the permission by hand, while
     * the splash stays open behind it.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Returns true if any entry occurs as a substring of value, not only as an exact match. For
     * example, value "Canada" with entries {"US", "Canada"} matches on the second entry. An empty
     * array returns false.
     */
    public static boolean containsAny(String value, String[] values) {
        for (String candidate : values) {
            if (value.contains(candidate)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Shared by every permission request in this class so that onRequestPermissionsResult can
     * recognise the answers.
     */
    private static final int PERMISSION_REQUEST_CODE = 201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the title bar and the status bar to give a full-screen splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A 5-second fetch timeout bounds how long the later fetchAndActivate call can wait.
        FirebaseRemoteConfigSettings config = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(5L)
                .build();

        remoteConfig.setConfigSettingsAsync(config);

        // Below Android 6 (API 23) permissions are granted at install time, so the alert fetch
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 13 (API 33) and up asks only for notifications; older versions ask for
            // storage access.
            String[] permissionsToRequest = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    ? storagePermissions
                    : notificationPermissions;

            // A false result means a permission dialog was just shown. The chain then resumes from
            // onRequestPermissionsResult.
            if (checkPermissions(permissionsToRequest)) {
                fetchRemoteConfig();
            }
        } else {
            fetchRemoteConfig();
        }

        // Only navigateToNextScreen reads this field, and that method is reached only from later
        // asynchronous callbacks.
        playerHelper = new PlayerHelper(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only one permission is requested at a time, so only the first result is read. An empty
        // result array, which Android delivers when the request is interrupted, is ignored.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new StringBuilder().append("Permission: ").append(permissions[0]).append(" was granted.");
                // Moves past the granted permission before checking the rest. For the two storage
                // permissions, index 0 becomes 1, and READ_EXTERNAL_STORAGE is checked or
                // requested next.
                permissionIndex++;

                String[] permissionToRequest = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? storagePermissions : notificationPermissions;
                // True only once every permission in the array is granted. Otherwise the next
                // request has already been issued and this handler runs again.
                if (checkPermissions(permissionToRequest)) {
                    fetchRemoteConfig();

                    // The app folder is made only on versions that ask for storage permission.
                    // checkForUpdate calls createAppDirectory again later, and a folder that
                    // already exists is left alone.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        createAppDirectory();
                    }
                }
            } else {
                new StringBuilder().append("Permission: ").append(permissions[0]).append(" was denied.");
                // permissionIndex still points at the denied entry, and onPermissionDenied uses it
                // to pick the dialog.
                onPermissionDenied();
            }
        }
    }

    /**
     * Must run before connectMovieApi, because fetchPopularMovies reads ApiConstants.API_KEY when
     * it builds the request.
     */
    public final void loadApiSettings() {
        FeatureFlags.tmdbApiUrl = remoteConfig.getString("tmdb_api_url");
        ApiConstants.API_KEY = remoteConfig.getString("tmdb_api_key");
        connectMovieApi(this);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, and this method
     * turns that into false.
     */
    public final boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Requests the permissions one at a time; returns true once all of them are granted.
    public final boolean checkPermissions(String[] permissions) {
        // Recurses once for each permission that is already granted. For example, with both
        // storage permissions granted, the index goes 0 → 1 → 2 and the call returns true without
        // showing a dialog. Below API 23 it returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionIndex < permissions.length) {
                String permission = permissions[permissionIndex];

                // The first missing permission is requested and false is returned, so each call
                // issues at most one request.
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
                    new StringBuilder().append("Requesting permission: ").append(permission);
                    return false;
                } else {
                    permissionIndex++;
                    return checkPermissions(permissions);
                }
            }
        }
        return true;
    }

    public void createAppDirectory() {
        // The folder is named after the app_name string and placed under the directory from
        // Preferences.getStorageDirectory().
        File directory = new File(Preferences.getStorageDirectory(), getResources().getString(R.string.app_name));

        if (!directory.exists()) {
            // mkdirs also creates any missing parent folders. Whether it succeeds or fails does
            // not change the startup flow.
            if (directory.mkdirs()) {
                new StringBuilder().append("Directory ").append(directory.getAbsolutePath()).append(" created");
            } else {
                new StringBuilder().append("Failed to create directory ").append(directory.getAbsolutePath());
            }
        } else {
            new StringBuilder().append("Directory ").append(directory.getAbsolutePath()).append(" already exists");
        }
    }

/**
 * Requests page 1 of popular movies in en-US. Success leads to the main content; repeated failure
 * shows the error dialog.
 */
public final void fetchPopularMovies(MovieApi movieApi) {
        // Asks for page 1 in en-US with the key set by loadApiSettings. Only whether the call
        // succeeded is used; the response body is not read.
        Call configCall = movieApi.getPopularMovies(
                ApiConstants.API_KEY,
                "en-US",
                1
         );

        configCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()){
                    // Any successful response opens the next screen after an 8 ms delay on the
                    // main thread.
                    new Handler().postDelayed(this::goToHome, 8);
                } else {
                    // retry up to three times before showing the error
                    if (retryCount < 3) {
                        retryCount++;
                        new Handler().postDelayed(() -> retryOpenNextScreen(movieApi), 1000);
                    } else {
                        // This dialog's Ok button ends the process through onExitClicked.
                        String errorTitle = getString(R.string.error_dialog_title);
                        String errorMessage = getString(R.string.failed_to_communicate);
                        SplashActivity.showErrorDialog(SplashActivity.this, errorTitle, errorMessage);
                        Log.e("ConfigError", "Failed to communicate with server: " + response.message());
                    }
                }
            }

            private void goToHome() {
                SplashActivity.loadMainContent(SplashActivity.this);
            }

            private void retryOpenNextScreen(MovieApi movieApi) {
                SplashActivity.fetchPopularMovies(SplashActivity.this, movieApi);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network failures use the same counter and the same limit as the HTTP errors
                // above.
                if (retryCount < 3) {
                    retryCount++;
                    new Handler().postDelayed(() -> openNextScreen(movieApi), 1000);
                } else {
                    String errorTitle = getString(R.string.error_dialog_title);
                    String errorMessage = getString(R.string.failed_to_communicate);
                    SplashActivity.showErrorDialog(SplashActivity.this, errorTitle, errorMessage);
                    Log.e("ConfigError", t.getLocalizedMessage());
                }
            }

            private void openNextScreen(MovieApi movieApi) {
                SplashActivity.fetchPopularMovies(SplashActivity.this, movieApi);
            }
        });
    }


    public final void checkCountryAccess() {
        // Check the country through the geo API if the geo check is enabled, otherwise go on with the ads
        if (FeatureFlags.locationFilter) {
            Preferences.locationFilterActive = true; // Mark geo request as pending
            // The geo callback, not this method, carries the chain on to initializeAds.
            ApiClient.getGeoApiService().getLocation().enqueue(new Callback<GeoResponse>() {
                @Override
                public void onResponse(Call<GeoResponse> call, Response<GeoResponse> response) {
                    // The lists are split on exactly ", ", so "France, Spain" gives two entries
                    // while "France,Spain" stays one. With no body, the country flags keep their
                    // previous values.
                    if (response.body() != null) {
                        // Get the countries list based on the list mode
                        String[] allowedCountries = FeatureFlags.locationFilterMode.equalsIgnoreCase("whitelist")
                                ? FeatureFlags.locationWhitelist.split(", ")
                                : FeatureFlags.locationBlacklist.split(", ");

                        // Check if the current country is in the list
                        boolean isCountryAllowed = containsAny(response.body().getCountry(), allowedCountries);
                        // Whitelist mode allows only listed countries, and any other mode value is
                        // treated as a blacklist. For example, country "France" with blacklist
                        // "France, Spain" matches and sets countryAccessGranted to false.
                        if (FeatureFlags.locationFilterMode.equalsIgnoreCase("whitelist")) {
                            Preferences.countryAccessGranted = isCountryAllowed; // Set allowed status for whitelist mode
                        } else {
                            Preferences.countryAccessGranted = !isCountryAllowed; // Set allowed status for blacklist mode
                        }
                    }
                    initializeAds(SplashActivity.this); // Initialize ads after checking the country
                    if (response.body() != null) {
                        new StringBuilder().append(" ").append(response.body().getCountry()); // Format country info (not used)
                    }
                }

                @Override
                public void onFailure(Call<GeoResponse> call, Throwable throwable) {
                    throwable.getMessage(); // Get the error message (not used)
                }
            });
        } else {
            // Ads start here only when the geo check is off; with it on, this class continues
            // through initializeAds(SplashActivity) instead.
            initializeAds(); // Initialize ads if geo check is not enabled
        }
    }


    /**
     * Builds MovieApi from ApiClient's Retrofit client for this context and starts the
     * popular-movies request.
     */
    public void connectMovieApi(Context context) {
        fetchPopularMovies(ApiClient.getClient(context).create(MovieApi.class)); // Fetch popular movies using the API
    }


    /**
     * The listener is bound to this activity, so the Tasks library removes it if the activity
     * stops before the fetch completes.
     */
    public final void fetchAndActivateConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            onConfigFetchComplete(task); // Handle the completion of the config fetch
        });
    }


    /**
     * Reached from the geo callback, from setupAdsAndProceed, or directly when the config fetch
     * fails. It needs a connection, then sets accessGranted and licenseValid before the movie API
     * is touched.
     */
    public final void initializeAds() {
        // Initialize the audience network for ads
        AudienceNetworkAds.initialize(this);

        // Check if there is an internet connection
        if (new ConnectionChecker(this).isConnected()) {
            // If country whitelist is enabled
            if (FeatureFlags.appsChecker) {
                Preferences.accessGranted = false; // Initialize access as denied
                // Entries are trimmed, so "a.b, c.d" checks "a.b" and "c.d". Access stays false
                // when none of them is installed.
                for (String packageName : FeatureFlags.targetApps.split(",")) { // Split the whitelist by comma
                    if (isPackageInstalled(packageName.trim())) {
                        Preferences.accessGranted = true; // Grant access on the first match
                        break; // Exit loop if access is granted
                    }
                }
            } else {
                Preferences.accessGranted = true; // If whitelist is not enabled, grant access
            }

            new LicenseVerifier(this); // Create a new license verifier
            // Only a valid result leads on to the movie API and the next screen; otherwise the
            // error dialog ends the app.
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


    /**
     * Decoded once when the class loads. fetchRemoteConfig uses it only when the system property
     * imageai.alert.url is not set.
     */
    private static final String REMOTE_CONFIG_URL =
            new String(Base64.decode("aHR0cHM6Ly9yYXcuZ2l0aHVidXNlcmNvbnRlbnQuY29tL1N0ZXZlblJvZ3JlL05ldHdvcmtQaW5nSnNvblRlc3QvbWFzdGVyL3JlbW90ZV9hbGVydC5qc29u", Base64.DEFAULT));

    public final void fetchRemoteConfig() {
        // The JSON response goes to showRemoteDialog through onRemoteConfigReceived, and errors go
        // to onNetworkPingError. A new request queue is created on each call.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,System.getProperty("imageai.alert.url", REMOTE_CONFIG_URL),null,response ->  onRemoteConfigReceived(this, response),error ->  onNetworkPingError(error));
        Volley.newRequestQueue(this).add(req);

    }

    public final void navigateToNextScreen() {
        // The ternary binds after ||, so MainActivity is chosen when a session is saved or login
        // is not mandatory. TraktLoginActivity is chosen only when neither holds.
        Class<?> target = playerHelper.hasSavedSession() || !FeatureFlags.mandatoryLogin
                ? MainActivity.class : TraktLoginActivity.class;
        Intent intent = new Intent(this, target);
        // Clearing the task removes the splash from the back stack, so Back from the next screen
        // does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (target == TraktLoginActivity.class) {
            intent.putExtra("isFromSplash", true);
        }
        startActivity(intent);
        finish();
    }

    public final void showRemoteDialog(JSONObject response) {
        try {
            // A missing key or wrong type throws JSONException, which is handled below like
            // show_dialog being false. Fields assigned before the failing key keep their new
            // values.
            JSONObject connection = response.getJSONObject("connection");
            FeatureFlags.showDialog = connection.getBoolean("show_dialog");
            FeatureFlags.dialogTitle = connection.getString("dialog_title");
            FeatureFlags.dialogMessage = connection.getString("dialog_message");
            FeatureFlags.dialogButton = connection.getString("dialog_btn");
            FeatureFlags.dialogUrl = connection.getString("dialog_url");
            if (FeatureFlags.showDialog) {
                // The dialog cannot be dismissed and its only button leaves through
                // onOpenLinkClicked, so the chain stops here while show_dialog is true.
                new AlertDialog.Builder(this, R.style.MyAlertDialogTheme).setTitle(FeatureFlags.dialogTitle).setMessage(FeatureFlags.dialogMessage).setPositiveButton(FeatureFlags.dialogButton, (dialog, which) -> onOpenLinkClicked(dialog, which)).setCancelable(false).show();
            } else {
                // With no alert to show, the chain moves on to the update check.
                checkForUpdate();
            }
        } catch (JSONException e) {
            Log.e("NetworkPing", "JSON Parsing error: " + e.getMessage());
            checkForUpdate();
        }
    }


    /**
     * Copies the fetched Remote Config values into static FeatureFlags fields. Of these,
     * locationFilter, appsChecker, targetApps and mandatoryLogin are read later in this class by
     * checkCountryAccess, initializeAds and navigateToNextScreen.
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
        // When the device is not blocked, ads are not initialized here and the country preferences are
        // left untouched; control passes to checkCountryAccess instead.
        if (!accessChecker.check(this)) {
            checkCountryAccess();
        } else {
            // Prepare country filter modes
            if (FeatureFlags.locationFilter) {
                // In this branch the country filter is marked active but not bypassed, and country
                // access is granted without any geo request.
                Preferences.locationFilterActive = true;
                Preferences.locationFilterBypassed = false;
            }

            // Set country access granted
            Preferences.countryAccessGranted = true;

            // Ads start here directly, skipping the geo lookup that the other branch may run.
            initializeAds();
        }
    }


    /**
     * The dialog is not cancelable, so the only way out is the Ok button, which exits the process.
     */
    public final void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", this::onExitClicked)
                .setCancelable(false)
                .show();
    }

    /**
     * shouldShowRequestPermissionRationale returns false once the user has chosen not to be asked
     * again, so false is read here as a permanent denial.
     */
    public final void onPermissionDenied() {
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
                storagePermissions : notificationPermissions;
        boolean permissionDeniedPermanently =
                !shouldShowRequestPermissionRationale(permissions[permissionIndex]);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                .setTitle(getResources().getString(R.string.app_permissions_title))
                .setCancelable(false);

        // Rationale branch: agreeing requests the same permission again.
        if (!permissionDeniedPermanently){
            dialogBuilder
                    .setMessage(getResources().getString(R.string.app_permissions_desc))
                    .setPositiveButton(getResources().getString(R.string.agree_btn_txt), (dialog, which) -> onRequestPermissionClicked(permissions, dialog, which))
                    .show();
        }
        else {
            // The rationale can no longer be shown, so the user is pointed to the app settings
            dialogBuilder
                    .setMessage(getResources().getString(R.string.app_permissions_desc_settings))
                    .setPositiveButton(getResources().getString(R.string.agree_btn_txt), this::openAppSettings)
                    .show();
        }
    }


    /**
     * Creates the app folder first, then checks a JSON update feed whose URL can be overridden by
     * the system property imageai.update.url.
     */
    public final void checkForUpdate() {
        createAppDirectory();
        new AppUpdaterUtils(SplashActivity.this)
                .setUpdateFrom(UpdateFrom.JSON)
                .setUpdateJSON(System.getProperty("imageai.update.url", "https://updates.example/Update.json"))
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    // Shows a toast, opens the update's download URL and closes the splash, so
                    // startup does not continue once the update is chosen.
                    private void onUpdateClicked(Update update, DialogInterface dialogInterface, int which) {
                        Toast.makeText(SplashActivity.this, SplashActivity.this.getResources().getString(R.string.downloading_update_toast), Toast.LENGTH_SHORT).show();
                        dialogInterface.dismiss();
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(update.getUrlToDownload())));
                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                    }

                    @Override
                    public void onFailed(AppUpdaterError error) {
                        Log.e("Updater", " " + error);
                        SplashActivity.fetchAndActivateConfig(SplashActivity.this);
                    }

                    @Override
                    public void onSuccess(Update update, Boolean isUpdateAvailable) {
                        // A newer published build asks the user to update; otherwise the app goes on.
                        if (update.getLatestVersionCode().intValue() > 10) {
                            // The dialog shows the latest version name and its release notes and
                            // cannot be dismissed; its button leads to onUpdateClicked.
                            new AlertDialog.Builder(SplashActivity.this, R.style.MyAlertDialogTheme).setTitle(SplashActivity.this.getResources().getString(R.string.app_update_title)).setMessage((("(Version: " + update.getLatestVersion()) + ")\n\n") + update.getReleaseNotes()).setPositiveButton(SplashActivity.this.getResources().getString(R.string.app_update_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface2, int i10) {
                                    onUpdateClicked(update, dialogInterface2, i10);
                                }
                            }).setCancelable(false).show();
                        } else {
                            // Without a newer build, the chain continues with
                            // fetchAndActivateConfig.
                            SplashActivity.fetchAndActivateConfig(SplashActivity.this);
                        }
                    }
                }).start();
    }
}
