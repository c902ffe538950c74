package com.hihonor.adsdk.base.init.info;

import android.content.Context;

import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.common.log.AdLog;

import java.io.IOException;

/**
 * The device's OAID, read once from the advertising id service.
 */
public final class OaidManager {
    private static final OaidManager INSTANCE = new OaidManager();

    private volatile String oaid;

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    /** The OAID, or "" when the id service can't give one (asked again next time). */
    public String getOaid() {
        if (oaid == null) {
            Context context = HnAds.get().getContext();
            if (context == null) {
                return "";
            }
            try {
                oaid = AdvertisingIdClient.getAdvertisingIdInfo(context).id;
            } catch (IOException e) {
                AdLog.w("OaidManager", "get oaid error. " + e.getMessage());
                return "";
            }
        }
        return oaid;
    }
}
