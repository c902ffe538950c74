/*
 * Reports the outcome of adding a quick app, both as analytics events and as one uploaded event
 * record. quickAppAdd checks the environment first: a missing context, or a host package other
 * than the quick engine, ends the flow after a single error report. Only then does it send a
 * general add event, check the cp package name, and hand off to addQuickAppInternal, which reports
 * the derived result and uploads one EventInfo. The single shared instance holds no mutable state.
 */
package com.hihonor.adsdk.base.ad;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.bean.EventInfo;
import com.hihonor.adsdk.base.report.HaReportEvent;
import com.hihonor.adsdk.base.report.HaErrorReport;
import com.hihonor.adsdk.base.report.event.task.EventReportBatch;
import com.hihonor.adsdk.base.init.info.OaidManager;
import com.hihonor.adsdk.common.log.AdLog;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAppRepository {
    private static final String TAG = "ReportRepository";
    private static final String QUICK_ENGINE_PACKAGE = "com.hihonor.quickengine";
    /**
     * nType values for EventInfo: 50 marks a successful add and 51 a failed one.
     */
    private static final int EVENT_TYPE_SUCCESS = 50;
    private static final int EVENT_TYPE_FAILURE = 51;

    public static QuickAppRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private QuickAppRepository() {
    }

    /**
     * Each early return sends one error report with its own code (30156, 30157 or 30158); a call
     * that passes every check reaches the internal step, which reports as well.
     */
    public void quickAppAdd(int resultCode, String cpPkgName, String channelInfo, String extraJson) {
        AdLog.i(TAG, "quickAppAdd...");

        Context context = HnAds.get().getContext();
        if (context == null) {
            AdLog.i(TAG, "quickAppAdd, context is null");

            reportHa(resultCode, cpPkgName, channelInfo, extraJson,
                30156,
                "quick app add env error context is null");
            return;
        }

        String packageName = context.getPackageName();
        AdLog.i(TAG, "quickAppAdd, packageName: " + packageName);

        // Compares against the running app's own package, so the add only goes on inside the quick
        // engine; TextUtils.equals also accepts a null package name without throwing.
        if (!TextUtils.equals(QUICK_ENGINE_PACKAGE, packageName)) {
            reportHa(resultCode, cpPkgName, channelInfo, extraJson,
                30157,
                "quick app add env error package name is not quick engine");
            return;
        }

        // Runs before the cp package name check, so this event is sent even when an empty name is
        // rejected next.
        reportQuickAddEvent(resultCode, cpPkgName, channelInfo, extraJson);

        AdLog.i(TAG, "quickAppAdd, resultCode is success: " + (resultCode == 0)
            + ", cpPkgName: " + cpPkgName);

        if (TextUtils.isEmpty(cpPkgName)) {
            AdLog.i(TAG, "quickAppAdd, cpPkgName isEmpty");

            reportHa(resultCode, cpPkgName, channelInfo, extraJson,
                30158,
                "quick app add param error cp pkg name is empty");
            return;
        }

        AdLog.d(TAG, "quickAppAdd, channelInfo: " + channelInfo + ", extraJson: " + extraJson);

        addQuickAppInternal(resultCode, cpPkgName, channelInfo, extraJson);
    }

    /**
     * Example: resultCode 0 gives nType 50 and error code 0, while resultCode 3 gives nType 51 and
     * error code 30155, with 3 still passed as the add result code.
     */
    private void addQuickAppInternal(int resultCode, String cpPkgName, String channelInfo, String extraJson) {
        AdLog.i(TAG, "quickAppAddInternal...");
        int nType;
        String msg;
        int errCode;
        // Only 0 counts as success. Every other result code is reported with error code 30155,
        // alongside the caller's specific result code.
        if (resultCode == 0) {
            nType = EVENT_TYPE_SUCCESS;
            msg = "quick app add success";
            errCode = resultCode;
        } else {
            nType = EVENT_TYPE_FAILURE;
            msg = "quick app add failed";
            errCode = 30155;
        }

        // the caller's result code is reported alongside the derived error code
        reportHa(resultCode, cpPkgName, channelInfo, extraJson, errCode, msg);

        EventInfo eventInfo = new EventInfo();
        eventInfo.setPpsChannelInfo(channelInfo);
        eventInfo.setExtraJson(extraJson);
        eventInfo.setNType(nType);
        eventInfo.setOaid(OaidManager.getInstance().getOaid());
        eventInfo.setPkgName(cpPkgName);
        eventInfo.setTime(System.currentTimeMillis());

        // singletonList yields an unmodifiable one-element list, so each call uploads exactly this
        // event.
        EventReportBatch eventReportBatch = new EventReportBatch(Collections.singletonList(eventInfo));
        eventReportBatch.upload();
    }

    private void reportHa(int quickAddResultCode, String cpPkgName, String channelInfo,
        String extraJson, int errorCode, String errorMsg) {
        AdLog.d(TAG, "reportHa() called with: quickAddResultCode = [" + quickAddResultCode
            + "], cpPkgName = [" + cpPkgName + "], channelInfo = [" + channelInfo + "], extraJson = [" + extraJson
            + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");

        HaErrorReport haErrorReport = new HaErrorReport(quickAddResultCode, cpPkgName, channelInfo, extraJson, errorCode,
            errorMsg);
        haErrorReport.report();
    }

    /**
     * A failed put is only logged; the event is still sent with whatever fields were set before
     * the failure.
     */
    private void reportQuickAddEvent(int resultCode, String cpPkgName, String channelInfo, String extraJson) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("quick_add_result_code", resultCode);
            jsonObject.put("cp_pkg_name", cpPkgName);
            jsonObject.put("channel_info", channelInfo);
            jsonObject.put("extra_json", extraJson);
        } catch (JSONException e) {
            AdLog.e(TAG, "quickAppAdd, JSONObject put parameter exception, " + "JSONException: " + e.getMessage());
        }

        HaReportEvent reportEvent = new HaReportEvent(2,
            jsonObject.toString());
        reportEvent.report();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first use of this class, lazily and without
     * explicit locking.
     */
    private static final class SingletonHolder {
        private static final QuickAppRepository INSTANCE = new QuickAppRepository();
    }
}
