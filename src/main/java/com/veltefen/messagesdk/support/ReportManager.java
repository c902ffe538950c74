package com.veltefen.messagesdk.support;

import android.text.TextUtils;
import android.util.Base64;

import com.veltefen.messagesdk.network.HttpManager;
import com.veltefen.messagesdk.network.HttpResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    private final Map<String, String> commonItems = new HashMap<>();
    private String reportUrl;
    private boolean enabled;
    /**
     * 单一模式, 懒加载.
     */
    private volatile static ReportManager instance;

    private ReportManager() {

    }

    /**
     * 单例
     *
     * @return ReportManager实例
     */
    public static ReportManager getInstance() {
        if (null == instance) {
            synchronized (ReportManager.class) {
                if (null == instance) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化, 传递给上报对象sdkVersion、instanceId、cid参数
     *
     * @param instanceId 实例id
     * @param cid 计算id
     */
    public void init(String instanceId, String cid) {
        SdkLogger.error("ReportManager", "init() cId:" + cid + "," + "instanceId:" + instanceId);
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        reportUrl = SdkConfig.reportBaseUrl + String.format("?id=%s&cid=%s", instanceId, cid);
        enabled = true;
        commonItems.put("sdk_version", "master-2.4.0-cdfca6c7");
        commonItems.put("instanceId", instanceId);
        commonItems.put("cid", cid);
    }

    public void addCommonItem(String key, String value) {
        SdkLogger.debug("ReportManager", "addCommItem() \u02dakey:" + key + ",value:" + value + ",mCommReport:" + commonItems);
        commonItems.put(key, value);
    }

    /**
     * 上报数据上报
     *
     * @param eventId 事件ID
     * @param data    上报数据
     */
    public void reportDataEvent(String eventId, String data) {
        if (enabled) {
            JSONObject json = new JSONObject(commonItems);
            try {
                json.put("eventId", eventId);
                json.put("timeStamp", System.currentTimeMillis());
                Map<String, String> eventInfo = new HashMap<>();
                eventInfo.put("data", data);
                json.put("eventInfo", new JSONObject(eventInfo));
                postReport(json);
            } catch (JSONException e) {
                SdkLogger.error("ReportManager", "reportDataEvent() e:" + e);
            }
        }
    }

    /**
     * 事件上报
     *
     * @param eventId   事件ID
     * @param eventInfo 上报数据
     */
    public void reportEvent(String eventId, Map<String, Object> eventInfo) {
        if (enabled) {
            JSONObject json = new JSONObject(commonItems);
            try {
                SdkUtil.addTimestamp(eventInfo);

                json.put("eventId", eventId);
                json.put("eventInfo", eventInfo == null ? new JSONObject() : new JSONObject(eventInfo));
                json.put("timeStamp", System.currentTimeMillis());
                postReport(json);
            } catch (JSONException e) {
                SdkLogger.error("ReportManager", "reportEvent() e:" + e);
            }
        }
    }

    /**
     * 错误事件上报
     *
     * @param err 错误内容
     */
    public void reportError(String err) {
        reportDataEvent("4018", err);
    }

    /**
     * 执行上报
     *
     * @param report 上报数据
     */
    public void postReport(final JSONObject report) {
        if (enabled) {
            HttpManager.getInstance().postJson(reportUrl, report, new HttpResultListener() {
                @Override
                public void onError(String errMsg) {
                    SdkLogger.debug("ReportManager", "reportEvent()->postJson()->onError() response error:" + errMsg);
                    try {
                        JSONObject err = new JSONObject(commonItems);
                        err.put("eventId", "4020");
                        String base64Report = report == null ? "" : report.toString();
                        base64Report = Base64.encodeToString(base64Report.getBytes(), Base64.NO_WRAP);
                        err.put("eventInfo", base64Report);
                        HttpManager.getInstance().postJson(reportUrl, err, new HttpResultListener() {
                            @Override
                            public void onError(String errMsg) {
                                SdkLogger.debug("ReportManager", "reportEvent()->postJson()->onError()->postJson()->onError() response error:" + errMsg);
                            }

                            @Override
                            public void onResult(String response) {
                                SdkLogger.debug("ReportManager", "reportEvent()->postJson()->onError()->postJson()->onResult() response:" + response);
                            }
                        });
                    } catch (Exception e) {
                        SdkLogger.error("ReportManager", "reportEvent()->postJson()->onError() e:" + e);
                    }
                }

                @Override
                public void onResult(String response) {
                    SdkLogger.debug("ReportManager", "reportEvent()->postJson()->onResult() event:" + report + "response:" + response);
                }
            });
        }
    }
}
