// Stand-in for the vendor network kit's GrsApp: brand prefix of its asset names and the device's
// issue country (system property ro.product.locale.region, else the default locale).
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.framework.common.SystemPropUtils;

import java.util.Locale;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /** The default brand has no prefix. */
    public String getBrand(String separator) {
        return "";
    }

    public String getIssueCountryCode(Context context) {
        String region = SystemPropUtils.getProperty("get", "ro.product.locale.region",
            "android.os.SystemProperties", "");
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region.toUpperCase(Locale.ROOT);
    }
}
