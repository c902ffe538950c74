// Stand-in for the analytics SDK's HiAnalyticsConfig (collect URL and device ids of a channel): nothing is sent.
package com.hihonor.hianalytics.process;

public class HiAnalyticsConfig {
    public static class Builder {
        public Builder setCollectURL(String url) {
            return this;
        }

        public Builder setEnableUUID(boolean enable) {
            return this;
        }

        public Builder setUdid(String udid) {
            return this;
        }

        public Builder setOAID(String oaid) {
            return this;
        }

        public Builder setOAIDTracking(boolean tracking) {
            return this;
        }

        public Builder setHonorOAID(String oaid) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setAutoReportThreshold(int threshold) {
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig();
        }
    }
}
