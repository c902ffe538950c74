/*
 * Holds the string keys under which report events store their parameters. The constant's value,
 * not its name, is the key written into an event's parameter map, as the video reports do with
 * itemPos, msg, playerSource and playAction. Fields of an interface are implicitly public static
 * final, so each key is a shared constant with no instance needed. Beside the top-level keys sit
 * two nested sets, BiddingKeys and PlayerKeys. Some names map to the same value, namely scenes and
 * scenesAlt, loadType and adLoadType, and channelInfo and appChannelInfo, so each pair addresses
 * one map entry and the later write wins.
 */
package com.hihonor.adsdk.base.report.constants;

/**
 * Values mix snake_case, camelCase such as dataType, upper-case such as AD_OUT_TIME_CLOUD, and
 * short tokens such as t, p, s, t1 to t12 and t15. Each value is the exact key text, so changing a
 * value changes the key an event carries, while renaming a constant does not. The value of type
 * equals the literal "type" that the player reports write, so both name the same entry.
 */
public interface ReportKeys {
    /**
     * t
     */
    String tKey = "t";

    /**
     * hn_oaid_limit
     */
    String hnOaidLimit = "hn_oaid_limit";

    /**
     * sdk_visit_src
     */
    String sdkVisitSrc = "sdk_visit_src";

    /**
     * p
     */
    String pKey = "p";

    /**
     * load_action
     */
    String loadAction = "load_action";

    /**
     * visit_source
     */
    String visitSource = "visit_source";

    /**
     * s
     */
    String sKey = "s";

    /**
     * reward_event
     */
    String rewardEvent = "reward_event";

    /**
     * box_style
     */
    String boxStyle = "box_style";

    /**
     * id
     */
    String idKey = "id";

    /**
     * play_action
     */
    String playAction = "play_action";

    /**
     * box_background_color
     */
    String boxBackgroundColor = "box_background_color";

    /**
     * time_chain
     */
    String timeChain = "time_chain";

    /**
     * current_second
     */
    String currentSecond = "current_second";

    /**
     * box_orientation
     */
    String boxOrientation = "box_orientation";

    /**
     * cost_time
     */
    String costTime = "cost_time";

    /**
     * current_percent
     */
    String currentPercent = "current_percent";

    /**
     * call_type
     */
    String callType = "call_type";

    /**
     * load_url
     */
    String loadUrl = "load_url";

    /**
     * scenes
     */
    String scenes = "scenes";

    /**
     * scenes
     */
    String scenesAlt = "scenes";

    /**
     * developers_extra_json
     */
    String developersExtraJson = "developers_extra_json";

    /**
     * resume_time
     */
    String resumeTime = "resume_time";

    /**
     * reserve_state
     */
    String reserveState = "reserve_state";

    /**
     * player_source
     */
    String playerSource = "player_source";

    /**
     * ad_player_type
     */
    String adPlayerType = "ad_player_type";

    /**
     * render_mode
     */
    String renderMode = "render_mode";

    /**
     * error_type
     */
    String errorType = "error_type";

    /**
     * wechat_version
     */
    String wechatVersion = "wechat_version";

    /**
     * action_type
     */
    String actionType = "action_type";

    /**
     * prepare_time
     */
    String prepareTime = "prepare_time";

    /**
     * wechat_sdk_version
     */
    String wechatSdkVersion = "wechat_sdk_version";

    /**
     * oper_type
     */
    String operType = "oper_type";

    /**
     * total_start_time
     */
    String totalStartTime = "total_start_time";

    /**
     * reward_action
     */
    String rewardAction = "reward_action";

    /**
     * delete_type
     */
    String deleteType = "delete_type";

    /**
     * start_to_release_time
     */
    String startToReleaseTime = "start_to_release_time";

    /**
     * landing_page_type
     */
    String landingPageType = "landing_page_type";

    /**
     * err_body
     */
    String errBody = "err_body";

