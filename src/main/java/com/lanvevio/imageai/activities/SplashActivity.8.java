package com.lanvevio.imageai.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.lanvevio.imageai.R;

import base.BaseActivity;
import updatemodel.UpdateInfo;
import updater.UpdateChecker;
import updatetypes.UpdateError;
import updatetypes.UpdateSource;

/**
 * Startup screen that checks a JSON update feed before opening the next screen.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    public final void checkForUpdate() {
        createAppDirectory();
        new UpdateChecker(SplashActivity.this)
                .setSource(UpdateSource.JSON)
                .setUrl("https://updates.example/Update.json")
                .setListener(new UpdateChecker.UpdateListener() {
                    private void onUpdateClicked(UpdateInfo update, DialogInterface dialogInterface, int which) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(SplashActivity.this, SplashActivity.this.getResources().getString(R.string.downloading_update_toast), 0).show();
                        dialogInterface.dismiss();
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(update.getUrl())));
                        SplashActivity.this.startActivity(intent);
                        // Finishing keeps Back from returning to the splash once the link opens.
                        SplashActivity.this.finish();
                    }

                    @Override
                    public void onFailed(UpdateError error) {
                        Log.e("Updater", " " + error);
                        // A failed check still opens the next screen, so an unreachable feed does
                        // not hold the app on the splash.
                        SplashActivity.startNextScreen(SplashActivity.this);
                    }

                    @Override
                    public void onSuccess(UpdateInfo update, Boolean isUpdateAvailable) {
                        // A newer published build asks the user to update; otherwise the app goes on.
                        if (update.getVersionCode().intValue() > 10) {
                            // The dialog offers only the update button and cannot be cancelled, so
                            // the user cannot go on to the next screen from it.
                            new AlertDialog.Builder(SplashActivity.this, R.style.MyAlertDialogTheme).setTitle(SplashActivity.this.getResources().getString(R.string.app_update_title)).setMessage((("(Version: " + update.getVersion()) + ")\n\n") + update.getReleaseNotes()).setPositiveButton(SplashActivity.this.getResources().getString(R.string.app_update_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface2, int i10) {
                                    onUpdateClicked(update, dialogInterface2, i10);
                                }
                            }).setCancelable(false).show();
                        } else {
                            // Reached for any version code of 10 or below.
                            SplashActivity.startNextScreen(SplashActivity.this);
                        }
                    }
                }).start();
    }
}
