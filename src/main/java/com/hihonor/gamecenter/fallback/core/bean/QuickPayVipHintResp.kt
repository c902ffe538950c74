package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Data defaults to null, so callers must null-check before reading upgrade or activity info.
 */
data class QuickPayVipHintResp(
    @SerializableField
    @FieldAlias("data")
    var data: Data? = null
):BaseRespBean() {
    /**
     * Unlike the other nested beans, no field here has a default, so all four must be supplied.
     * upgraded is an Int flag rather than a Boolean.
     */
    data class UpGradeInfo(
        @SerializableField
        @FieldAlias("upgraded")
        var upgraded: Int,//是否升级
        @SerializableField
        @FieldAlias("currentGrade")
        var currentGrade:Int,//升级等级
        @SerializableField
        @FieldAlias("growVal")
        var growVal:Long,//获取的成长值
        @SerializableField
        @FieldAlias("totalGrowVal")
        var totalGrowVal:Long//当前成长值
        )

    /**
     * Either part may be null on its own. A null activities list and an empty one are distinct
     * states.
     */
    data class Data(
        @SerializableField
        @FieldAlias("upgradeInfo")
        var upgradeInfo: UpGradeInfo?= null,
        @SerializableField
        @FieldAlias("activities")
        var activities: ArrayList<ActivityInfo>?=null,
    )

    /**
     * Money values such as targetMoney and couponAmount are strings. Only startTime and endTime
     * are Long with no default, so they must always be given.
     */
    data class ActivityInfo(
        @SerializableField
        @FieldAlias("targetMoney")
        var targetMoney:String?=null,
        @SerializableField
        @FieldAlias("couponName")
        var couponName:String?=null,
        @SerializableField
        @FieldAlias("couponType")
        var couponType:String?=null,
        @SerializableField
        @FieldAlias("startTime")
        var startTime:Long,
        @SerializableField
        @FieldAlias("endTime")
        var endTime:Long,
        @SerializableField
        @FieldAlias("couponAmount")
        var couponAmount:String?=null,
        @SerializableField
        @FieldAlias("couponDesc")
        var couponDesc:String?=null,
        @SerializableField
        @FieldAlias("faceAmountPattern")
        var faceAmountPattern:String?=null,
        @SerializableField
        @FieldAlias("validCondition")
        var validCondition:String?=null,
        @SerializableField
        @FieldAlias("taskCode")
        var taskCode:String?=null,
        @SerializableField
        @FieldAlias("couponId")
        var couponId:String?=null,
    )
}
