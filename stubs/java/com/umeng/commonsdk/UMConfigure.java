// Stand-in for Umeng's common SDK (com.umeng.commonsdk): there is no OAID provider on this host, so
// the OAID comes back null.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
