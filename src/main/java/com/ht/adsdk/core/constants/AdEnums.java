package com.ht.adsdk.core.constants;

/**
 * 广告类型、事件与展示结果
 */
public class AdEnums {

    /**
     * 广告类型, name() 作为统计键
     */
    public enum AdType {
        BANNER, BANNER2, NATIVE_BANNER, NATIVE_BANNER2, SELF_RENDER, FEED, INSERT, FULL_VIDEO, REWARD, SPLASH
    }

    public enum AdEvent {
        EVENT_AD_SHOW("show"), EVENT_AD_SHOW_END("show_end"), EVENT_AD_CLICK("click");

        private final String phrase;

        AdEvent(String phrase) {
            this.phrase = phrase;
        }

        public String getPhrase() {
            return phrase;
        }
    }

    public enum AdShowResult {
        success, fail
    }
}
