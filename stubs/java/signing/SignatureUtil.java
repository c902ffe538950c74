// Stand-in for the vendor request-signing SDK (signing.SignatureUtil); it holds no signing key, so it signs nothing.
package signing;

import android.content.Context;

public final class SignatureUtil {
    private SignatureUtil() {
    }

    public static void init(Context context) {
    }

    public static void init(Context context, String key) {
    }

    /** No signature without the vendor SDK. */
    public static String sign(Context context, String versionCode, String versionName, String appName,
                              String packageName) {
        return null;
    }
}
