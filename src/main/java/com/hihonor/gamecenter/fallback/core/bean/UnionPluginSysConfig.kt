/*
 * Maps one plugin configuration entry from JSON through Gson.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * A missing name or version stays "", while a missing value stays null.
 */
data class UnionPluginSysConfig (

    /**
     * 插件key
     */
    @Expose
    @SerializedName("name")
    var name: String = "",

    /**
     * 插件版本号
     */
    @Expose
    @SerializedName("version")
    var version: String = "",

    /**
     * 配置值
     */
    @Expose
    @SerializedName("value")
    var value: String? = null
)
