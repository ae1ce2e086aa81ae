/*
 * Tests MainActivity's bottom-navigation fragment switching, the first-run terms dialog, and three
 * guards. Two guards are driven by static FeatureFlags fields: an installed-app check that shows a
 * blocking dialog, and a DNS-server check that starts ForbiddenActivity. The third is a
 * confirmation on back press. Acceptance of the terms is kept as firstTime=false in the "push"
 * preferences; acceptedBefore writes it, so tests that are not about the terms see no dialog.
 * resetFlags clears the flags after every test so their static values do not reach later tests.
 */
package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanvevio.imageai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

import ej.FeatureFlags;
import fragments.DiscoverFragment;
import fragments.HomeFragment;
import fragments.MoreFragment;
import fragments.MoviesFragment;
import fragments.ShowsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetFlags() {
        FeatureFlags.appBlocker = false;
        FeatureFlags.blockApps = "";
        FeatureFlags.dnsBlocker = false;
        FeatureFlags.dnsServers = "";
    }

    private static void acceptedBefore() {
        // commit() is synchronous, so the flag is in place before the activity checks it.
        RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE)
                .edit().putBoolean("firstTime", false).commit();
    }

    private static Fragment shown(MainActivity activity) {
        // Idling commits pending fragment transactions before the container is queried.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void mainScreenShowsHomeAndSwitchesSectionsFromTheBottomNavigation() {
        acceptedBefore();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(5, activity.bottomNavigation.getMenu().size());

        // Home comes last because it is already shown at start; selecting it first would not prove
        // a switch happened.
        int[] items = {R.id.navigation_discover, R.id.navigation_movies, R.id.navigation_shows, R.id.navigation_more, R.id.navigation_home};
        Class<?>[] fragments = {DiscoverFragment.class, MoviesFragment.class, ShowsFragment.class, MoreFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.bottomNavigation.setSelectedItemId(items[i]);
            assertEquals(fragments[i], shown(activity).getClass());
        }
    }

    @Test
    public void termsAreAskedUntilAcceptedAndDeclineStoresNothing() {
        // No acceptedBefore here, so the terms dialog is expected on first launch.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // Declining finishes the activity and writes nothing. getBoolean then returns its default,
        // true, which means the terms are asked again.
        terms.findViewById(R.id.bt_decline).performClick();
        assertTrue(first.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("firstTime", true));

        Robolectric.buildActivity(MainActivity.class).setup().get();
        terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // Accepting dismisses the dialog and stores firstTime=false.
        terms.findViewById(R.id.bt_accept).performClick();
        assertFalse(terms.isShowing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("firstTime", true));

        // ShadowDialog.reset clears the last-dialog record, so the null that follows proves the
        // third launch showed no dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anInstalledBlockedAppIsNamedInTheBlockedDialog() {
        acceptedBefore();
        // A package with label "Blocker" is registered as installed in Robolectric's package
        // manager.
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.blocker";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Blocker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        FeatureFlags.appBlocker = true;
        // One listed package is absent and one is installed, separated by a comma and a space. The
        // dialog is expected to name only the installed one.
        FeatureFlags.blockApps = "org.example.absent, org.example.blocker";

        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message must end with "- Blocker" and a newline, so the absent package adds nothing
        // after the installed one.
        assertTrue(message, message.endsWith("- Blocker\n"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.blocked_dialog_btn),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        ShadowDialog.reset();
        // With only an absent package listed, no dialog is shown at all.
        FeatureFlags.blockApps = "org.example.absent";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBlockedDnsSendsToTheForbiddenScreenOnResume() throws Exception {
        acceptedBefore();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties properties = new LinkProperties();
        properties.addDnsServer(InetAddress.getByName("127.0.0.53"));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), properties);
        FeatureFlags.dnsBlocker = true;
        FeatureFlags.dnsServers = "127.0.0.9";

        // The blocked list does not contain the device's server, so nothing is started.
        MainActivity allowed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(allowed).getNextStartedActivity());

        // Once the device's server appears in the list, even after another entry and a space,
        // setup must start ForbiddenActivity.
        FeatureFlags.dnsServers = "127.0.0.9, 127.0.0.53";
        MainActivity blocked = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ForbiddenActivity.class.getName(), shadowOf(blocked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsTheAppOpen() {
        acceptedBefore();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Back does not leave straight away; it shows a confirmation dialog and the activity keeps
        // running.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The negative button dismisses the dialog and the app stays open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
