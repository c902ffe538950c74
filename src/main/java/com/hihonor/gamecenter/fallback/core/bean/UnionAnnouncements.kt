/*
 * Holds one announcement entry as mapped by Gson, with each JSON key bound through @SerializedName
 * and marked @Expose. The isCheck flag is the exception: it has no @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation neither reads nor writes it, and it only tracks whether the
 * announcement is selected.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor for Gson to use. Keys
 * missing from the JSON then keep these defaults: 0 for shieldLogic and jumpType, false for the
 * flags, 0 for times and id, and null for strings.
 */
data class UnionAnnouncements (
    /**
     * 屏蔽逻辑
     */
    @Expose
    @SerializedName("shieldLogic")
    var shieldLogic: Int = 0,

    /**
     * 是否鉴权
     */
    @Expose
    @SerializedName("authCheck")
    var authCheck: Boolean? = false,

    /**
     * 生效时间
     */
    @Expose
    @SerializedName("beginTime")
    var beginTime: Long? = 0,

    /**
     * 内容名称
     */
    @Expose
    @SerializedName("contentName")
    var contentName: String? = null,

    /**
     * 内容类型
     */
    @Expose
    @SerializedName("contentType")
    var contentType: Int? = 0,
    /**
     * 是否显示红点
     */
    @Expose
    @SerializedName("displayRedPoint")
    var displayRedPoint: Boolean? = false,
    /**
     * 结束时间
     */
    @Expose
    @SerializedName("endTime")
    var endTime: Long? = 0,

    @Expose
    @SerializedName("id")
    var id: Long? = 0,

    /**
     * 图片
     */
    @Expose
    @SerializedName("imageURL")
    var imageURL: String? = null,

    /**
     * 跳转链接
     */
    @Expose
    @SerializedName("linkURL")
    var linkURL: String? = null,

    /**
     * 管家小图
     */

    @Expose
    @SerializedName("managerSmallImageUrl")
    var managerSmallImageUrl:String?=null,

    /**
     * 副标题
     */
    @Expose
    @SerializedName("subTitle")
    var subTitle:String?=null,

    /**
     * 横版图片
     */
    @Expose
    @SerializedName("horizonImageURL")
    var horizonImageURL:String?=null,

    /**
     * 跳转类型
     */
    @Expose
    @SerializedName("jumpType")
    var jumpType: Int = 0,
    /**
     * 后台配置不返回，用于区分公告是否选中
     */
    var isCheck: Boolean = false
)
