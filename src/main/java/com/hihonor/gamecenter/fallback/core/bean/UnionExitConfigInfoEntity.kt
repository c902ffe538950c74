/*
 * Stores one exit-dialog configuration for a given openId and game package as a flat record of
 * strings and numbers. The second constructor builds it from an ExitDataBean, encoding the bean's
 * button list into a JSON string and taking the time from the caller. toString prints every field
 * for logging.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.exit.ExitDataBean
import com.hihonor.gamecenter.fallback.core.utils.ButtonsConverter

/**
 * There is no equals or hashCode override, so two instances compare by identity even when their
 * fields match.
 */
class UnionExitConfigInfoEntity {
    /**
     * 自增ID
     */
    var autoGrowthId = 0
    /**
     * 退出框背景图
     */
    var backgroundImage = ""
    /**
     * 跳转链接
     */
    var link = ""
    /**
     * ID
     */
    var id = ""
    /**
     * 透出次数
     */
    var exposeCount = 0
    /**
     * 版本号
     */
    var version = ""
    /**
     * 按钮列表
     */
    var buttons = ""
    /**
     * 配置索引
     */
    var configIndex = 0
    /**
     * 剩余出现次数
     */
    var remainCount = 0
    /**
     * 包名
     */
    var gamePackageName = ""
    /**
     * 用户唯一标识
     */
    var openId = ""
    /**
     * 有效时间
     */
    var validTime:Long = 0
    /**
     * 扩展数据
     */
    var extendData = ""

    /**
     * 跳转类型
     */
    var jumpType: Int = 0


    /**
     * Leaves every field at its initializer: empty strings and zeros.
     */
    constructor() {}

    /**
     * autoGrowthId is never set here, so a freshly built record keeps 0 until something else
     * assigns it.
     */
    constructor(
        configIndex: Int,
        openId: String,
        gamePackageName: String,
        currentTimeMillis: Long,
        exitConfigBean: ExitDataBean
    ) : this() {
        backgroundImage = exitConfigBean.backgroundImage
        link = exitConfigBean.link
        id = exitConfigBean.id
        exposeCount = exitConfigBean.exposeCount
        version = exitConfigBean.version
        // buttons holds serialized text rather than a list, so readers must convert it back to use
        // the buttons.
        buttons = ButtonsConverter.toJson(exitConfigBean.buttons)
        this.configIndex = configIndex
        // A new record starts with remainCount equal to exposeCount, so a bean with exposeCount 3
        // gives remainCount 3.
        remainCount = exitConfigBean.exposeCount
        this.gamePackageName = gamePackageName
        this.openId = openId
        // validTime comes from the caller's currentTimeMillis argument, not from the bean.
        validTime = currentTimeMillis
        extendData = exitConfigBean.extendData
        jumpType = exitConfigBean.jumpType
    }

    override fun toString(): String {
        return "UnionExitConfigInfoEntity(" +
                "autoGrowthId=" + autoGrowthId +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", link='" + link + '\'' +
                ", id='" + id + '\'' +
                ", exposeCount=" + exposeCount +
                ", version='" + version + '\'' +
                ", buttons='" + buttons + '\'' +
                ", jumpType=" + jumpType +
                ", configIndex=" + configIndex +
                ", remainCount=" + remainCount +
                ", gamePackageName='" + gamePackageName + '\'' +
                ", openId='" + openId + '\'' +
                ", validTime=" + validTime +
                ", extendData='" + extendData + '\'' +
                ')'
    }
}
