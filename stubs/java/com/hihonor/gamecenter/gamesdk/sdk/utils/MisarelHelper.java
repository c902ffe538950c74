// Stand-in for the anti-tamper SDK's entry point (not in the sources): init does nothing.
package com.hihonor.gamecenter.gamesdk.sdk.utils;

import android.content.Context;

public final class MisarelHelper {
    private MisarelHelper() {
    }

    public static void init(Context context, String oaid, String openId, String region) {
    }
}
