/*
 * Holds download-state and jump-source string constants; INSTANCE is the only object, since the
 * constructor is private, though every constant is static and needs no instance. Values are
 * compared as plain strings, and the two cancel values differ, "cancel" versus "download_cancel",
 * so they are not interchangeable.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data;

public final class DownLoadState {

    public static final DownLoadState INSTANCE = new DownLoadState();

    /**
     * 核心通知sdk的下载进度
     */
    public static final String SDK_DOWNLOAD_STATE_PROGRESS = "progress";
    /**
     * 核心通知sdk的下载成功
     */
    public static final String SDK_DOWNLOAD_STATE_SUCCESS = "success";
    /**
     * 核心通知sdk的下载错误
     */
    public static final String SDK_DOWNLOAD_STATE_ERROR = "error";
    /**
     * 核心通知sdk的下载取消
     */
    public static final String SDK_DOWNLOAD_STATE_CANCEL = "cancel";
    /**
     * sdk开始下载任务
     */
    public static final String SDK_DOWNLOAD_STATE_TASK_START = "taskStart";
    /**
     *  开始下载
     */
    public static final String CORE_DOWNLOAD_STATE_START = "download_start";

    /**
     * 核心下载取消
     */
    public static final String CORE_DOWNLOAD_STATE_CANCEL = "download_cancel";

    /**
     * 跳转来源：应用市场
     */
    public static final String CORE_JUMP_RESOURCE_APP_MARKET = "jump_resource_app_market";

    /**
     * 跳转来源：游戏中心
     */
    public static final String CORE_JUMP_RESOURCE_GAME_CENTER = "jump_resource_game_center";

    /**
     * 跳转来源：打开浏览器
     */
    public static final String CORE_JUMP_RESOURCE_OPEN_BROWSER = "jump_resource_open_browser";

    /**
     * Private so no further instances can be created outside this class.
     */
    private DownLoadState() {
    }
}
