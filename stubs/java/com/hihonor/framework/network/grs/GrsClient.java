// Stand-in for the vendor network kit's GrsClient: resolves a service URL from the route settings,
// Java system properties "grs.<service>.<key>" (optionally ending ".<country>"), on a worker thread.
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

public class GrsClient {
    /** No route is set for the service and key. */
    public static final int ERROR_NO_ROUTE = -1;

    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callback) {
        new Thread(() -> {
            String url = getGrsUrl(serviceName, key);
            if (callback == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                callback.onCallBackFail(ERROR_NO_ROUTE);
            } else {
                callback.onCallBackSuccess(url);
            }
        }, "GrsClient").start();
    }

    private String getGrsUrl(String serviceName, String key) {
        String name = "grs." + serviceName + "." + key;
        String country = baseInfo == null ? null : baseInfo.getSerCountry();
        String url = TextUtils.isEmpty(country) ? null : System.getProperty(name + "." + country);
        return url != null ? url : System.getProperty(name);
    }
}
