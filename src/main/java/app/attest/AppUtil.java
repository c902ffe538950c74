package app.attest;

import android.content.Context;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Facts about the installed app.
 */
public final class AppUtil {
    /** Hex SHA-256 of the bytes; "" when the digest is unavailable. */
    public static String sha256Hex(byte[] data) {
        try {
            return HexUtil.toHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            Log.i("ric", "sha256 error : " + e.getMessage());
            return "";
        }
    }

    /** The app's last update time in milliseconds; "" when the package can't be read. */
    public static String getLastUpdateTime(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
        } catch (Exception e) {
            Log.i("ric", "lastUpdateTime error : " + e.getMessage());
            return "";
        }
    }
}
