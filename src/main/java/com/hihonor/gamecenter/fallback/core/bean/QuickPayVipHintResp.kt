/*
 * Describes a quick-pay VIP hint reply as read by Gson. The top-level data may hold optional
 * grade-upgrade figures and a list of coupon activities, and it also carries whatever BaseRespBean
 * declares. The nested objects and the list stay null when the reply leaves them out.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class QuickPayVipHintResp(
    @Expose
    @SerializedName("data")
    var data: Data? = null
):BaseRespBean() {
    /**
     * No property here has a default, so Gson cannot use a no-argument constructor and leaves any
     * field missing from the JSON at 0.
     */
    data class UpGradeInfo(
        @Expose
        @SerializedName("upgraded")
        var upgraded: Int,//是否升级
        @Expose
        @SerializedName("currentGrade")
        var currentGrade:Int,//升级等级
        @Expose
        @SerializedName("growVal")
        var growVal:Long,//获取的成长值
        @Expose
        @SerializedName("totalGrowVal")
        var totalGrowVal:Long//当前成长值
        )

    data class Data(
        @Expose
        @SerializedName("upgradeInfo")
        var upgradeInfo: UpGradeInfo?= null,
        @Expose
        @SerializedName("activities")
        var activities: ArrayList<ActivityInfo>?=null,
    )

    /**
     * Amounts and targets arrive as strings, while startTime and endTime are Long values without
     * defaults, so they read as 0 when absent.
     */
    data class ActivityInfo(
        @Expose
        @SerializedName("targetMoney")
        var targetMoney:String?=null,
        @Expose
        @SerializedName("couponName")
        var couponName:String?=null,
        @Expose
        @SerializedName("couponType")
        var couponType:String?=null,
        @Expose
        @SerializedName("startTime")
        var startTime:Long,
        @Expose
        @SerializedName("endTime")
        var endTime:Long,
        @Expose
        @SerializedName("couponAmount")
        var couponAmount:String?=null,
        @Expose
        @SerializedName("couponDesc")
        var couponDesc:String?=null,
        @Expose
        @SerializedName("faceAmountPattern")
        var faceAmountPattern:String?=null,
        @Expose
        @SerializedName("validCondition")
        var validCondition:String?=null,
        @Expose
        @SerializedName("taskCode")
        var taskCode:String?=null,
        @Expose
        @SerializedName("couponId")
        var couponId:String?=null,
    )
}
