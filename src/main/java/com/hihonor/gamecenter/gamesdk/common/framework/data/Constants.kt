/*
 * Gathers the SDK's shared values in one singleton object: version names and codes, package,
 * service and activity names, stored-value keys, bridge method names, and many small String or Int
 * codes for dialogs, clicks, scenes and report sources. Nearly every member is a const val, which
 * Kotlin inlines into each caller at compile time, so a changed value reaches only code that is
 * recompiled. Three members are plain var fields that live in the object at run time and are
 * shared by every reader in the process. Many codes reuse the same small values across groups, so
 * a value only has meaning next to the field it is compared with.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

object Constants {

    /**
     * Unlike the const members around it, this is a var: its value is read from the object at run
     * time, and an assignment from any caller is seen by every later reader in the process.
     */
    var ACCESS_TOKEN: String = ""
    const val HS_INSTALL_CANCEL_MSG = "HONOR ID cancel the installation"
    const val HS_INSTALL_FILED_MSG = "HONOR ID filed the installation"
    const val CP_INSTALL_CANCEL_MSG = "Cancel the installation"
    /**
     * A compile-time constant, not a var, so it cannot be toggled at run time; code that branches
     * on it has the value fixed when that code is compiled.
     */
    const val RELEASE_VERSION = true
    /**
     * Like ACCESS_TOKEN, these two flags are vars, so the defaults true and false hold only until
     * some caller reassigns them.
     */
    var SUPPORT_GRS = true
    var SUPPORT_ECDH = false

    //-----------------------启动app初始化参数-------------------------
    const val SDK_VERSION_NAME = "2.0.17.301"
    const val SDK_VERSION_CODE = 20017301
    const val PROXY_VERSION_NAME = "2.0.17.301"
    const val PROXY_VERSION_CODE = 20017301
    const val CORE_VERSION_NAME = "8.0.17.301"
    const val CORE_VERSION_CODE = 80017301
    const val INIT_VERSION_NAME = ""
    const val INIT_VERSION_CODE = 1
    const val PLUGIN_VERSION_NAME = "2.0.8.302"
    const val PLUGIN_VERSION_CODE = 20008302
    const val H5_VERSION_NAME = "2.0.0.120"
    const val H5_VERSION_CODE = 20000120
    const val GAME_CENTER_DOWNLOAD_URL = "game_center_download_url"
    const val CHANNEL_ID = "HONOR_01"

    //-----------------------启动app初始化参数-------------------------

    const val CORE_PACKAGE_NAME = "com.hihonor.id"
    /**
     * HA_GAME_SDK_APP_ID further down holds this same string, and CORE_PACKAGE_NAME holds the same
     * string as BASE_APK_PACKAGE_NAME, so comparing against either member of a pair matches the
     * same package.
     */
    const val SDK_PACKAGE_NAME = "com.hihonor.gamecenter.gcjointsdk"
    /**
     * Fully qualified class names kept only as strings; the compiler does not check them, so a
     * class moved or renamed elsewhere is not caught at compile time.
     */
    const val CORE_SERVICE_NAME = "com.hihonor.gamecenter.gamesdk.core.service.GameService"
    const val CORE_ACTIVITY_NAME = "com.hihonor.gamecenter.gamesdk.core.dialog.DialogActivity"
    const val FALLBACK_ACTIVITY_NAME =
        "com.hihonor.gamecenter.fallback.core.dialog.DialogActivity"

    //sp文件常量
    const val SP_FILE_NAME = "gc_sdk_sp_name"

    const val LIFECYCLE_DESTROY = "LIFECYCLE_DESTROY"

    //core模块的serviceName，address
    const val AGREE_AMS_GAME_SERVICE = "com.hihonor.gameassistant.gameservice"
    const val MMS_BIND_SERVICE = "com.hihonor.android.mms.CHANNEL_SERVICE"

    //core交换包名和版本号
    const val SDK_CLIENT_PACKAGE_NAME = "client_package_name"
    const val SDK_CLIENT_VERSION_CODE = "client_version_code"
    const val SDK_CLIENT_VERSION_NAME = "client_version_name"
    //扩展js返回的key值
    const val CORE_EXTENDED_DATA = "extended_data"

    //js返回的key值
    const val MESSAGE_BODY_DATA = "msg_body_data"

    const val IS_REDIRECT_ROUTER = "is_redirect_router"

    // 成长守护弹窗数据key值
    const val REALAUTH_POPUPS_CONFIG = "realauth_popups_config"

    // 实名认证跳转H5地址链接key值
    const val REAL_AUTH_HELPER_URL = "real_auth_helper_url"

    const val BACKUP_IP_LIST = "backup_ip_list"

    //渠道号
    const val LOGIN_CHANNEL = "77000000"

    //是否实名的状态
    const val REAL_NAME_NOT_ACTIVITY_TYPE = "2"
    /**
     * These real-name activity types are the strings "1" and "2", while IS_REALNAME and
     * IS_NOT_REALNAME are the Ints 1 and 0; the groups differ in type and in values, so neither
     * can stand in for the other.
     */
    const val REAL_NAME_ACTIVITY_TYPE = "1"
    const val REAL_NAME_CANCEL_EVENT = "E25"
    const val IS_NOT_REALNAME = 0
    const val IS_REALNAME = 1

    //登录安全提示环节的相关埋点事件号
    const val LOGIN_CANCEL_EVENT = "E15"
    /**
     * In this pair, "1" means yes and "2" means no, the same split that several click-type pairs
     * in this file use.
     */
    const val LOGIN_DETAINMENT_ACTIVITY_YES = "1"
    const val LOGIN_DETAINMENT_ACTIVITY_NO = "2"

    const val SDK_GAME_USER_CLICK_INIT = "game_sdk_user_click_init"
    const val SDK_GAME_OPENID = "game_sdk_openid"
    const val SDK_GAME_TOKEN = "game_sdk_token"

    //GRS配置
    const val GRS_BIZ_NAME = "gcjointsdk"
    const val GRS_REQUEST_SERVER_NAME = "com.hihonor.app.gamecenter.server"
    const val GRS_HA_SERVER_NAME = "com.hihonor.hianalytics"
    const val GRS_KEY = "ROOT"
    const val LOGIN_HOST_OPENID = "open_id"
    const val LOGIN_HOST_UNION_TOKEN = "union_token"
    //默认值和config默认值
    const val DEFAULT_UNKNOWN_COUNTRY_CODE = "CN"
    /**
     * Not the same default as DEFAULT_UNKNOWN_COUNTRY_CODE ("MY" versus "CN"), so the two cannot
     * be swapped.
     */
    const val DEFAULT_COUNTRY_CODE = "MY"

    const val SDK_H5_CONFIG = "sdk_h5_activity_config"

    //跨进程传递消息
    const val FALLBACK_GCJOINT_BINDER_KEY = "fallback_gcjoint_binder_key"

    //core插件结合
    const val CORE_PLUGIN_NAME = "com.hihonor.mms.gamecenter.gamesdk"
    const val CORE_EXIT_CONFIG = "exit_config_v2"
    const val CORE_EXIT_CONTROL_TODAY_REMINDER = "exit_control_today_reminder"
    const val CORE_PLUGIN_TYPE = "plugin_type"
    const val CORE_PLUGIN_STATE = "plugin_state"
    /**
     * The five plugin states are the strings "1" to "5", each used once; the trailing comments
     * name which of core and plugin each state covers.
     */
    const val CORE_PLUGIN_STATE_BOTH_OPEN = "1"//core插件都开启
    const val CORE_PLUGIN_STATE_CLOUD_OPEN = "2"//仅core开启
    const val CORE_PLUGIN_STATE_CLOUD_CLOSED = "3"//仅core关闭
    const val CORE_PLUGIN_STATE_BOTH_CLOSED = "4"//core插件都关闭
    const val CORE_PLUGIN_STATE_UNINSTALLED = "5"//core插件都未安装
    const val CORE_PLUGIN_VERSION_CODE = "plugin_version_code"
    const val CORE_UPDATED_PLUGIN_VERSION = "update_version_code"
    const val CORE_INSTALLED_PLUGIN_VERSION = "install_version_code"
    /**
     * Plugin types are the strings "0", "1" and "2", separate from the plugin states above even
     * where the digits match.
     */
    const val CORE_PLUGIN_TYPE_UNRELATED = "0"
    const val CORE_PLUGIN_TYPE_CODE = "1"
    const val CORE_PLUGIN_TYPE_PLUGIN = "2"
    const val CORE_NOTIFY_FINISHED = "hasNotifyFinished"
    const val CORE_IS_FIRST_INIT = "isFirstInit"
    const val CORE_IS_GAME_UPDATE_CANCEL = "isGameUpdateCanceled"
    const val CORE_WELCOME_FINISHED = "welcome_has_finished"

    //心跳上报频率
    const val CORE_HEART_FREQUENCY = "heartbeat_frequency"

    //人脸校验失败每天上限
    const val FACE_VALID_FAILED_FREQUENCY = "face_valid_failed_frequency"

    //游戏防沉迷检查频率
    const val GAME_CONTROL_HEART_FREQUENCY = "gamectrl_heartbeat_frequency"

    //心跳上报频率为空的默认值
    const val HEART_DEFAULT_FREQUENCY = 600

    //游戏防沉迷检查频率默认值
    const val GAME_CONTROL_HEART_DEFAULT_FREQUENCY = 60

    //人脸校验失败频率模式（每登录）
    const val FACE_VALID_FRQ_DEFAULT_PER_LOGIN = 3

    //人脸校验失败频率模式（每天）
    const val FACE_VALID_FRQ_DEFAULT_PER_DAY = 5

    //人脸校验失败频率模式（每天总数）
    const val FACE_VALID_FRQ_DEFAULT_TOTAL_PER_DAY = 15

    /**
     * Holds the same string as GC_APK_PACKAGE_NAME below, so either can be compared with a package
     * name with the same result.
     */
    const val GAME_CENTER_PKG = "com.hihonor.gamecenter"

    //新客户端版本号
    const val GAME_CENTER_DOWNLOAD_VERSION_CODE = 160007100

    const val SDK_VERSION_CODE_KEY = "game_sdk_version_code"
    const val SDK_VERSION_NAME_KEY = "game_sdk_version_name"

    const val CLOUD_GAME_SOURCE_APPMARKET = "appmarket"
    const val CLOUD_GAME_SOURCE_GAMECENTER = "gamecenter"

    //SP存储保活取消更新次数
    const val SP_KEY_FORCE_UPDATE_SHOW_TIME = "sp_key_force_update_show_time"
    /**
     * These are key strings for stored values. Changing a string means values saved under the old
     * key are no longer found by it, while renaming only the constant changes nothing that is
     * stored.
     */
    const val SP_KEY_CANCEL_UPDATE_TIME = "sp_key_cancel_update_time"
    const val SP_KEY_IS_INSTALL = "sp_key_is_install"

    const val SP_KEY_IS_EXIST_HONOR_SERVICE = "sp_key_is_exist_honor_service"

    const val SP_KEY_INIT_SUCCESS_TIME = "sp_key_init_success_time"

    const val SP_KEY_IS_ACCOUNT_FIRST_LOGIN_OUT = "sp_key_account_first_login_out"

    const val SP_KEY_HONOR_NEW_VERSION = "sp_key_honor_new_version"

    /**
     * Both delays are Long, and the kill-process delay (450) is 50 less than the disconnect delay
     * (500).
     */
    const val DELAY_NOTIFY_SDK_DISCONNECT_DURATION: Long = 500
    const val DELAY_NOTIFY_SDK_KILL_PROCESS_DURATION: Long = 450


    const val CANCEL_CLICK_TYPE = "5"

    const val PROXY = "proxy"

    //PIX
    const val GCSDK_PROXY = "GCP_"
    /**
     * All five prefixes are distinct and end in an underscore, and none begins with another, so a
     * string that starts with one cannot also start with a different one.
     */
    const val GCORP_PIX = "GCORP_"
    const val GCIPC_PIX = "GCIPC_"
    const val GCORE_PIX = "GCORE_"
    const val GCSDK_PIX = "GCSDK_"

    /**
     * The three Game Center thresholds are Long and ordered 160007000 < 160013000 < 160033000, so
     * a version that meets this highest one also meets GC_SUPPORT_FLOAT_POSITION_VERSION and
     * GC_APK_PACKAGE_VERSION. GAME_CENTER_DOWNLOAD_VERSION_CODE (160007100) is an Int, and Kotlin
     * rejects == between Int and Long unless one side is converted.
     */
    const val GC_SUPPORT_AUTOMATIC_UPDATE_APP_MARKET_VERSION: Long = 160033000

    //GameCenter支持浮窗移动位置功能的版本，用于版本比较
    const val GC_SUPPORT_FLOAT_POSITION_VERSION: Long = 160013000

    //GameCenter安装版本号，用于版本比较
    const val GC_APK_PACKAGE_VERSION: Long = 160007000

    // GameCenter包名
    const val GC_APK_PACKAGE_NAME: String = "com.hihonor.gamecenter"

    // GameAssistant包名
    const val GS_APK_PACKAGE_NAME: String = "com.hihonor.gameassistant"

    // AppMarket包名
    const val MARKET_APK_PACKAGE_NAME: String = "com.hihonor.appmarket"

    // BaseHonorId包名
    const val BASE_APK_PACKAGE_NAME: String = "com.hihonor.id"

    /**
     * This minimum, 80300351, is above KEEP_DOWNLOAD_BASE_APK_VERSION_CODE (80016100). Both are
     * Int, unlike the Long Game Center thresholds above.
     */
    const val BASE_APK_MIN_VERSION_CODE: Int = 80300351

    const val KEEP_DOWNLOAD_BASE_APK_VERSION_CODE: Int = 80016100

    /**
     * Pit positions are strings so that leading zeros survive: stored as Ints, "00" and "09" would
     * become 0 and 9.
     */
    const val PIT_POSITION_TICKET_TIPS = "00"
    const val PIT_POSITION_COMPONENT_UPDATE = "11"
    const val PIT_POSITION_COMPONENT_ANNOUNCEMENT = "12"
    const val PIT_POSITION_COMPONENT_QUIT = "21"
    const val PIT_POSITION_COMPONENT_COUPON = "28"
    const val PIT_POSITION_COMPONENT_NATIVE_ACTIVITY = "09"
    /**
     * Time-scene codes: PLUGIN_TIME_TYPE is "1", the scenes run "2" to "9", then "11" and "15" to
     * "18". Because "16" is declared before "15", only the string value identifies a scene, not
     * its place in the list.
     */
    const val PLUGIN_TIME_TYPE = "1"
    const val PRIVACY_CHANGE_TIME_SCENE = "2"
    const val GAME_UPDATE_DOWNLOAD_TIME_SCENE = "3"
    const val ACCOUNT_UPDATE_DOWNLOAD_TIME_SCENE = "4"
    const val PLUGIN_UPDATE_DOWNLOAD_TIME_SCENE = "5"
    const val ANNOUNCEMENT_TIME_SCENE = "6"
    const val LOGIN_TIME_SCENE = "7"
    const val REAL_NAME_TIME_SCENE = "8"
    const val ACTIVITY_TIME_SCENE = "9"
    const val SDK_INIT_TOTAL_TIME_SCENE = "11"
    const val TOAST_SHOW_TIME_SCENE = "16"
    const val H5_LOADING_TIME_SCENE = "15"
    const val COUPON_OBTAIN_TIME_SCENE = "17"
    const val COUPON_USE_TIME_SCENE = "18"
    // status=2 表示取消按钮   status=1 表示更新按钮
    const val DIALOG_CLICK_TYPE_CANCEL = "2"
    const val DIALOG_CLICK_TYPE_UPDATE = "1"
    // status=1 表示强制更新（没有取消按钮）    status=2 表示非强制更新（包含取消按钮）   status=3 表示恢复原来的版本
    const val DIALOG_TYPE_IS_FORCE = "1"
    const val DIALOG_TYPE_NOT_FORCE = "2"
    const val DIALOG_TYPE_RECOVER = "3"

    /**
     * Int result codes 0 to 3, with 0 for the error case. They are Ints, while the dialog click
     * and dialog type codes just above are strings with overlapping digits.
     */
    const val CP_CLICK_TO_UPDATE = 1
    const val CP_CLICK_UPDATE_CANCEL = 2
    const val CP_NOT_UPDATE = 3
    const val CP_UPDATE_ERROR = 0
    // 更新弹框点击
    const val CP_UPDATE_DIALOG = "45"
    // 保持原版提示
    const val KEEP_DOWNLOAD_TIP = "44"
    // 资料载入确认弹框点击
    const val LOAD_RESOURCE_CONFIRM = "46"
    // dl_type=1 表示直接下载，2 表示市场下载
    const val DL_TYPE_DOWNLOAD = "1"
    /**
     * DL_TYPE_DOWNLOAD and DL_TYPE_GC are both "1"; DL_TYPE_MARKET, DL_TYPE_UPDATE and
     * DIALOG_DL_TYPE are all "2"; only DL_TYPE_BROWSER is "3". A received "1" or "2" cannot tell
     * these members apart.
     */
    const val DL_TYPE_GC = "1"
    const val DL_TYPE_BROWSER = "3"
    const val DL_TYPE_MARKET = "2"
    const val DL_TYPE_UPDATE = "2"
    const val DIALOG_DL_TYPE = "2"
    // 增加对弹框点击事件的统计  type=2表示取消按钮   type=1表示安装按钮
    const val CLICK_TYPE_CANCEL = "2"
    const val CLICK_TYPE_INSTALL = "1"
    const val CLICK_TYPE_DISABLE = "2"
    const val CLICK_TYPE_ENABLE = "1"
    //从市场唤醒 sdk 对应 dl_type  dl_type = 1 UD deeplink 唤醒, dl_type = 2 唤醒 sdk
    const val MARKET_DL_TYPE_DEEPLINK = "1"
    const val MARKET_DL_TYPE_SDK = "2"
    const val ANNOUNCEMENT_NORMAL_TYPE = 3
    const val ANNOUNCEMENT_FULL_SCREEN_TYPE = 4
    const val ANNOUNCEMENT_SHIELDLOGIC_TYPE_ONE_DAY = 1
    const val ACTIVITY_NORMAL_TYPE = 1
    const val ACTIVITY_WEBVIEW_TYPE = 2
    const val ACTIVITY_NORMAL_TYPE_FIXED = 0
    const val ACTIVITY_NORMAL_TYPE_CUSTOM = 1
    const val ACTIVITY_SHIELDLOGIC_TYPE_ONE_DAY = 1
    const val ACTIVITY_MODE_NORMAL = "0"
    const val ACTIVITY_MODE_MULTI = "1"
    const val ACTIVITY_CLICK_TYPE_CANCEL = "2"
    const val ACTIVITY_CLICK_TYPE_SHIELD = "9"
    const val ACTIVITY_CLICK_TYPE_CUSTOM_BUTTON = "7"
    const val ACTIVITY_CLICK_TYPE_PICTURE = "10"
    const val ACTIVITY_CHECKBOX_STATUS_UNCHECK = "0"
    const val ACTIVITY_CHECKBOX_STATUS_CHECKED = "1"
    const val ALLOW_TYPE_ACTIVITY_DIALOG_SHOW = "1"
    const val COMMON_CLICK_NORMAL_TYPE = 1
    const val COMMON_CLICK_ABNORBAL_TYPE = 2
    const val COMMON_CLICK_FIRST_TYPE = "1"
    const val COMMON_CLICK_SECOND_TYPE = "2"
    /**
     * Holds 0, the same value as MODE_0 further down; DEFAULT_REAL_MODE is also 0.
     */
    const val DEFAULT_MODE = 0
    const val DEFAULT_REAL_MODE = 0
    const val DEFAULT_IS_CHILD = false
    //游戏内图标
    const val CHANGE_ACCOUNT_BUTTON_TYPE = "1"//切换用户
    const val BACK_GAME_BUTTON_TYPE = "2"//返回游戏
    //由公告发起的跳转
    const val JUMP_GAME_CENTER_TYPE_ANNOUNCEMENT = "01"
    //由全屏公告发起的跳转
    const val JUMP_GAME_CENTER_TYPE_FULL_SCREEN_ANNOUNCEMENT = "02"
    //由兑换券/vip升级提醒发起的跳转
    const val JUMP_GAME_CENTER_TYPE_COUPON_VIP_REMIND = "03"
    //由社区入口发起的跳转
    const val JUMP_GAME_CENTER_TYPE_COMMUNITY = "04"
    const val LOOK_DETAIL_CLICK_TYPE = "3"
    const val ENTER_GAME_CLICK_TYPE = "4"
    //基础退出点击方式等值：1-确认退出，2-取消
    const val EXIT_CLICK_TYPE = "2"

    //控制弹窗按钮点击类型
    const val EXIT_CLICK_TYPE_UNCHECK_CHECKBOX = "6"//未选中复选框，点击取消按钮
    const val EXIT_CLICK_TYPE_CHECK_CHECKBOX = "7"//选中复选框，点击取消按钮
    const val EXIT_CLICK_TYPE_ABNORBAL = "8"//异常数据点击取消按钮

    const val EXIT_CONTROL_ONE_DAY = 1

    const val CLICK_TYPE_H5_ACTIVITY_FAIL = "12"
    const val CLICK_TYPE_H5_ACTIVITY_TOO_SLOW = "11"
    /**
     * The cloud-game init steps are numbered "1" to "4" in the order they are declared, from the
     * request step to the first frame.
     */
    const val CLOUD_GAME_INIT_STEP_REQUEST = "1"
    const val CLOUD_GAME_INIT_STEP_PLUGIN = "2"
    const val CLOUD_GAME_INIT_STEP_SDK = "3"
    const val CLOUD_GAME_INIT_STEP_FIRST_FRAME = "4"

    //云游戏弹窗埋点
    const val DEFAULT_CLICK_TYPE_1 = "1"
    /**
     * Several click types share values: DEFAULT_CLICK_TYPE_1 and DEFAULT_CLICK_TYPE_CONFIRM are
     * both "1", and DEFAULT_CLICK_TYPE_2 and DEFAULT_CLICK_TYPE_CANCEL are both "2". Open-game
     * ("9") and install-game ("10") sit above the numbered "1" to "7".
     */
    const val DEFAULT_CLICK_TYPE_CONFIRM = "1"
    const val DEFAULT_CLICK_TYPE_CANCEL = "2"
    const val DEFAULT_CLICK_TYPE_2 = "2"
    const val DEFAULT_CLICK_TYPE_3 = "3"
    const val DEFAULT_CLICK_TYPE_4 = "4"
    const val DEFAULT_CLICK_TYPE_5 = "5"
    const val DEFAULT_CLICK_TYPE_6 = "6"
    const val DEFAULT_CLICK_TYPE_7 = "7"
    const val DEFAULT_CLICK_TYPE_INSTALL_GAME = "10"
    const val DEFAULT_CLICK_TYPE_OPEN_GAME = "9"

    const val EXPAND_TYPE_0 = "0"
    const val EXPAND_TYPE_1 = "1"
    const val EXPAND_TYPE_2 = "2"

    /**
     * The DEFAULT_POP_TYPE_ strings, spread across the file, cover "1" to "8" and "17" to "28",
     * and the POP_TYPE_ strings cover "29" to "43", with no value repeated. The POP_TYPE_ codes 9
     * to 16 fill the gap but are Ints, so a String comparison will not match them.
     */
    const val DEFAULT_POP_TYPE_1 = "1"
    const val DEFAULT_POP_TYPE_2 = "2"
    const val DEFAULT_POP_TYPE_3 = "3"
    const val DEFAULT_POP_TYPE_4 = "4"
    const val DEFAULT_POP_TYPE_5 = "5"
    const val DEFAULT_POP_TYPE_6 = "6"
    const val DEFAULT_POP_TYPE_7 = "7"
    const val DEFAULT_POP_TYPE_8 = "8"
    const val DEFAULT_POP_TYPE_17 = "17"
    const val DEFAULT_POP_TYPE_18 = "18"
    const val DEFAULT_POP_TYPE_19 = "19"
    const val DEFAULT_POP_TYPE_20 = "20"
    const val DEFAULT_POP_TYPE_ERROR = "24" //异常失败
    const val DEFAULT_POP_TYPE_EXIT = "25" //退出
    const val DEFAULT_POP_TYPE_NO_OPERATION = "26" //无操作
    const val DEFAULT_POP_TYPE_TIMEOUT = "27" //超时
    const val DEFAULT_POP_TYPE_CHANGE_GAME = "28"

    /**
     * Bridge names mix snake_case and GCSDK_-prefixed styles. The string value counts, not the
     * constant's name, so copy each value exactly, including its case.
     */
    const val JS_HANDLE_NAME_NATIVE_SCREEN_ORIENTATION_CHANGE = "native_screen_orientation_change"
    const val JS_HANDLE_NAME_DIALOG_ONCLICK_CANCEL = "dialog_onclick_cancel"
    const val JS_HANDLE_NAME_GET_DEVICE_INFO = "get_device_info"
    const val JS_HANDLE_NAME_OBTAIN_APP_INFO = "GCSDK_ObtainAppInformation"
    const val JS_HANDLE_NAME_REQUEST_ACTIVITIES_CONFIG = "request_activities_config"
    const val JS_HANDLE_NAME_BRIDGE_IS_READY = "GCSDK_bridge_is_ready"
    const val JS_HANDLE_NAME_BRIDGE_OPEN_BROWSER = "GCSDK_bridge_open_browser"
    const val JS_HANDLE_NAME_DIALOG_ONCLICK_CHECKBOX = "dialog_onclick_checkbox"
    const val JS_HANDLE_NAME_REQUEST_CLIENT_CALLER_INFO = "request_client_caller_info"
    const val JS_HANDLE_NAME_REQUEST_RISK_CONTROL_PARAMS = "request_risk_control_params"
    /**
     * Device types run "1" to "4", and the orientation types reuse "1" and "2" with a different
     * meaning.
     */
    const val JS_HANDLE_NAME_DEVICE_TYPE_PHONE = "1"
    const val JS_HANDLE_NAME_DEVICE_TYPE_SMALL_FOLDING_SCREEN = "2"
    const val JS_HANDLE_NAME_DEVICE_TYPE_FOLDING_SCREEN = "3";
    const val JS_HANDLE_NAME_DEVICE_TYPE_TABLET = "4"
    const val JS_HANDLE_NAME_ORIENTATION_TYPE_VERTICAL_SCREEN = "1"
    const val JS_HANDLE_NAME_ORIENTATION_TYPE_LANDSCAPE_SCREEN = "2"
    const val JS_HANDLE_NAME_DEVICE_NOT_FOLD = "notFoldDevice"

    const val JS_HANDLE_NAME_THEME_MODE_CHANGED = "theme_mode_changed"

    /**
     * 折叠屏的状态
     */
    const val JS_HANDLE_NAME_DEVICE_FOLD_OPEN = "open"
    const val JS_HANDLE_NAME_DEVICE_FOLD_CLOSE = "close"
    const val JS_HANDLE_NAME_METHOD_CALL_H5_TO_NATIVE = "call_h5_to_native"
    const val JS_HANDLE_NAME_METHOD_CALL_NATIVE_TO_H5 = "call_native_to_h5"
    /**
     * Here success is "0" and failure is "1", the reverse of the many pairs in this file where "1"
     * is the positive choice.
     */
    const val JS_HANDLE_NAME_METHOD_CALL_SUCCESS = "0"
    const val JS_HANDLE_NAME_METHOD_CALL_FAIL = "1"

    //吊起弹窗的优先级
    const val FROM_COMMUNITY_RECOVER = 0
    /**
     * The dialog sources number 0 to 9 with no gaps or repeats, starting with
     * FROM_COMMUNITY_RECOVER at 0.
     */
    const val FROM_ANNOUNCEMENT_NORMAL_RECOVER = 1
    const val FROM_ANNOUNCEMENT_FULL_SCREEN_RECOVER = 2
    const val FROM_ACTIVITY_NORMAL_RECOVER = 3
    const val FROM_ACTIVITY_NORMAL_CUSTOM_RECOVER = 4
    const val FROM_QUIT_GAME_RECOVER = 5
    const val FROM_TICKET_REMIND_SEE_RECOVER = 6
    const val FROM_VIP_UPGRADE_REMIND_SEE_RECOVER = 7
    const val FROM_UPGRADE_GAME_RECOVER = 8
    const val FROM_GAME_CENTER_GIFT_RECOVER = 9

    //给游戏中心回传结果
    const val GAME_CENTER_RECOVER_SUCCESS = 0
    const val GAME_CENTER_RECOVER_ERROR = 1

    //社区跳转结果
    const val COMMUNITY_CLICK_RECOVER_OK = 0
    const val COMMUNITY_CLICK_RECOVER_CANCEL = 1
    /**
     * Jump results and the pull-Game-Center results below use one mapping: 0 for multi-window
     * success, 1 for normal success, 2 for error. This matches DEEPLINK_JUMP_TYPE_MULTI_WINDOW (0)
     * and DEEPLINK_JUMP_TYPE_ACTIVITY (1).
     */
    const val COMMUNITY_JUMP_MULTI_WINDOW_SUCCESS = 0
    const val COMMUNITY_JUMP_NORMAL_SUCCESS = 1
    const val COMMUNITY_JUMP_ERROR = 2

    //拉起游戏中心埋点上报枚举
    const val PULL_GC_NORMAL_SUCCESS = 1
    const val PULL_GC_MULTI_WINDOW_SUCCESS = 0
    const val PULL_GC_ERROR = 2
    /**
     * Pull scenes are the Ints 1 to 8, each used once; the trailing comments mark 4 and 8.
     */
    const val PULL_GC_SCENE_TICKET_TIPS_MESSAGE = 1
    const val PULL_GC_SCENE_TICKET_REMIND_SEE = 2
    const val PULL_GC_SCENE_VIP_UPGRADE_REMIND_SEE = 3
    const val PULL_GC_SCENE_TICKET_OBTAIN = 4 //领券
    const val PULL_GC_SCENE_EXIT_DIALOG = 5
    const val PULL_GC_SCENE_ACTIVITY_DIALOG = 6
    const val PULL_GC_SCENE_ANNOUNCEMENT_DIALOG = 7
    const val PULL_GC_SCENE_GIFT = 8 //礼包

    //深链跳转游戏中心
    const val DEEPLINK_SCHEME = "gamecenter"
    /**
     * This equals DEEPLINK_SCHEME followed by "://contents", so the two must change together.
     */
    const val DEEPLINK_SCHEME_HOST = "gamecenter://contents"
    const val DEEPLINK_APP_DETAIL =
        "gamecenter://contents?pageid=1002&apkname=%1s&thirdsourceid=%2s&autodownload=%3s"
    /**
     * The same specifier rule applies: the arguments "p", "s" and "t" give
     * p|src_channel=unionsdk|src_pg=00|src_ssd=s|src_pos=00|src_type=t, a pipe-separated list
     * whose fixed pairs need no argument.
     */
    const val DEEPLINK_SCHEME_HOST_GAMECENTER_PARAM =
        "%1s|src_channel=unionsdk|src_pg=00|src_ssd=%2s|src_pos=00|src_type=%3s"
    const val DEEPLINK_SCHEME_HOST_GAMECENTER_PARAM_SOURCEINFO = "sourceInfo"
    const val DEEPLINK_JUMP_TYPE_MULTI_WINDOW = 0
    const val DEEPLINK_JUMP_TYPE_ACTIVITY = 1

    //点击事件枚举
    const val DIALOG_EXIT_CLICK_TYPE_CANCEL = 0
    /**
     * Exit-dialog click codes are the Ints 0 to 3, with 3 for a dialog that is not configured.
     */
    const val DIALOG_EXIT_CLICK_TYPE_EXIT = 1
    const val DIALOG_EXIT_CLICK_TYPE_DETAIL = 2
    const val DIALOG_EXIT_CLICK_NOT_CONFIGURED = 3

    //意图常量
    const val CORE_WEB_ACTIVITY_INTENT_KEY = "web_activity_intent_key"
    const val CORE_ACTIVITY_INTENT_TASK_QUEUE_KEY = "task_queue_key"

    const val IMAGE_CLICK_TYPE = "1"

    const val EXIT_SHOW_CONTROL_TYPE_NULL = "0"
    /**
     * EXIT_SHOW_CONTROL_TYPE_SHOW and EXIT_SHOW_CONTROL_TYPE_NO_CHECKED are both "1", so a "1"
     * reads as either one depending on which field holds it.
     */
    const val EXIT_SHOW_CONTROL_TYPE_SHOW = "1"
    const val EXIT_SHOW_CONTROL_TYPE_NO_CHECKED = "1"
    const val EXIT_SHOW_CONTROL_TYPE_CHECKED = "2"

    //通知栏参数类型
    const val NOTIFICATION_PARAMS_TYPE = "notification_type"
    /**
     * The click type and the updating type are both "1", and the notification statuses run "1" to
     * "4".
     */
    const val NOTIFICATION_CLICK_TYPE = "1"//点击
    const val NOTIFICATION_UPDATING_TYPE = "1"//升级中
    const val NOTIFICATION_UPDATE_COMPLETE_TYPE = "2"//升级成功
    const val NOTIFICATION_STOP_TYPE = "3"//升级失败
    const val NOTIFICATION_NO_AGREE_TYPE = "4"//未同意协议
    const val NOTIFY_CLICK_TYPE_1 = "1"
    const val NOTIFY_CLICK_TYPE_2 = "2"
    const val NOTIFY_CLICK_TYPE_3 = "3"
    const val NOTIFY_CLICK_TYPE_4 = "4"

    //页面不可见的原因
    const val INVISIBLE_TYPE_FINISH_ALL = 1
    const val INVISIBLE_TYPE_CLOSE_RECEIVE = 2
    const val INVISIBLE_TYPE_PROCESS_DIED = 3
    const val INVISIBLE_TYPE_PROCESS_CHANGE = 4

    /**
     * FALLBACK_TIME_TYPE ("2") and MMS_CORE_TIME_TYPE ("3") carry the same values as
     * PRIVACY_CHANGE_TIME_SCENE and GAME_UPDATE_DOWNLOAD_TIME_SCENE.
     */
    const val FALLBACK_TIME_TYPE = "2"

    const val MMS_CORE_TIME_TYPE = "3"

    /**
     * These are three distinct database names; data kept under one name is reached only through
     * that exact string.
     */
    const val FALLBACK_UNION_SDK_DB_NAME = "com.hihonor.gamecenter.newfallback.core.db"
    const val UNION_SDK_DB_NAME = "com.hihonor.gamecenter.gamesdk.core.db"
    const val MONITOR_DB_NAME = "com.hihonor.gamecenter.gamesdk.core.monitor.db"

    //成功的默认返回值
    const val SUCCESS_DEFAULT_RESULT_CODE = 0

    /**
     * This is the string "0", while SUCCESS_DEFAULT_RESULT_CODE above is the Int 0, so compare
     * each with a value of its own type.
     */
    const val PAY_SUCCESS = "0"
    const val LOAD_H5_ACTIVITY_PROGRESS = 80
    /**
     * 3_000L is the Long 3000; Kotlin ignores underscores in numeric literals.
     */
    const val LOAD_H5_ACTIVITY_TIME_OUT_TIME = 3_000L

    // 更新弹框显示间隔
    const val UPDATE_DIALOG_SHOW_TIME = 604800000
    /**
     * Among the guardian-auth codes, 0 is success, 1001 to 1003 and the negative -2 and -3 are
     * named results, and 2000 is a separate start code.
     */
    const val GUARDIAN_AUTH_ERROR_CODE_SUCCESS = 0
    const val GUARDIAN_AUTH_ERROR_CODE_START = 2000

    /**
     * 成功登录的时候参数的制定
     */
    const val LOGIN_TYPE = 1// 0 普通登录 1 账号密码登录 2 静默登录 3 刷新token登录、4 鉴权登录
    /**
     * LOGIN_TYPE holds 1, the same as LOGIN_TYPE_ACCOUNT_PASSWORD_TYPE. TOKEN_REFRESH_TYPE is 2
     * while LOGIN_TYPE_TOKEN_REFRESH is 3, so those two are not interchangeable.
     */
    const val LOGIN_TYPE_ACCOUNT_PASSWORD_TYPE = 1
    const val LOGIN_TYPE_SILENT = 2
    const val LOGIN_TYPE_TOKEN_REFRESH = 3
    const val LOGIN_TYPE_AUTHORIZATION = 4//鉴权登录
    const val TOKEN_REFRESH_TYPE = 2

    // 游戏横竖屏参数
    const val MODE_0 = 0//强制竖屏
    const val MODE_1 = 1//强制横屏
    const val MODE_2 = 2//由手机自适应

    const val SET_ACTIVITY_WATCHER = "android.permission.SET_ACTIVITY_WATCHER"

    /**
     * This fills "23" in the DEFAULT_POP_TYPE_ sequence, between DEFAULT_POP_TYPE_22 and
     * DEFAULT_POP_TYPE_ERROR ("24").
     */
    const val DEFAULT_POP_TYPE_EXIT_IN_QUEUE = "23"

    /**
     * These pop types are the Ints 9 to 16, alternating between game-control and child-recognition
     * variants.
     */
    const val POP_TYPE_GAME_CONTROL = 9
    const val POP_TYPE_CHILD_RECOGNITION = 10
    const val POP_TYPE_GAME_CONTROL_MORE_THAN_3_TIMES = 11
    const val POP_TYPE_CHILD_RECOGNITION_MORE_THAN_3_TIMES = 12
    const val POP_TYPE_GAME_CONTROL_MORE_FAILURE_THAN_5_TIMES = 13
    const val POP_TYPE_CHILD_RECOGNITION_MORE_FAILURE_THAN_5_TIMES = 14
    const val POP_TYPE_GAME_CONTROL_COUNT_MORE_THAN_10_TIMES = 15
    const val POP_TYPE_CHILD_RECOGNITION_COUNT_MORE_THAN_10_TIMES = 16

    const val POP_SOURCE_TYPE_CLOUD_ERROR = "2"
    const val POP_TYPE_ANNOUNCEMENT_NORMAL_DOWN_TIPS = "31"
    const val POP_TYPE_ANNOUNCEMENT_FULL_SCREEN_DOWN_TIPS = "32"
    const val POP_TYPE_ACTIVITY_NORMAL_DOWN_TIPS = "33"
    const val POP_TYPE_ACTIVITY_NORMAL_CUSTOM_DOWN_TIPS = "34"
    const val POP_TYPE_QUIT_DOWN_TIPS = "35"
    const val POP_TYPE_TICKET_REMIND_SEE_DOWN_TIPS = "36"
    const val POP_TYPE_VIP_UPGRADE_REMIND_SEE_DOWN_TIPS = "37"
    const val POP_TYPE_NETWORK_ERROR_INIT = "38"
    const val POP_TYPE_NETWORK_ERROR_DOWNLOAD = "39"
    const val POP_TYPE_TICKET_REMIND_SEE_RECOVERY_TIPS = "40"
    const val POP_TYPE_VIP_UPGRADE_REMIND_SEE_RECOVERY_TIPS = "41"
    const val POP_TYPE_GIFT_LIST = "43"
    const val POP_TYPE_AGE_LIMITED = "42"

    /**
     * The web-start sources take each value from 1 to 11 exactly once, though they are not
     * declared in numeric order.
     */
    const val START_WEB_SOURCE_ACN = 2
    const val START_WEB_SOURCE_ANN = 4
    const val START_WEB_SOURCE_CNPA = 5
    const val START_WEB_SOURCE_CNPU = 6
    const val START_WEB_SOURCE_HBM = 10
    const val START_WEB_SOURCE_NRA = 7
    const val START_WEB_SOURCE_PCM = 11
    const val START_WEB_SOURCE_QG = 8
    const val START_WEB_SOURCE_ANFC = 3
    const val START_WEB_SOURCE_FVA = 9
    const val START_WEB_SOURCE_ACNC = 1
    //web拉起来源
    const val WEB_ACTIVITY_INTENT_SOURCE_KEY =
        "web_activity_intent_start_web_source_key"
    const val PRIVACY_URL = "privacy_url"
    /**
     * Privacy update is "2" and disagree is "1".
     */
    const val PRIVACY_UPDATE = "2"
    const val PRIVACY_DISAGREE = "1"
    const val PRIVACY_TITLE = "privacy_title"
    const val CP_INSTALL_REQUEST_CODE = 302
    const val SANDBOX_CONFIG = "debug_error_code"

    const val POP_TYPE_TICKET_REMIND_SEE = "29"
    const val POP_TYPE_VIP_UPGRADE_REMIND_SEE = "30"

    const val DIALOG_HOST_TYPE = "dialog_host_type"

    /**
     * These guardian results share the GUARDIAN_AUTH_ prefix with the codes above but are a
     * separate set.
     */
    const val GUARDIAN_AUTH_RESULT_INVALID_LAUNCH = 1001
    const val GUARDIAN_AUTH_RESULT_UNEXPECTED_DESTROY = 1002
    const val GUARDIAN_AUTH_RESULT_DIALOG_DISMISSED = 1003
    const val GUARDIAN_AUTH_RESULT_MMS_GUARDIAN_ERROR = -3
    const val GUARDIAN_AUTH_RESULT_MMS_ACCOUNT_ERROR = -2

    const val SDK_REPORT_DATA_UNION_ID = "sdk_report_data_union_id"
    const val SDK_REPORT_DATA_SESSION_ID = "sdk_report_data_session_id"

    //上报来源
    const val REPORT_FROM_1 = "1"
    const val REPORT_FROM_2 = "2"
    const val REPORT_FROM_FOREGROUND = "foreground"
    const val REPORT_FROM_LOGIN = "login"

    //SDK初始化上报来源
    const val REPORT_SDK_INIT_FORM_CORE = "1"
    const val REPORT_SDK_INIT_FORM_NOT_MMS = "2"
    const val REPORT_SDK_INIT_FORM_BIND_MMS_FAIL = "3"
    const val REPORT_SDK_INIT_FORM_PLUGIN_CORE = "4"
    const val REPORT_SDK_INIT_FORM_PLUGIN_CORE_NOT_MMS = "5"
    const val REPORT_SDK_INIT_FORM_PLUGIN_CORE_BIND_MMS_FAIL = "6"
    const val REPORT_SDK_INIT_FORM_CLOUD_GAME = "7"
    const val REPORT_SDK_INIT_FORM_PROXY = "8"

    //上报数据来源标记
    const val TAG_REPORT_SOURCE_CORE_AAR = "core"
    const val TAG_REPORT_SOURCE_PLUGIN = "plugin"
    const val TAG_REPORT_SOURCE_PLUGIN_CORE = "plugin_core"
    const val TAG_REPORT_SOURCE_SDK_AAR = "sdk_core"
    const val TAG_REPORT_SOURCE_SDK_AAR_CLOUD_GAME = "sdk_cloud_game"
    const val TAG_REPORT_SOURCE_SDK_AAR_FALLBACK = "sdk_fallback"
    const val TAG_REPORT_SOURCE_SDK_AAR_PROXY = "sdk_proxy"

    //分析上报参数
    const val HA_GAME_SDK_APP_ID = "com.hihonor.gamecenter.gcjointsdk"
    const val HA_OAID_PARAMETER = "oaid"
    const val HA_HW_OAID_PARAMETER = "hw_oaid"
    const val HA_TRACKING_PARAMETER = "trackingParameter"
    const val HA_ANNOUNCEMENT_TYPE_FULL_SCREEN_DIALOG = "1"
    const val HA_ANNOUNCEMENT_TYPE_NORMAL_DIALOG = "2"

    /**
     * Starts with "&", so it fits after a URL that already carries a query.
     */
    const val URL_DEEPLINK_PARAM = "&linkType=13"

    const val MISAREL_SDK_SWITCH = "misarel_sdk_switch"
    /**
     * The switch values are the lowercase words "close" and "open", not digit codes like most
     * flags here.
     */
    const val MISAREL_SWITCH_CLOSE = "close"
    const val MISAREL_SWITCH_OPEN = "open"

    //SP存储是否需要设置dom存储状态
    const val DOM_STORAGE_ENABLED = "is_dom_storage_enabled"

    /**
     * These fill "21" and "22" in the DEFAULT_POP_TYPE_ string sequence declared earlier.
     */
    const val DEFAULT_POP_TYPE_21 = "21"
    const val DEFAULT_POP_TYPE_22 = "22"

    const val SDK_ACTIVITY_WINDOW_MODE = "sdk_activity_window_mode"

    const val AFTER_LOGIN_REMIND_DELAY_CONFIG = "after_login_remind_delay_config"
    const val TOAST_SHOW_FLAG_ATTEND_ACTIVITY_ACTION = "attend_activity_action"
    const val TOAST_SHOW_FLAG_AUTHENTICATION_COMPLETE =
        "authentication_complete"

    //埋点字段
    const val TOAST_TYPE_TICKET_TIPS_MESSAGE = "4"

    //防沉迷提醒子信息
    const val TEENAGER_CONTROL = "teenager_control"

}
