package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * 活动预告
 */
data class UnionActivities(
    /**
     * 展示逻辑
     * 类型：数值
     * 解释：0:全状态均展示
     * 1:仅无端返回-PRODUCT轮播图的情况下，进行展示
     */
    @Expose
    @SerializedName("shieldLogic")
    var shieldLogic:Int = 1,

    /**
     * 总上限
     * 类型：数值
     * 解释：多少次
     */
    @Expose
    @SerializedName("totalLimit")
    var totalLimit:Int = 0,

    /**
     * 每日上限
     * 类型：数值
     * 解释：多少次
     */
    @Expose
    @SerializedName("dailyLimit")
    var dailyLimit:Int = 0,

    /**
     *授权码检查开关
     */
    @Expose
    @SerializedName("authCheck")
    var authCheck:Boolean? = false,

    /**
     *活动的开始时间，不传递或者开始时间早于当前时间，认为启动时间是当前时间
     */
    @Expose
    @SerializedName("beginTime")
    var beginTime:Long? = 0,

    /**
     *内容名称
     */
    @Expose
    @SerializedName("contentName")
    var contentName:String? = null,

    /**
     * 内容类型
     * 0 不跳转内容
     * 1 跳转活动预告营销列表
     * 2 跳转联运活动列表
     * 3 跳转活动详情
     * 4 跳转内容专区列表
     * 5 跳转内容专区详情
     */
    @Expose
    @SerializedName("contentType")
    var contentType:Int? = 0,

    /**
     *是否展示小红点
     */
    @Expose
    @SerializedName("displayRedPoint")
    var displayRedPoint:Boolean? = false,

    /**
     *活动的结束时间，不传递或者结束时间早于当前时间，认为结束时间是当前时间。开始和结束时间都传的话，开始时间应该早于结束时间
     */
    @Expose
    @SerializedName("endTime")
    var endTime:Long? = 0,

    /**
     *id
     *活动id，不传递不展示图片卡片，传递则可跳转并能领取授权码
     */
    @Expose
    @SerializedName("id")
    var id:String? = "",

    /**
     *轮播图图片(3:2) 必传
     */
    @Expose
    @SerializedName("imageURL")
    var imageURL:String? = null,

    /**
     *跳转地址
     */
    @Expose
    @SerializedName("linkURL")
    var linkURL: String? = null,

    /**
     *管家小图
     */
    @Expose
    @SerializedName("managerSmallImageUrl")
    var managerSmallImageUrl:String? = null,

    /**
     *副标题
     */
    @Expose
    @SerializedName("subTitle")
    var subTitle:String? = null,

    /**
     * 自定义按钮显示开关。默认为关闭 0 关闭 1 开启
     */
    @SerializedName("customButton")
    @Expose
    var customButton: Int = 0,

    /**
     * 自定义按钮跳转链接
     */
    @SerializedName("customButtonLinkUrl")
    @Expose
    var customButtonLinkUrl:String? = null,

    /**
     * 自定义活动按钮文案
     */
    @SerializedName("customButtonName")
    @Expose
    var customButtonName:String? = null,

    /**
     *轮播图图片(2:1) 必传
     */
    @Expose
    @SerializedName("horizonImageURL")
    var horizonImageURL:String? = null,

    /**
     *跳转类型
     *点击行为上报埋点字段
     */
    @Expose
    @SerializedName("jumpType")
    var jumpType:Int = 0,

    var isCheck:Boolean = false
)
