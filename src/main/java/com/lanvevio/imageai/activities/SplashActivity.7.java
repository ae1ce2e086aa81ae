package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import com.lanvevio.imageai.R;

import base.BaseActivity;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    public final void showMessageDialog(String title, String message) {
        // Not cancelable, so the Ok button, which exits through onExitClicked, is the only way to
        // dismiss it.
        new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", this::onExitClicked)
                .setCancelable(false)
                .show();
    }

    public final void checkPermissions() {
        // Below Android 13 (API 33) the storage set is requested; from API 33 on, the notification
        // set is requested instead.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
                storagePermissions : notificationPermissions;
        // Only the entry at permissionIndex decides which dialog is shown, even when the array
        // holds several permissions.
        boolean permissionDeniedPermanently =
                !shouldShowRequestPermissionRationale(permissions[permissionIndex]);

        // Not cancelable, so the user must press the button.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                .setTitle(getResources().getString(R.string.app_permissions_title))
                .setCancelable(false);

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
                    .setPositiveButton(getResources().getString(R.string.agree_btn_txt), this::onOpenSettingsClicked)
                    .show();
        }
    }
}
