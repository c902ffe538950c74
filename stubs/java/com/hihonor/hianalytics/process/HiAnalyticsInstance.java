// Stand-in for the analytics SDK's HiAnalyticsInstance: events are logged, nothing is sent.
package com.hihonor.hianalytics.process;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalytics";

    private HiAnalyticsInstance() {
    }

    public void onEvent(int type, String eventId, LinkedHashMap<String, String> data) {
        Log.d(TAG, "event " + type + " " + eventId + " " + data);
    }

    public void onReport(int type) {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            return this;
        }

        public Builder setHansetBrandId(String brand) {
            return this;
        }

        public Builder setHandsetManufacturer(String manufacturer) {
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public HiAnalyticsInstance refresh(String tag) {
            return new HiAnalyticsInstance();
        }
    }
}
