/*
 * Fetches the app's own signing certificates with the flag suited to the Android version, hashes
 * each with SHA-1 and returns true at the first whose Base64 text equals expectedSha1; no
 * signatures or any exception give false.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;

/** Compares the SHA-1 of the app's signing certificate, in Base64, with the expected one. */
public class LicenseVerifier {

    /**
     * Does nothing; verify is static and needs no instance.
     */
    public LicenseVerifier(Context context) {
    }

    public static boolean verify(Context context, String expectedSha1) {
        try {
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // signingInfo can be null, which counts as having no signatures.
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null) {
                return false;
            }
            for (Signature signature : signatures) {
                // NO_WRAP gives one line with no trailing newline; a 20-byte SHA-1 digest always
                // encodes to 28 characters, so expectedSha1 must be in that form, not hex.
                byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
                if (Base64.encodeToString(sha1, Base64.NO_WRAP).equals(expectedSha1)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
