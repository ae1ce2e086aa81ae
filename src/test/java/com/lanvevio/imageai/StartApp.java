/*
 * Prints rather than asserts: drive polls the main looper in short steps, grants every permission
 * the app asks for, and reports each new server request, dialog, toast and started activity. The
 * run ends at the first started screen, or after a quiet spell that is shorter once a dialog is
 * up, since the screen then waits on a choice; the country-filter state is printed either way.
 */
package com.lanvevio.imageai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import ej.FeatureFlags;
import stubserver.StubServer;
import util.Preferences;

/**
 * The start command (`mvn -B -o test -Pstart`, kept out of the normal test run): starts the
 * stand-in server, launches the manifest's launcher activity under Robolectric, drives the main
 * looper as a user would (granting each permission asked for) and prints what each step shows.
 * With -Dimageai.offline=true the device has no network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the app so that its first requests are answered; the finally block always
        // stops it, with no delay.
        HttpServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            if (Boolean.getBoolean("imageai.offline")) {
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String launcher = launch.getComponent().getClassName();
            System.out.println("Launcher activity: " + launcher);
            // setup runs create, start and resume and makes the activity visible, so onCreate's
            // requests and dialogs are already queued when drive begins.
            Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
            drive(app, activity);
        } finally {
            server.stop(0);
        }
    }

    private static void drive(Application app, Activity activity) throws InterruptedException {
        ShadowActivity screen = shadowOf(activity);
        Object permission = null;
        Dialog dialog = null;
        String toast = null;
        int served = 0;
        // lastEvent moves on each printed request, new permission or new dialog; toasts do not
        // move it.
        long lastEvent = System.currentTimeMillis();
        // With no dialog the loop ends 20 seconds after the last event; once a dialog has shown,
        // it ends after 3.
        while (System.currentTimeMillis() - lastEvent < (dialog == null ? 20000 : 3000)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor advances the looper's clock by 50 ms; the real sleep gives background
            // threads and the server time to progress.
            Thread.sleep(20);
            // The update step runs after each printed line, so every new request resets the quiet
            // timer.
            for (; served < StubServer.requests.size(); lastEvent = System.currentTimeMillis()) {
                System.out.println("  stand-in server: " + StubServer.requests.get(served++));
            }
            ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
            // Compared by identity, so each request is granted once, however many rounds it stays
            // the latest.
            if (asked != null && asked != permission) {
                permission = asked;
                lastEvent = System.currentTimeMillis();
                System.out.println("Permission asked: " + Arrays.toString(asked.requestedPermissions) + " (granted)");
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // The result is delivered directly, with every requested permission reported as
                // granted.
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                lastEvent = System.currentTimeMillis();
                // The positive button's text is added only for AppCompat alert dialogs; other
                // dialogs show title and message only.
                System.out.println("Dialog: " + text(dialog, androidx.appcompat.R.id.alertTitle) + "\n  " + text(dialog, android.R.id.message)
                        + (dialog instanceof AlertDialog ? "\n  [" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]" : ""));
            }
            String latestToast = ShadowToast.getTextOfLatestToast();
            // Compared by text, so the same toast text twice in a row is printed once.
            if (latestToast != null && !latestToast.equals(toast)) {
                toast = latestToast;
                System.out.println("Toast: " + toast);
            }
            Intent next = screen.getNextStartedActivity();
            // A permission request can show up as a started intent with this action; it is handled
            // above, so only another screen ends the run.
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                printCountryFilter();
                System.out.println("Next activity: " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData()));
                return;
            }
        }
        printCountryFilter();
        System.out.println(dialog != null ? "The screen waits at this dialog." : "Nothing more happens; the splash stays up.");
    }

    private static void printCountryFilter() {
        System.out.println("Country filter: " + (!FeatureFlags.locationFilter ? "off"
                : Preferences.countryAccessGranted ? "allowed" : "refused") + " (" + FeatureFlags.locationFilterMode + ")");
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : String.valueOf(view.getText());
    }
}
