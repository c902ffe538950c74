/*
 * Reports app activation and ad lifecycle events, either to the SDK's own API or straight to the
 * analytics agent. preinit must store the Application before init, because init reads mApp at
 * once. init waits for the OAID and saves it to AdConfigHolder and preferences, starts a remote
 * config refresh and posts "/track/active". It starts the applog manager immediately, without
 * waiting for the OAID. Show, show-end and click calls feed HTMonitor counters and timings into a
 * "/track/event" post. Failures and custom events go to MobclickAgent instead.
 */
package com.ht.adsdk.core.stat;

import android.app.Activity;
import android.app.Application;

import com.ht.adsdk.core.api.HTApiCallback;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.manager.IHTApplogManager;
import com.ht.adsdk.core.model.HTAdInfo;
import com.ht.adsdk.core.utils.ChannelUtils;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.JsonUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HTStat {

    private static final String TAG = "HT_AD_" + "HTStat";

    private static final HTStat singleton = new HTStat();

    private Application mApp;

    /**
     * process gets the server's extraParam string, or "0" when the request fails or the field is
     * missing.
     */
    public interface HTStatCallback {
        void process(String extraParam);
    }

    private HTStat() {
    }

    public static HTStat getInstance() {
        return singleton;
    }

    public void preinit(Application app) {
        mApp = app;
    }

    public void init(IHTApplogManager applogManager) {
        // The OAID is written to AdConfigHolder before asyncPost runs, so addCommonParam includes
        // it in the active request.
        UMConfigure.getOaid(mApp.getApplicationContext(), oaid -> {
            AdConfigHolder.oaid = oaid;
            SPUtils.putString(mApp.getApplicationContext(), "KEY_OAID", oaid);
            HTLog.d(TAG, "oaid: " + oaid);
            // The completion callback is empty, and the active post below does not wait for the
            // config refresh.
            AdConfigHolder.updateRemoteConfigAsync(mApp.getApplicationContext(), () -> {
            });
            HTApiClient.getInstance().asyncPost("/track/active", new HashMap<>(), new HTApiCallback() {

                @Override
                public void onSuccess(String data) {
                    HTLog.d(TAG, "active success.");
                }

                @Override
                public void onFail(String msg) {
                    HTLog.d(TAG, "active fail, msg=" + msg);
                }
            });
        });
        applogManager.startApplog();
    }

    public void login(Activity activity) {
    }

    public void adShow(Activity activity, AdEnums.AdType adType, String placementId, HTAdInfo adInfo) {
        adShow(activity, adType, placementId, adInfo, null);
    }

    public void adShow(Activity activity, AdEnums.AdType adType, String placementId, HTAdInfo adInfo, HTStatCallback callback) {
        // The show counter is increased before track builds its fields. This happens even when
        // track returns early because needTrack is false.
        HTMonitor.addShowCount(adType.name());
        track(activity, adType, AdEnums.AdEvent.EVENT_AD_SHOW, placementId, adInfo, callback);
    }

    public void adShowEnd(Activity activity, AdEnums.AdType adType, String placementId, AdEnums.AdShowResult adShowResult, HTAdInfo adInfo) {
        // Failed shows are neither counted nor reported.
        if (adShowResult.equals(AdEnums.AdShowResult.fail))
            return;
        track(activity, adType, AdEnums.AdEvent.EVENT_AD_SHOW_END, placementId, adInfo, null);
    }

    public void adClick(Activity activity, AdEnums.AdType adType, String placementId, HTAdInfo adInfo) {
        HTMonitor.addClickCount(adType.name());
        track(activity, adType, AdEnums.AdEvent.EVENT_AD_CLICK, placementId, adInfo, null);
    }

    public void networkLost(Activity activity) {
        MobclickAgent.onEvent(activity.getApplicationContext(), "um_network_lost");
    }

    /**
     * For example, type "banner" sends the event "um_ad_failed_banner" with errMsg as its value.
     */
    public void event(Activity activity, String type, String errMsg) {
        String event = "um_ad_failed_" + type;
        HTLog.d(TAG, event);
        MobclickAgent.onEvent(activity.getApplicationContext(), event, errMsg);
    }

    public void event(Activity activity, String event) {
        MobclickAgent.onEvent(activity.getApplicationContext(), event);
    }

    private void track(final Activity activity, AdEnums.AdType type, AdEnums.AdEvent adEvent, String placementId, HTAdInfo adInfo, HTStatCallback callback) {
        // The event is named as the ad type name plus "_" plus the event phrase, and the phrase
        // alone is sent as the action.
        track(type, type.name() + "_" + adEvent.getPhrase(), adEvent.getPhrase(), placementId, adInfo, callback);
    }

    private void track(AdEnums.AdType adType, String event, String action, String placementId, HTAdInfo adInfo, HTStatCallback callback) {
        // When needTrack is false nothing is sent, and the callback is never called.
        if (!ChannelUtils.needTrack()) {
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("reviewing", AdConfigHolder.getReviewing());
        paramMap.put("event", event);
        paramMap.put("placementType", adType.name());
        if (action != null) {
            paramMap.put("action", action);
        }
        if (placementId != null) {
            paramMap.put("placementId", placementId);
        }

        if (adInfo != null) {
            paramMap.put("ecpm", adInfo.getEcpm());
            paramMap.put("revenue", adInfo.getRevenue());
            paramMap.put("currency", adInfo.getCurrency());
            paramMap.put("ecpmPrecision", adInfo.getEcpmPrecision());
        }

        long now = System.currentTimeMillis();
        // duration is added only for show events after a start time is set, and then the start
        // resets to now. For example, start 10000 ms and now 70500 ms gives 60500 / 1000 = 60
        // seconds, truncated.
        if (action != null && action.equals(AdEnums.AdEvent.EVENT_AD_SHOW.getPhrase()) && HTMonitor.durationStartTime > 0) {
            paramMap.put("duration", (now - HTMonitor.durationStartTime) / 1000);
            HTMonitor.durationStartTime = now;
        }

        if (HTMonitor.enterAppTime > 0) {
            // This is the number of whole seconds since HTMonitor.enterAppTime.
            paramMap.put("online", (now - HTMonitor.enterAppTime) / 1000);
        }

        // The tr*, click and show counts are read per ad type name from HTMonitor.
        paramMap.put("trCd", (now - HTMonitor.trLastTime) / 1000);
        paramMap.put("trTotalCnt", HTMonitor.trTotalCount);
        paramMap.put("trPlacementCnt", HTMonitor.getTrCount(adType.name()));
        paramMap.put("clickPlacementCnt", HTMonitor.getClickCount(adType.name()));
        paramMap.put("showPlacementCnt", HTMonitor.getShowCount(adType.name()));
        // asyncPost adds the common app and device fields to this map before sending.
        HTApiClient.getInstance().asyncPost("/track/event", paramMap, new HTApiCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    JSONObject jsonObject = JsonUtils.toJSONObject(data);
                    // Falls back to "0" when the response data has no extraParam field.
                    callback.process(jsonObject.optString("extraParam", "0"));
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.process("0");
                }
            }
        });
    }
}
