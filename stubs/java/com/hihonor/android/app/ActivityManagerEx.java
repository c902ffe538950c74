// Stand-in for the vendor ROM's ActivityManagerEx: a one-step start is a plain activity start.
package com.hihonor.android.app;

import android.content.Context;
import android.content.Intent;

public class ActivityManagerEx {
    public static void startActivityOneStep(Context context, Intent intent, int flag) {
        context.startActivity(intent);
    }
}