    /**
     * buffer_position
     */
    String bufferPosition = "buffer_position";

    /**
     * new_landing_page_type
     */
    String newLandingPageType = "new_landing_page_type";

    /**
     * load_type
     */
    String loadType = "load_type";

    /**
     * buffer_percent
     */
    String bufferPercent = "buffer_percent";

    /**
     * promotion_purpose
     */
    String promotionPurpose = "promotion_purpose";

    /**
     * preload_tcp_status
     */
    String preloadTcpStatus = "preload_tcp_status";

    /**
     * pkg_type
     */
    String pkgType = "pkg_type";

    /**
     * brand_type
     */
    String brandType = "brand_type";

    /**
     * address
     */
    String address = "address";

    /**
     * same_show
     */
    String sameShow = "same_show";

    /**
     * geo
     */
    String geo = "geo";

    /**
     * sort_type
     */
    String sortType = "sort_type";

    /**
     * provider
     */
    String provider = "provider";

    /**
     * sort_result
     */
    String sortResult = "sort_result";

    /**
     * dataType
     */
    String dataType = "dataType";

    /**
     * ad_count
     */
    String adCount = "ad_count";

    /**
     * key_terms
     */
    String keyTerms = "key_terms";

    /**
     * code
     */
    String code = "code";

    /**
     * index
     */
    String index = "index";

    /**
     * third_app_id
     */
    String thirdAppId = "third_app_id";

    /**
     * button_download_mode
     */
    String buttonDownloadMode = "button_download_mode";

    /**
     * quick_add_result_code
     */
    String quickAddResultCode = "quick_add_result_code";

    /**
     * graphic_download_mode
     */
    String graphicDownloadMode = "graphic_download_mode";

    /**
     * cp_pkg_name
     */
    String cpPkgName = "cp_pkg_name";

    /**
     * result
     */
    String result = "result";

    /**
     * channel_info
     */
    String channelInfo = "channel_info";

    /**
     * sort
     */
    String sort = "sort";

    /**
     * package_name
     */
    String packageName = "package_name";

    /**
     * extra_json
     */
    String extraJson = "extra_json";

    /**
     * data_count
     */
    String dataCount = "data_count";

    /**
     * package_version_code
     */
    String packageVersionCode = "package_version_code";

    /**
     * AD_OUT_TIME_CLOUD
     */
    String adOutTimeCloud = "AD_OUT_TIME_CLOUD";

    /**
     * event_time
     */
    String eventTime = "event_time";

    /**
     * package_version_name
     */
    String packageVersionName = "package_version_name";

    /**
     * AD_OUT_TIME_MEDIA
     */
    String adOutTimeMedia = "AD_OUT_TIME_MEDIA";

    /**
     * count
     */
    String count = "count";

    /**
     * exception_message
     */
    String exceptionMessage = "exception_message";

    /**
     * AD_OUT_TIME_DECISION
     */
    String adOutTimeDecision = "AD_OUT_TIME_DECISION";

    /**
     * stage
     */
    String stage = "stage";

    /**
     * exception_class_name
     */
    String exceptionClassName = "exception_class_name";

    /**
     * AD_OUT_TIME_CONSUME_CLOUD
     */
    String adOutTimeConsumeCloud = "AD_OUT_TIME_CONSUME_CLOUD";

    /**
     * render_type
     */
    String renderType = "render_type";

    /**
     * model
     */
    String model = "model";

    /**
     * AD_OUT_TIME_CONSUME_CLIENT
     */
    String adOutTimeConsumeClient = "AD_OUT_TIME_CONSUME_CLIENT";

    /**
     * set_time
     */
    String setTime = "set_time";

    /**
     * screen_width
     */
    String screenWidth = "screen_width";

    /**
     * AD_OUT_TIME_REQ_TIME
     */
    String adOutTimeReqTime = "AD_OUT_TIME_REQ_TIME";

    /**
     * show_time
     */
    String showTime = "show_time";

