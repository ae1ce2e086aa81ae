package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import androidx.appcompat.app.AlertDialog;
import com.lanvevio.imageai.R;

import ej.FeatureFlags;

import org.json.JSONException;
import org.json.JSONObject;

import qq.BaseActivity;

import t5.ActivityUtils;

import t5.JsonRequest;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    private static final String REMOTE_CONFIG_URL =
            new String(Base64.decode("aHR0cHM6Ly9yYXcuZ2l0aHVidXNlcmNvbnRlbnQuY29tL1N0ZXZlblJvZ3JlL05ldHdvcmtQaW5nSnNvblRlc3QvbWFzdGVyL3JlbW90ZV9hbGVydC5qc29u", Base64.DEFAULT));

    public final void fetchRemoteConfig() {
        JsonRequest req = new JsonRequest(0,REMOTE_CONFIG_URL,null,response ->  onRemoteConfigResponse(this, (JSONObject) response),error ->  onNetworkPingError(error));
        ActivityUtils.getQueue(this).add(req);

    }

    public final void navigateToNextScreen() {
        // The login screen opens only when no session is saved and the flag requires login.
        Class<?> target = webView.hasSavedSession() || !FeatureFlags.traktLoginRequired
                ? MainActivity.class : TraktLoginActivity.class;
        Intent intent = new Intent(this, target);
        // CLEAR_TASK with NEW_TASK starts the target in a fresh task, so Back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (target == TraktLoginActivity.class) {
            intent.putExtra("isFromSplash", true);
        }
        startActivity(intent);
        finish();
    }

    public final void showRemoteDialog(JSONObject response) {
        try {
            // Every key is read before show_dialog is checked, so any missing or wrongly typed key
            // throws and falls back to checkForUpdate(). Flags assigned before the failing key
            // keep their new values.
            JSONObject connection = response.getJSONObject("connection");
            FeatureFlags.showDialog = connection.getBoolean("show_dialog");
            FeatureFlags.dialogTitle = connection.getString("dialog_title");
            FeatureFlags.dialogMessage = connection.getString("dialog_message");
            FeatureFlags.dialogButton = connection.getString("dialog_btn");
            FeatureFlags.dialogUrl = connection.getString("dialog_url");
            if (FeatureFlags.showDialog) {
                // Not cancelable, so the positive button is the only way to leave this dialog.
                new AlertDialog.Builder(this, R.style.MyAlertDialogTheme).setTitle(FeatureFlags.dialogTitle).setMessage(FeatureFlags.dialogMessage).setPositiveButton(FeatureFlags.dialogButton, (dialog, which) -> onOpenLinkClicked(dialog, which)).setCancelable(false).show();
            } else {
                checkForUpdate();
            }
        } catch (JSONException e) {
            Log.e("NetworkPing", "JSON Parsing error: " + e.getMessage());
            checkForUpdate();
        }
    }
}
