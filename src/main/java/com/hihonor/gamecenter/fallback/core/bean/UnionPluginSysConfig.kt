package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * name and version default to empty strings, while value stays null when absent.
 */
data class UnionPluginSysConfig (

    /**
     * 插件key
     */
    @SerializableField
    @FieldAlias("name")
    var name: String = "",

    /**
     * 插件版本号
     */
    @SerializableField
    @FieldAlias("version")
    var version: String = "",

    /**
     * 配置值
     */
    @SerializableField
    @FieldAlias("value")
    var value: String? = null
)
