package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Facts of the installed app that requests carry: its signing certificate digest and its version code.
 */
public final class DeviceUtils {
    /** SHA-256 of the first signing certificate in hex, or "" when the package has none. */
    public static String getSignature(Context context) {
        Signature[] signatures = packageInfo(context, PackageManager.GET_SIGNATURES).signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            // Only the first certificate is hashed; other signers do not change the result.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                // %02x keeps leading zeros and maps negative bytes to 80..ff, e.g. 10 gives "0a"
                // and -1 gives "ff"; the text is always 64 chars.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        // The cast keeps the low 32 bits; versionCodeMajor sits in the high bits and is dropped.
        return (int) packageInfo(context, 0).getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
