package com.hihonor.adsdk.base.report.event.util;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.startapp.AdItemInfo;

/**
 * Makes the request a report belongs to from the ad it is about.
 */
public final class AdRequestConverter {
    private AdRequestConverter() {
    }

    /** The item's session and app package; a null item gives an empty request. */
    public static AdRequest fromAdItem(AdItemInfo item) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (item != null) {
            builder.setSessionId(item.getSessionId()).setPackageName(item.getAppPackage());
        }
        return builder.build();
    }
}
