// Stand-in for the vendor ROM's user-handle extension (com.hihonor.android.os.UserHandleEx); no parallel-space label here.
package com.hihonor.android.os;

public final class UserHandleEx {
    private static final int PER_USER_RANGE = 100000;

    private UserHandleEx() {
    }

    public static int myUserId() {
        return android.os.Process.myUid() / PER_USER_RANGE;
    }

    /** No custom label (a parallel space is 1). */
    public static int getCustomLabel(int userId) {
        return 0;
    }
}
