package com.hihonor.gamecenter.fallback.core.bean.exit

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Every property has a default, so a field missing from the input keeps it: empty strings, zero
 * counts and times, buttons null rather than empty, and todayReminderIsOpen true. Each alias
 * repeats its property name, so renaming a property should leave the alias unchanged to keep the
 * stored key.
 */
data class ExitDataBean(
    // 弹窗页面背景图
    @SerializableField
    @FieldAlias("backgroundImage")
    var backgroundImage: String = "",
    // 跳转链接地址
    @SerializableField
    @FieldAlias("link")
    var link: String = "",
    // 弹窗配置ID
    @SerializableField
    @FieldAlias("id")
    var id: String = "",
    // 曝光次数
    @SerializableField
    @FieldAlias("exposeCount")
    var exposeCount: Int = 0,
    // 版本号
    @SerializableField
    @FieldAlias("version")
    var version: String = "",
    // 按钮列表
    @SerializableField
    @FieldAlias("buttons")
    var buttons: List<ExitButtonBean>? = null,
    // 今日不再提醒 是否开启
    @SerializableField
    @FieldAlias("todayReminderIsOpen")
    var todayReminderIsOpen: Boolean = true,
    // 跳转类型
    @SerializableField
    @FieldAlias("jumpType")
    var jumpType: Int = 0,
    // 是否已登录账号
    @SerializableField
    @FieldAlias("isLogin")
    var isLogin: Boolean = false,
    // 游戏中心下载地址
    @SerializableField
    @FieldAlias("gameCenterDownloadUrl")
    var gameCenterDownloadUrl: String = "",
    // 复选框保存、勾选项
    @SerializableField
    @FieldAlias("isCheckBoxChecked")
    var isCheckBoxChecked: Boolean = false,
    // 退出弹窗最后一次展示的时间
    @SerializableField
    @FieldAlias("exitDialogLastShowTime")
    var exitDialogLastShowTime: Long = 0L,
    // 该弹窗有效期
    @SerializableField
    @FieldAlias("validTime")
    var validTime: Long = 0L,
    // 剩余展示次数
    @SerializableField
    @FieldAlias("remainCount")
    var remainCount: Int = 0,
    // 扩展字段
    @SerializableField
    @FieldAlias("extendData")
    var extendData: String = "",
)
