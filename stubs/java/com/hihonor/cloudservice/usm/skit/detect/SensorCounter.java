// Stand-in for the vendor security kit's SensorCounter (sensor-based risk detection): it has
// recorded nothing, so every count is 0 and no 6DoF state is reported.
package com.hihonor.cloudservice.usm.skit.detect;

import android.content.Context;

public class SensorCounter {
    private static final Slot SLOT1 = new Slot();
    private static final Slot SLOT2 = new Slot();
    private static final Slot SLOT3 = new Slot();

    public static Slot slot1() {
        return SLOT1;
    }

    public static Slot slot2() {
        return SLOT2;
    }

    public static Slot slot3() {
        return SLOT3;
    }

    public static int getSixDofState(Context context) {
        return 0;
    }

    /** One detection slot. */
    public static class Slot {
        public int count() {
            return 0;
        }
    }
}
