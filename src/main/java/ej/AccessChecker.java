/*
 * check returns false at once when the flag is off or the server list is blank. Otherwise it
 * compares each listed entry against the active network's DNS settings.
 */
package ej;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

import java.net.InetAddress;

/**
 * The device check behind dns_blocker: a device whose active network resolves through one of the
 * DNS servers listed in dns_servers (an ad-blocking DNS) is blocked.
 */
public class AccessChecker {
    /**
     * Keeps nothing from the Context; check has to be given its own.
     */
    public AccessChecker(Context context) {
    }

    /** True when the device is blocked. */
    public boolean check(Context context) {
        if (!FeatureFlags.dnsBlocker || FeatureFlags.dnsServers.trim().isEmpty()) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network or no link properties all end in false,
        // so a device with no active network is never blocked.
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null) {
            return false;
        }
        // The list is comma-separated and each piece is trimmed, so "a, ,b" gives the entries a
        // and b, and the empty middle piece is skipped.
        for (String server : FeatureFlags.dnsServers.split(",")) {
            String blocked = server.trim();
            if (blocked.isEmpty()) {
                continue;
            }
            // A private DNS server (Android 9 and later) counts too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && blocked.equalsIgnoreCase(properties.getPrivateDnsServerName())) {
                return true;
            }
            for (InetAddress address : properties.getDnsServers()) {
                if (blocked.equals(address.getHostAddress())) {
                    return true;
                }
            }
        }
        return false;
    }
}
