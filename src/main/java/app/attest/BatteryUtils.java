package app.attest;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * Reads the sticky battery broadcast.
 */
public final class BatteryUtils {
    /** True when the broadcast reports a battery present. */
    public static boolean checkBatteryState(Intent batteryStatus) {
        return batteryStatus != null && batteryStatus.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
    }
}
