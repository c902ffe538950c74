/*
 * Request body sending uid, country and package name under JSON keys that match the property
 * names.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Like UdidReq, but identified by uid alone; every field starts as an empty string.
 */
data class UidReq(
    @Expose
    @SerializedName("uid")
    var uid: String = "",

    @Expose
    @SerializedName("country")
    var country: String = "",

    @Expose
    @SerializedName("packageName")
    var packageName: String = ""
): BaseReqs()
