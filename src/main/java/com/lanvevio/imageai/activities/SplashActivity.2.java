package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import com.lanvevio.imageai.R;
import util.FeatureFlags;
import util.Preferences;
import util.PlayerHelper;

import java.io.File;

import base.BaseActivity;
import config.RequestConfig;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RequestConfig config = new RequestConfig.Builder()
                .setTimeout(5L)
                .build();

        settingsHelper.configure(config);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below TIRAMISU the storage set is requested; from TIRAMISU on, the notification set.
            String[] permissionsToRequest = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    ? storagePermissions
                    : notificationPermissions;

            if (checkPermissions(permissionsToRequest)) {
                fetchRemoteConfig();
            }
        } else {
            // Below M, permissions are granted at install, so the config is fetched at once.
            fetchRemoteConfig();
        }

        apiKeySuffix = new PlayerHelper(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults means the request was interrupted; nothing advances and no config
        // is fetched.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            // Only index 0 is read because each request asks for a single permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new StringBuilder().append("Permission: ").append(permissions[0]).append(" was granted.");
                // Move past the permission just granted before resuming the chain, or it would be
                // asked for again.
                permissionIndex++;

                String[] permissionToRequest = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? storagePermissions : notificationPermissions;
                if (checkPermissions(permissionToRequest)) {
                    fetchRemoteConfig();

                    // The directory is created only when the last grant arrives here, and only
                    // below TIRAMISU, where storage permissions are the set being requested.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        createAppDirectory();
                    }
                }
            } else {
                new StringBuilder().append("Permission: ").append(permissions[0]).append(" was denied.");
                onPermissionDenied();
            }
        }
    }

    public final void loadApiSettings() {
        FeatureFlags.tmdbApiUrl = settingsHelper.getConfigValue("tmdb_api_url");
        FeatureFlags.tmdbApiKey = settingsHelper.getConfigValue("tmdb_api_key");
        connectGeoClient(this);
    }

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // permissionIndex is a shared cursor: granted entries are skipped by recursion, and
            // the first missing one is requested alone, so the chain continues in
            // onRequestPermissionsResult.
            if (permissionIndex < permissions.length) {
                String permission = permissions[permissionIndex];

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
        File directory = new File(Preferences.getStorageDirectory(), getResources().getString(R.string.app_name));

        if (!directory.exists()) {
            if (directory.mkdirs()) {
                new StringBuilder().append("Directory ").append(directory.getAbsolutePath()).append(" created");
            } else {
                new StringBuilder().append("Failed to create directory ").append(directory.getAbsolutePath());
            }
        } else {
            new StringBuilder().append("Directory ").append(directory.getAbsolutePath()).append(" already exists");
        }
    }
}
