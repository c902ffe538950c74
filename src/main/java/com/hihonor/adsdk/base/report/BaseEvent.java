package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.net.NetManager;
import com.hihonor.adsdk.common.log.AdLog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A report event: its code, category and send mode, the request it belongs to and its parameters
 * in insertion order.
 */
public abstract class BaseEvent {
    private static final String TAG = "BaseEvent";
    private static final String REPORT_PATH = "/api/ad-media/v2/sdk/report";

    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final String key;
    protected final AdRequest adRequest;

    public BaseEvent(String key, AdRequest adRequest) {
        this.key = key;
        this.adRequest = adRequest;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public abstract String getEventCode();

    public abstract int getCategory();

    public abstract int getSendMode();

    public String getEventGroup() {
        return "";
    }

    public boolean isSendable() {
        return true;
    }

    /**
     * Posts the event to the ad server; an event that is not sendable is dropped.
     */
    public void report() {
        if (!isSendable()) {
            AdLog.d(TAG, "event not sendable: " + getEventCode());
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("event_code", getEventCode());
            body.put("event_group", getEventGroup());
            body.put("category", getCategory());
            body.put("send_mode", getSendMode());
            body.put("key", key);
            if (adRequest != null) {
                body.put("pos_id", adRequest.getPosId());
                body.put("session_id", adRequest.getSessionId());
                body.put("ad_type", adRequest.getAdType());
                body.put("source", adRequest.getSource());
                body.put("extraKey", adRequest.getExtraKey());
                body.put("extraValue", adRequest.getExtraValue());
                body.put("pkgType", adRequest.getPkgType());
                body.put("channelInfo", adRequest.getChannelInfo());
                body.put("appVersion", adRequest.getAppVersion());
                body.put("templateId", adRequest.getTemplateId());
                body.put("dnComponentStyle", adRequest.getDnComponentStyle());
                body.put("mediaBidMode", adRequest.getMediaBidMode());
                body.put("unInstallFilter", adRequest.getUnInstallFilter());
                body.put("buttonDownloadMode", adRequest.getButtonDownloadMode());
                body.put("graphicDownloadMode", adRequest.getGraphicDownloadMode());
            }
            JSONObject data = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
            body.put("params", data);
            NetManager.getInstance().post(REPORT_PATH, body.toString());
        } catch (JSONException e) {
            AdLog.e(TAG, "build report error. " + e.getMessage());
        }
    }
}
