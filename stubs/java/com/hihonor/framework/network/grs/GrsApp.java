// Stand-in for the vendor GRS kit's app info (com.hihonor.framework.network.grs.GrsApp); the issue country is the device locale's.
package com.hihonor.framework.network.grs;

import android.content.Context;

import java.util.Locale;

public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private GrsApp() {
    }

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getIssueCountryCode(Context context) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.isEmpty() ? "UNKNOWN" : country.toUpperCase(Locale.ROOT);
    }
}
