// Stand-in for the vendor ROM's UserHandleEx: the user id from this process's uid; no custom labels.
package com.hihonor.android.os;

import android.os.Process;

public class UserHandleEx {
    private static final int PER_USER_RANGE = 100000;

    public static int myUserId() {
        return Process.myUid() / PER_USER_RANGE;
    }

    public static int getCustomLabel(int userId) {
        return 0;
    }
}
