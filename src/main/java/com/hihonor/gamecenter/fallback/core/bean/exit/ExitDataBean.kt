/*
 * Holds one exit-dialog configuration as Gson reads it from or writes it to JSON: what the dialog
 * shows, where it links, its buttons, counters and times for how often and how long it may appear,
 * and the user's checkbox and reminder choices.
 */
package com.hihonor.gamecenter.fallback.core.bean.exit

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use; keys
 * absent from the JSON then keep these defaults, and buttons stays null rather than an empty list.
 */
data class ExitDataBean(
    // 弹窗页面背景图
    @Expose
    @SerializedName("backgroundImage")
    var backgroundImage: String = "",
    // 跳转链接地址
    @Expose
    @SerializedName("link")
    var link: String = "",
    // 弹窗配置ID
    @Expose
    @SerializedName("id")
    var id: String = "",
    // 曝光次数
    @Expose
    @SerializedName("exposeCount")
    var exposeCount: Int = 0,
    // 版本号
    @Expose
    @SerializedName("version")
    var version: String = "",
    // 按钮列表
    @Expose
    @SerializedName("buttons")
    var buttons: List<ExitButtonBean>? = null,
    // 今日不再提醒 是否开启
    @Expose
    @SerializedName("todayReminderIsOpen")
    var todayReminderIsOpen: Boolean = true,
    // 跳转类型
    @Expose
    @SerializedName("jumpType")
    var jumpType: Int = 0,
    // 是否已登录账号
    @Expose
    @SerializedName("isLogin")
    var isLogin: Boolean = false,
    // 游戏中心下载地址
    @Expose
    @SerializedName("gameCenterDownloadUrl")
    var gameCenterDownloadUrl: String = "",
    // 复选框保存、勾选项
    @Expose
    @SerializedName("isCheckBoxChecked")
    var isCheckBoxChecked: Boolean = false,
    // 退出弹窗最后一次展示的时间
    @Expose
    @SerializedName("exitDialogLastShowTime")
    var exitDialogLastShowTime: Long = 0L,
    // 该弹窗有效期
    @Expose
    @SerializedName("validTime")
    var validTime: Long = 0L,
    // 剩余展示次数
    @Expose
    @SerializedName("remainCount")
    var remainCount: Int = 0,
    // 扩展字段
    @Expose
    @SerializedName("extendData")
    var extendData: String = "",
)
