/*
 * Hosts the app's bottom-navigation shell. onCreate logs a content-selection analytics event,
 * shows a full-screen terms dialog on first launch or goes straight to the installed-app check,
 * builds the navigation menu, optionally scans /etc/hosts, and shows the home fragment. Menu taps
 * are resolved through fragmentsByMenuId into a fresh fragment that replaceFragment swaps into the
 * container. The "firstTime" flag in the "push" preferences links launches: accepting the terms
 * clears it, so later launches skip both the dialog and the runSecurityChecks calls. onResume
 * repeats an access check on each return to the foreground, and both checks hand off to
 * ForbiddenActivity in a cleared task.
 */
package com.lanvevio.imageai.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvevio.imageai.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ej.AccessChecker;
import ej.FeatureFlags;
import features.FeatureReleaser;

import fragments.DiscoverFragment;
import fragments.HomeFragment;
import fragments.MoreFragment;
import fragments.MoviesFragment;
import fragments.ShowsFragment;

import base.BaseActivity;

public class MainActivity extends BaseActivity {
    public FirebaseAnalytics firebaseAnalytics;
    public BottomNavigationView bottomNavigation;
    /**
     * Result of the latest AccessChecker check, refreshed on each onResume.
     */
    public boolean isBlocked;

    /**
     * Raw Map filled by an anonymous HashMap subclass's initializer; keys are bottom-menu item
     * ids, and each value must have a public no-arg constructor for newInstance in
     * showFragmentForItem.
     */
    public final Map fragmentsByMenuId = new HashMap<Integer, Class<? extends Fragment>>() {{
        put(R.id.navigation_home, HomeFragment.class);
        put(R.id.navigation_discover, DiscoverFragment.class);
        put(R.id.navigation_movies, MoviesFragment.class);
        put(R.id.navigation_shows, ShowsFragment.class);
        put(R.id.navigation_more, MoreFragment.class);
    }};

