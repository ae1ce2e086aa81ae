package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import common.FeatureFlags;
import common.PlayerHelper;
import org.json.JSONObject;
import api.MovieApi;
import base.BaseActivity;
import network.RequestError;
import com.lanvevio.imageai.activities.ScriptCallbackBridge;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    public final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    public final String[] notificationPermissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
    public PlayerHelper playerHelper;
    public int permissionIndex = 0;
    public final int toolbar = 8;
    public final ScriptCallbackBridge episodeHeader = ScriptCallbackBridge.getInstance();

    /**
     * Static forwarders that take the activity explicitly and only delegate to it.
     */
    public static void onRemoteConfigReceived(SplashActivity activity, JSONObject response) {
        activity.processResponse(response);
    }

    public static void startNextScreen(SplashActivity activity) {
        activity.proceedToNextScreen();
    }

    public static void showFetchFallback(SplashActivity activity) {
        activity.handleFetchFailure();
    }

    public static void saveStringPref(SplashActivity activity, String key, String value) {
        activity.putStringPref(key, value);
    }

    public static void applyConfigResult(SplashActivity activity, MovieApi response) {
        activity.onApiResult(response);
    }

    public static void loadMainContent(SplashActivity activity) {
        activity.showMainContent();
    }

    private void onConfigFetchComplete(Task<Boolean> task) {
        // On success the config is applied even when getResult() is false, meaning nothing
        // changed.
        if (task.isSuccessful()) {
            boolean updated = task.getResult();
            onAppConfigUpdated();
            String str = "AppConfig params updated: " + updated;
            return;
        }
        handleFetchFailure();
    }

    public static void onNetworkPingError(RequestError error) {
        Log.e("NetworkPing", "Error: " + error.getMessage());
    }

    private void onOpenLinkClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FeatureFlags.linkUrl));
        startActivity(browserIntent);
        // Finishing after launching the browser keeps the splash screen out of the back stack.
        finish();
    }

    private void onExitClicked(DialogInterface dialog, int which) {
        System.exit(0);
        finish();
    }

    private void onRequestPermissionClicked(String[] permissions, DialogInterface dialog, int which) {
        // Only the permission at permissionIndex is requested, so it must be a valid index into
        // the given array. The code 201 identifies this request in the permission result callback.
        requestPermissions(new String[]{permissions[this.permissionIndex]}, 201);
        String str = "Requesting permission: " + permissions[this.permissionIndex];
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI selects this app's own details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * A substring match: returns true as soon as any candidate occurs anywhere in value, and false
     * for an empty array.
     */
    public static boolean containsAny(String value, String[] values) {
        for (String candidate : values) {
            if (value.contains(candidate)) {
                return true;
            }
        }
        return false;
    }
}
