package app.attest;

import android.content.Context;

/**
 * Screen density of the device.
 */
public final class DisplayUtil {
    public static String getDensityDpi(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}
