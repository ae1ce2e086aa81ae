/*
 * Robolectric tests of the splash start-up chain. The chain begins with the notification
 * permission request (code 201). It then fetches the remote alert, the update feed, remote config
 * and a geo lookup, and ends at the licence check, which refuses in these tests and shows the
 * error dialog. Each test starts a fresh stub server. Tests steer the replies by editing the
 * mutable JSON in SplashRoutes.data before launch, and StubServer.requests records which requests
 * were made, in order. Later steps (checkCountryAccess, initializeAds, loadApiSettings) are called
 * directly, so a test can start in the middle of the chain.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.lanvevio.imageai.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ej.FeatureFlags;
import stubserver.SplashRoutes;
import stubserver.StubServer;
import util.Preferences;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Both flags are static and are set by some tests, so they are cleared here for the next
        // test.
        FeatureFlags.mandatoryLogin = false;
        FeatureFlags.locationFilter = false;
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the main looper's clock forward 50 ms, so delayed posts fire, and then
        // sleeps 10 ms of real time so network threads can reply. It gives up with "timed out"
        // after 1000 rounds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Waits for a dialog other than the one given, and returns it. */
    private static AlertDialog nextDialog(Dialog previous) throws InterruptedException {
        // Passing null accepts the first dialog that shows. Passing an earlier dialog skips it, so
        // a test can wait for the one that follows it.
        until(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent nextActivity(SplashActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the list. Permission requests are
        // recorded there too, so they are dropped until a real activity intent is found.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private SplashActivity launch(boolean granted) {
        if (granted) {
            // With granted false the permission is left ungranted, so the chain does not run on
            // its own. Those tests then drive a later step directly.
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void assertLicenceRefusal(Dialog dialog) {
        assertEquals(app.getString(R.string.error_dialog_title), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(app.getString(R.string.failed_to_communicate), text(dialog, android.R.id.message));
        // A refusal shows the error title and the communication-failure message, and leaves
        // licenseValid false.
        assertFalse(Preferences.licenseValid);
    }

    @Test
    public void launcherRunsTheChainThroughEveryStepToTheLicenceRefusal() throws Exception {
        // Resolving the launcher intent checks that the manifest makes SplashActivity the entry
        // point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(201, asked.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The grant and the result are both needed: the shadow grant makes later permission checks
        // pass, and the result callback moves the chain on.
        activity.onRequestPermissionsResult(201, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertLicenceRefusal(nextDialog(null));
        // Each step asks exactly once, in this order, before the licence refusal.
        assertEquals("[GET /alert/remote_alert.json -> 200, GET /update/Update.json -> 200, GET /remoteconfig/ -> 200, GET /geo/json/ -> 200]",
                StubServer.requests.toString());
        assertEquals("Welcome to ImageAI.", FeatureFlags.announcementText);
        assertTrue(Preferences.countryAccessGranted);
        assertTrue(Preferences.accessGranted);
    }

    @Test
    public void deniedPermissionAsksAgainWhileARationaleIsAllowedThenPointsToSettings() throws Exception {
        SplashActivity activity = launch(false);
        String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
        // While a rationale may still be shown, a denial brings up the explain dialog, and its
        // positive button requests the permission again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], true);
        activity.onRequestPermissionsResult(201, permission, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog ask = nextDialog(null);
        assertEquals(app.getString(R.string.app_permissions_desc), text(ask, android.R.id.message));
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Compared by identity: a new request object means the permission was asked for again.
        until(() -> first != shadowOf(activity).getLastRequestedPermission());

        // Once no rationale is allowed, a denial instead offers the app's details page in
        // settings, opened for this package.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], false);
        activity.onRequestPermissionsResult(201, permission, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = nextDialog(ask);
        assertEquals(app.getString(R.string.app_permissions_desc_settings), text(settings, android.R.id.message));
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = nextActivity(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }

    @Test
    public void remoteAlertShowsItsDialogWhoseButtonOpensItsLink() throws Exception {
        JsonObject alert = SplashRoutes.data.getAsJsonObject("alert").getAsJsonObject("connection");
        // With show_dialog set, the alert's title and URL come from the "connection" entry of the
        // alert JSON.
        alert.addProperty("show_dialog", true);
        SplashActivity activity = launch(true);
        AlertDialog dialog = nextDialog(null);
        assertEquals(alert.get("dialog_title").getAsString(), text(dialog, androidx.appcompat.R.id.alertTitle));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent link = nextActivity(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(alert.get("dialog_url").getAsString(), link.getDataString());
        // Following the link finishes the splash, and since only one request was made, the chain
        // stopped at the alert.
        assertTrue(activity.isFinishing());
        assertEquals(1, StubServer.requests.size());
    }

    @Test
    public void feedVersionCodeAboveTenForcesTheUpdateDialog() throws Exception {
        JsonObject feed = SplashRoutes.data.getAsJsonObject("update");
        // A latest version code of 11 brings up the forced update dialog, whose message reads
        // "(Version: 1.0)\n\nFirst release".
        feed.addProperty("latestVersionCode", 11);
        SplashActivity activity = launch(true);
        AlertDialog dialog = nextDialog(null);
        assertEquals(app.getString(R.string.app_update_title), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("(Version: 1.0)\n\nFirst release", text(dialog, android.R.id.message));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the feed's URL and shows the downloading toast.
        assertEquals(feed.get("url").getAsString(), nextActivity(activity).getDataString());
        assertEquals(app.getString(R.string.downloading_update_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remoteConfigFailureStillReachesTheConnectivityAndLicenceSteps() throws Exception {
        // Without this property the remote config step fails. The chain still reaches the licence
        // refusal, with only two requests logged.
        System.clearProperty("imageai.remoteconfig.url");
        launch(true);
        assertLicenceRefusal(nextDialog(null));
        assertEquals(2, StubServer.requests.size());
    }

    @Test
    public void countryFilterAllowsAListedCountryByWhitelistAndRefusesItByBlacklist() throws Exception {
        SplashActivity activity = launch(false);
        FeatureFlags.locationFilter = true;
        FeatureFlags.locationFilterMode = "whitelist";
        // Because a blacklist holding only "DE" refuses below, the reported country must be DE,
        // which this whitelist also holds.
        FeatureFlags.locationWhitelist = "AT, DE";
        Preferences.countryAccessGranted = false;
        activity.checkCountryAccess();
        // The dialog that follows a pass is kept, so the next wait skips it.
        Dialog first = nextDialog(null);
        assertTrue(Preferences.countryAccessGranted);

        FeatureFlags.locationFilterMode = "blacklist";
        FeatureFlags.locationBlacklist = "DE";
        activity.checkCountryAccess();
        assertLicenceRefusal(nextDialog(first));
        assertFalse(Preferences.countryAccessGranted);
    }

    @Test
    public void offlineShowsTheNoInternetDialog() throws Exception {
        SplashActivity activity = launch(false);
        // With no active network, initializeAds shows the no-internet dialog instead of going on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.initializeAds();
        AlertDialog dialog = nextDialog(null);
        assertEquals(app.getString(R.string.no_internet), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(app.getString(R.string.no_internet_desc), text(dialog, android.R.id.message));
    }

    /** Behind the licence check: the tests start at its next step, as the chain would after a pass. */
    private SplashActivity passedLicence() throws Exception {
        SplashActivity activity = launch(false);
        boolean[] fetched = new boolean[1];
        // Remote config has to be fetched and activated first, because loadApiSettings reads its
        // values, such as the API key set in the last test.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> fetched[0] = task.isSuccessful());
        until(() -> fetched[0]);
        activity.loadApiSettings();
        return activity;
    }

    @Test
    public void tmdbProbeSuccessOpensMainActivity() throws Exception {
        Intent next = nextActivity(passedLicence());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The mask keeps only the two flags, so the check requires both NEW_TASK and CLEAR_TASK
        // and ignores any others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void mandatoryLoginOpensTraktLoginUnlessASessionIsSaved() throws Exception {
        FeatureFlags.mandatoryLogin = true;
        Intent login = nextActivity(passedLicence());
        assertEquals(TraktLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told it was opened from the splash.
        assertTrue(login.getBooleanExtra("isFromSplash", false));

        // Signing in there opens MainActivity, and the next start goes straight to it.
        TraktLoginActivity screen = Robolectric.buildActivity(TraktLoginActivity.class, login).setup().get();
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), nextActivity(passedLicence()).getComponent().getClassName());
    }

    @Test
    public void tmdbProbeRetriesThreeTimesThenShowsTheErrorDialog() throws Exception {
        // A wrong key makes the probe fail every time: retryCount ends at 3, and then the error
        // dialog shows.
        SplashRoutes.data.getAsJsonObject("remote_config").addProperty("tmdb_api_key", "wrong-key");
        SplashActivity activity = passedLicence();
        AlertDialog dialog = nextDialog(null);
        assertEquals(app.getString(R.string.error_dialog_title), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(app.getString(R.string.failed_to_communicate), text(dialog, android.R.id.message));
        assertEquals(3, activity.retryCount);
    }
}