    /**
     * screen_height
     */
    String screenHeight = "screen_height";

    /**
     * AD_OUT_TIME_RES_TIME
     */
    String adOutTimeResTime = "AD_OUT_TIME_RES_TIME";

    /**
     * closed_action
     */
    String closedAction = "closed_action";

    /**
     * 1
     */
    String constantOne = "1";

    /**
     * media_ad_type
     */
    String mediaAdType = "media_ad_type";

    /**
     * ad_type
     */
    String adType = "ad_type";

    /**
     * load_type
     */
    String adLoadType = "load_type";

    /**
     * adunit_id
     */
    String adunitId = "adunit_id";

    /**
     * switch_shake
     */
    String switchShake = "switch_shake";

    /**
     * request_id
     */
    String requestId = "request_id";

    /**
     * click_type
     */
    String clickType = "click_type";

    /**
     * click_sub_type
     */
    String clickSubType = "click_sub_type";

    /**
     * media_request_id
     */
    String mediaRequestId = "media_request_id";

    /**
     * button
     */
    String button = "button";

    /**
     * ad_id
     */
    String adId = "ad_id";

    /**
     * item_pos
     */
    String itemPos = "item_pos";

    /**
     * app_package
     */
    String appPackage = "app_package";

    /**
     * app_version
     */
    String appVersion = "app_version";

    /**
     * channel_info
     */
    String appChannelInfo = "channel_info";

    /**
     * third_platform_id
     */
    String thirdPlatformId = "third_platform_id";

    /**
     * time_out_message
     */
    String timeOutMessage = "time_out_message";

    /**
     * error_code
     */
    String errorCode = "error_code";

    /**
     * error_msg
     */
    String errorMsg = "error_msg";

    /**
     * media_id
     */
    String mediaId = "media_id";

    /**
     * gaid
     */
    String gaid = "gaid";

    /**
     * oaid
     */
    String oaid = "oaid";

    /**
     * country_code
     */
    String countryCode = "country_code";

    /**
     * sdk_version_code
     */
    String sdkVersionCode = "sdk_version_code";

    /**
     * sdk_version_name
     */
    String sdkVersionName = "sdk_version_name";

    /**
     * os_version
     */
    String osVersion = "os_version";

    /**
     * AD_OUT_TIME_OUT_CURRENT_TIME
     */
    String adOutTimeOutCurrentTime = "AD_OUT_TIME_OUT_CURRENT_TIME";

    /**
     * template_id
     */
    String templateId = "template_id";

    /**
     * network_type
     */
    String networkType = "network_type";

    /**
     * AD_FILTERING_LIST
     */
    String adFilteringList = "AD_FILTERING_LIST";

    /**
     * dn_component_style
     */
    String dnComponentStyle = "dn_component_style";

    /**
     * language
     */
    String language = "language";

    /**
     * t1
     */
    String tag1 = "t1";

    /**
     * dp_method
     */
    String dpMethod = "dp_method";

    /**
     * magicui_version
     */
    String magicuiVersion = "magicui_version";

    /**
     * t2
     */
    String tag2 = "t2";

    /**
     * reward_source
     */
    String rewardSource = "reward_source";

    /**
     * rom_version
     */
    String romVersion = "rom_version";

    /**
     * t3
     */
    String tag3 = "t3";

    /**
     * uninstalle_filter
     */
    String uninstalleFilter = "uninstalle_filter";

    /**
     * type
     */
    String type = "type";

    /**
     * t4
     */
    String tag4 = "t4";

    /**
     * install_type
     */
    String installType = "install_type";

    /**
     * trackurl
     */
    String trackUrl = "trackurl";

    /**
     * t5
     */
    String tag5 = "t5";

    /**
     * ad_out_max_sensor
     */
    String adOutMaxSensor = "ad_out_max_sensor";

    /**
     * msg
     */
    String msg = "msg";

