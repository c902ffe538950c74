package com.hihonor.adsdk.base.ad;

import com.hihonor.adsdk.base.bean.AdResult;

/**
 * Ad Callback interface
 */
interface AdResultCallback {
    /**
     * Ad callback result
     *
     * @param result Result of Ad callback
     */
    void onResult(AdResult result);
}
