package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

data class UnionAnnouncements (
    /**
     * 屏蔽逻辑
     */
    @SerializableField
    @FieldAlias("shieldLogic")
    var shieldLogic: Int = 0,

    /**
     * 是否鉴权
     */
    @SerializableField
    @FieldAlias("authCheck")
    var authCheck: Boolean? = false,

    /**
     * 生效时间
     */
    @SerializableField
    @FieldAlias("beginTime")
    var beginTime: Long? = 0,

    /**
     * 内容名称
     */
    @SerializableField
    @FieldAlias("contentName")
    var contentName: String? = null,

    /**
     * 内容类型
     */
    @SerializableField
    @FieldAlias("contentType")
    var contentType: Int? = 0,
    /**
     * 是否显示红点
     */
    @SerializableField
    @FieldAlias("displayRedPoint")
    var displayRedPoint: Boolean? = false,
    /**
     * 结束时间
     */
    @SerializableField
    @FieldAlias("endTime")
    var endTime: Long? = 0,

    @SerializableField
    @FieldAlias("id")
    var id: Long? = 0,

    /**
     * 图片
     */
    @SerializableField
    @FieldAlias("imageURL")
    var imageURL: String? = null,

    /**
     * 跳转链接
     */
    @SerializableField
    @FieldAlias("linkURL")
    var linkURL: String? = null,

    /**
     * 管家小图
     */

    @SerializableField
    @FieldAlias("managerSmallImageUrl")
    var managerSmallImageUrl:String?=null,

    /**
     * 副标题
     */
    @SerializableField
    @FieldAlias("subTitle")
    var subTitle:String?=null,

    /**
     * 横版图片
     */
    @SerializableField
    @FieldAlias("horizonImageURL")
    var horizonImageURL:String?=null,

    /**
     * 跳转类型
     */
    @SerializableField
    @FieldAlias("jumpType")
    var jumpType: Int = 0,
    /**
     * 后台配置不返回，用于区分公告是否选中
     */
    var isCheck: Boolean = false
)
