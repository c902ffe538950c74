package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.common.log.AdLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error for the analytics SDK (HA type 1): what was asked and why it failed.
 */
public class HaErrorReport extends HaReportEvent {
    public HaErrorReport(int resultCode, String cpPkgName, String channelInfo, String extraJson,
        int errorCode, String errorMsg) {
        super(1, toJson(resultCode, cpPkgName, channelInfo, extraJson, errorCode, errorMsg));
    }

    private static String toJson(int resultCode, String cpPkgName, String channelInfo, String extraJson,
        int errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("result_code", resultCode);
            json.put("cp_pkg_name", cpPkgName);
            json.put("channel_info", channelInfo);
            json.put("extra_json", extraJson);
            json.put("error_code", errorCode);
            json.put("error_msg", errorMsg);
        } catch (JSONException e) {
            AdLog.e("HaErrorReport", "put param error. " + e.getMessage());
        }
        return json.toString();
    }
}