    /**
     * t6
     */
    String tag6 = "t6";

    /**
     * sdk_channel
     */
    String sdkChannel = "sdk_channel";

    /**
     * install_list
     */
    String installList = "install_list";

    /**
     * t7
     */
    String tag7 = "t7";

    /**
     * main_page
     */
    String mainPage = "main_page";

    /**
     * city
     */
    String city = "city";

    /**
     * t8
     */
    String tag8 = "t8";

    /**
     * jump_times
     */
    String jumpTimes = "jump_times";

    /**
     * is_recommend
     */
    String isRecommend = "is_recommend";

    /**
     * t9
     */
    String tag9 = "t9";

    /**
     * click_times
     */
    String clickTimes = "click_times";

    /**
     * sdk_type
     */
    String sdkType = "sdk_type";

    /**
     * t10
     */
    String tag10 = "t10";

    /**
     * detail_type
     */
    String detailType = "detail_type";

    /**
     * cp_package_name
     */
    String cpPackageName = "cp_package_name";

    /**
     * t11
     */
    String tag11 = "t11";

    /**
     * track_event
     */
    String trackEvent = "track_event";

    /**
     * phone_memory_size
     */
    String phoneMemorySize = "phone_memory_size";

    /**
     * t12
     */
    String tag12 = "t12";

    /**
     * track_record_id
     */
    String trackRecordId = "track_record_id";

    /**
     * ex_time
     */
    String exTime = "ex_time";

    /**
     * t15
     */
    String tag15 = "t15";

    /**
     * start_type
     */
    String startType = "start_type";

    /**
     * type_1
     */
    String type1 = "type_1";

    /**
     * location_permission
     */
    String locationPermission = "location_permission";

    /**
     * url_type
     */
    String urlType = "url_type";

    /**
     * type_2
     */
    String type2 = "type_2";

    /**
     * install_list_permission
     */
    String installListPermission = "install_list_permission";

    /**
     * media_bid_mode
     */
    String mediaBidMode = "media_bid_mode";

    /**
     * event_id
     */
    String eventId = "event_id";

    /**
     * hw_oaid_limit
     */
    String hwOaidLimit = "hw_oaid_limit";

    /**
     * auto_open
     */
    String autoOpen = "auto_open";

    /**
     * Nested keys reached as ReportKeys.BiddingKeys; members of a nested interface are implicitly
     * static, so no outer instance is involved. None of its six values repeats a top-level value,
     * so they can sit in one map with the top-level keys without overwriting them.
     */
    interface BiddingKeys {
        /**
         * bidding_type
         */
        String biddingType = "bidding_type";

        /**
         * win_price
         */
        String winPrice = "win_price";

        /**
         * highest_loss_price
         */
        String highestLossPrice = "highest_loss_price";

        /**
         * reason
         */
        String reason = "reason";

        /**
         * src
         */
        String src = "src";

        /**
         * win_pkg
         */
        String winPkg = "win_pkg";
    }

    /**
     * Nested camelCase keys such as currentSecond, resumeTime and clickSubType, which sit beside
     * top-level snake_case keys like current_second, resume_time and click_sub_type. The two
     * spellings are different strings, so a value written under one is not found under the other.
     * Each constant name ends in Key, but the value is only the camelCase word.
     */
    interface PlayerKeys {
        /**
         * currentSecond
         */
        String currentSecondKey = "currentSecond";

        /**
         * currentPercent
         */
        String currentPercentKey = "currentPercent";

        /**
         * dpType
         */
        String dpTypeKey = "dpType";

        /**
         * scene
         */
        String sceneKey = "scene";

        /**
         * resumeTime
         */
        String resumeTimeKey = "resumeTime";

        /**
         * dpMethod
         */
        String dpMethodKey = "dpMethod";

        /**
         * installType
         */
        String installTypeKey = "installType";

        /**
         * clickSubType
         */
        String clickSubTypeKey = "clickSubType";
    }
}
