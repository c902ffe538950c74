/*
 * Enumerates SDK error conditions, each pairing a fixed numeric code with a message string exposed
 * through getCode and getMessage. Declaration order does not follow code order, so ordinal()
 * cannot stand in for a code, and the codes span several ranges, from -1 and 599 up to six-digit
 * values. Messages are not unique: DEFAULT and GAME_STATE_CALLBACK_NULL share the same text, so
 * only the code tells them apart.
 */
package com.hihonor.gamecenter.gamesdk.common.framework;

public enum ErrorCode {
    /**
     * Declared first, so its ordinal is 0 although its code is 10007.
     */
    NO_ACTIVITY_FAILED(10007, "The initialization time should be after onResume"),
    /**
     * 网络未建立连接
     */
    NO_NETWORK_FAILED(10008, "网络未连接"),
    /**
     * sdk加载失败
     */
    SDK_LOAD_FAILED(10009, "sdk加载失败"),
    /**
     * grs初始化失败
     */
    GRS_INIT_FAILED(10011, "grs初始化失败"),
    /**
     * 隐私协议初始化失败
     */
    PROTOCOL_INIT_FAILED(10021, "隐私协议初始化失败，隐私协议未签署"),
    /**
     * 实名认证取消
     */
    REAL_NAME_INIT_CANCEL(107021, "实名认证取消"),
    /**
     * 当前地区不支持该业务
     */
    SDK_STATE_NO_SUPPORT(107006, "The current region does not support this service"),
    /**
     * access service 返回异常信息
     */
    ACCESS_SERVER_RETURN_ERROR(107007, "access server return error"),
    /**
     * game destroy by finish all activity
     */
    SDK_FINISH_ALL_ACTIVITY(10031, "game destroy by finish all activity"),

    SIGN_IN_AUTH(202002, ""),

    /**
     * 未登录荣耀账号
     */
    GAME_STATE_NOT_LOGIN(207013, "Not logged into the Honor account"),

    /**
     * 移除荣耀账号
     */
    REMOVE_ACCOUNT(207014, "remove Honor account"),

    /**
     * 账号中心的activity 不存在
     */
    NotExist_Account_Center(207015, "Account center activity does not exist"),

    /**
     * 没有安装荣耀ID
     */
    Not_installed_honorId(207016, "not installed honorid"),

    /**
     * game cancel login
     */
    GAME_CANCEL_LOGIN(307009, "game cancel login"),

    /**
     * 欢迎界面移除荣耀账号
     */
    REMOVE_ACCOUNT_WELCOME(207010, "welcome remove Honor account"),

    /**
     * token无效
     */
    SDK_TOKEN_INVALID(307001, "sdk token is invalid"),

    /**
     * token已过期
     */
    SDK_TOKEN_EXPIRED(307002, "sdk token has expired"),

    /**
     * 登录状态无效
     */
    SDK_TOKEN_LOGIN_INVALID(307003, "sdk login status invalid"),

    /**
     * 未成年用户在此时间段禁止游戏
     */
    UNDERAGE_NOT_GAME_PERIOD(307004, "Underage users are prohibited from playing during the time period"),

    /**
     * 当前应用未经过审核
     */
    GAME_STATE_NOT_APPROVED(307005, "The current application has not been approved"),

    /**
     * 通用游戏接口失败
     */
    GAME_STATE_FAILED(307008, "Common game interface failure"),

    /**
     * 数据返回空
     */
    GAME_STATE_CALLBACK_NULL(307013, "Data returns empty"),
    /**
     * bindService 失败
     */
    SERVICE_ERROR_BIND_SERVICE(307020, "Bind service error"),

    /**
     * service 断开连接
     */
    SERVICE_ERROR_SERVICE_DISCONNECTED(307021, "Service disconnected error timeout"),

    /**
     * bindService 超时
     */
    SERVICE_ERROR_SERVICE_TIME_OUT(307022, "Bind service timeout"),

    /**
     * 默认
     */
    DEFAULT(-1, "Data returns empty"),

    /**
     * 不支持该业务
     */
    SERVICE_NOT_SUPPORT(599, "Service not supported"),

    /**
     * 调用接口过于频繁
     */
    FREQUENTLY_CALLING_METHOD_ERROR(307023, "Please do not call this method frequently"),

    /**
     * 当前版本不支持游戏社区跳转
     */
    NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY(307024, "The current version does not support jumping to game community"),

    /**
     * 游戏未配置游戏社区
     */
    NO_GAME_COMMUNITY_CONFIGURED(307025, "The game has no game community configured"),

    /**
     * service 断开连接（服务已死亡）
     */
    SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED(307026, "Service disconnected error is dead"),

    /**
     * 游戏更新错误
     */
    UPDATE_ERROR(307027, "game update failed");


    /**
     * Both fields are final and assigned once per constant, so a constant's code and message
     * cannot change at run time.
     */
    private final int code;
    private final String message;


    /**
     * Enum constructors are implicitly private; values come only from the constant list above,
     * where each code appears once.
     */
    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * To map a raw code back to a constant, compare it against getCode for each entry of values().
     */
    public final int getCode() {
        return code;
    }

    /**
     * Messages mix English and Chinese text, so the language shown to a user depends on which
     * constant is returned.
     */
    public final String getMessage() {
        return message;
    }
}