    /**
     * Bound to the only button of the non-cancelable blocked-apps dialog, so it is the only way
     * out of it; finish followed by System.exit ends the whole process, not just this activity.
     */
    private void exitFromBlockedDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
        finish();
        System.exit(0);
    }

    private void exitApp(DialogInterface dialog, int id) {
        dialog.dismiss();
        finish();
        System.exit(0);
    }

    /**
     * Negative action of the exit dialog; cancel closes it and leaves the activity running.
     */
    public static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Returning true lets the navigation view mark the tapped item selected; false, for an
     * unmapped id or a failed instantiation, leaves the previous selection and fragment in place.
     */
    private boolean showFragmentForItem(MenuItem item) {
        Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) fragmentsByMenuId.get(item.getItemId());

        if (fragmentClass != null) {
            try {
                // A new instance is built on every tap, so returning to a tab does not reuse the
                // earlier fragment object.
                replaceFragment(fragmentClass.newInstance());
                return true;
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * apply persists firstTime=false asynchronously; the blocked-apps check and the interstitial
     * calls then run only on this accepting path, not on later launches where onCreate skips the
     * dialog.
     */
    private void acceptTerms(Dialog dialog, View view) {
        SharedPreferences prefs = getSharedPreferences("push", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstTime", false);
        editor.apply();
        dialog.dismiss();

        showBlockedApps();
        runSecurityChecks();
    }

    /**
     * Declining only finishes the activity; firstTime stays true, so the terms dialog reappears on
     * the next launch.
     */
    private void declineTerms(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never pops or closes anything directly; it always asks
        // whether to exit.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setMessage(getResources().getString(R.string.exit_dialog))
                .setPositiveButton(getResources().getString(R.string.exit_dialog_ok), (dialog, id) -> exitApp(dialog, id))
                .setNegativeButton(getResources().getString(R.string.exit_dialog_cancel), (dialog, id) -> cancelDialog(dialog, id))
                .create()
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("push", MODE_PRIVATE);
        setContentView(R.layout.activity_main);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "main_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // A missing key defaults to true and counts as a first launch. Both dialogs show without
        // blocking, so the rest of onCreate still sets up navigation beneath them.
        if (preferences.getBoolean("firstTime", true)) {
            showTermsDialog();
        } else {
            showBlockedApps();
        }

        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.inflateMenu(R.menu.menu_bottom_navigation);

        // Each line is searched with find, a case-insensitive substring match, so any line that
        // merely contains one of the listed names, comment lines included, marks the file.
        if (FeatureFlags.hostsAdBlocker) {
            String domains[] = {"admob", "startapp", "facebook", "applovin", "wortise"};
            String patternString = "(" + String.join("|", domains) + ")";
            Pattern pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
            // stays true unless /etc/hosts has an entry for one of the ad networks
            boolean hostsClean = true;
            // Read failures are caught and leave hostsClean true, so an unreadable or missing file
            // never triggers the redirect.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(Files.newInputStream(Paths.get("/etc/hosts"))))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        hostsClean = false;
                        break;
                    }
                }
            } catch (UnknownHostException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!hostsClean) {
                Intent intent = new Intent(this, ForbiddenActivity.class);
                // NEW_TASK with CLEAR_TASK discards this task so back cannot return here; this
                // method still goes on to wire the navigation afterwards.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }

        bottomNavigation.setOnItemSelectedListener(item -> showFragmentForItem(item));
        replaceFragment(new HomeFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        AccessChecker accessChecker = new AccessChecker(this);
        // Runs on every resume, including the first one right after onCreate, so it can redirect
        // even when the hosts scan passed.
        isBlocked = accessChecker.check(this);
        if (isBlocked) {
            Intent intent = new Intent(this, ForbiddenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Only an existence test: the returned info is discarded, and NameNotFoundException is the
     * not-installed signal.
     */
    public final boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void showBlockedApps() {
        if (FeatureFlags.appBlocker) {
            String blockedApps = FeatureFlags.blockApps;
            // blockApps is a comma-separated package list, trimmed per entry; for example "a.b,
            // c.d" checks a.b and then c.d.
            String[] blockedAppsArray = blockedApps.split(",");
            StringBuilder msg = new StringBuilder();

            for (String blockedApp : blockedAppsArray) {
                if (isPackageInstalled(blockedApp.trim())) {
                    msg.append("- " + getAppLabel(blockedApp.trim()) + "\n");
                    break; // get out of the loop once we know at least one blocked app is installed
                }
            }

            if (msg.length() > 0) { // check if any installed apps found
                // setCancelable(false) leaves the exit button as the only way to dismiss, so
                // carrying on with a listed app installed is not offered.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
                builder.setTitle(getResources().getString(R.string.blocked_dialog_title))
                        .setMessage(getResources().getString(R.string.blocked_dialog_message) + "\n\n" + msg)
                        .setPositiveButton(getResources().getString(R.string.blocked_dialog_btn), (dialog, id) -> exitFromBlockedDialog(dialog, id))
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Called here only after isPackageInstalled has returned true for the same name; a
     * NameNotFoundException is rethrown unchecked rather than mapped to the fallback label.
     */
    public final String getAppLabel(String packageName) {
        final PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        final String applicationName = (String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "(unknown)");
        return applicationName;
    }

    /**
     * Each enabled flag triggers its own FeatureReleaser call, in fixed order from first to fifth;
     * several flags may be on at once, giving several calls.
     */
    public final void runSecurityChecks() {
        if (FeatureFlags.showAdmobInterstitial) {
            FeatureReleaser.releaseFirst(this);
        }
        if (FeatureFlags.showStartappInterstitial) {
            FeatureReleaser.releaseSecond(this);
        }
        if (FeatureFlags.showUnityInterstitial) {
            FeatureReleaser.releaseThird(this);
        }
        if (FeatureFlags.showApplovinInterstitial) {
            FeatureReleaser.releaseFourth(this);
        }
        if (FeatureFlags.showWortiseInterstitial) {
            FeatureReleaser.releaseFifth(this);
        }
    }

    /**
     * Null is ignored. replace removes whatever fragment occupies fragment_container, and with no
     * back-stack entry the back key never returns to the previous tab; commit runs asynchronously.
     */
    public final void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    /**
     * lp copies the window's current attributes with width and height overridden to MATCH_PARENT
     * and is applied after show, so the non-cancelable dialog fills the screen.
     */
    public final void showTermsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // The dialog layout must contain bt_decline and bt_accept; since back cannot cancel the
        // dialog, one of these two buttons is the only way out.
        Button buttonDeny = dialog.findViewById(R.id.bt_decline);
        Button buttonAccept = dialog.findViewById(R.id.bt_accept);
        buttonAccept.setOnClickListener(view -> acceptTerms(dialog, view));
        buttonDeny.setOnClickListener(view -> declineTerms(dialog, view));

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
