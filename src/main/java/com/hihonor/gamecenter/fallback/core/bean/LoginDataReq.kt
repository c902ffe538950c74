/*
 * Login request adding package name, app id, OAuth code, real-name mode, scene code and a tracking
 * string to the shared request base.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class LoginDataReq(
    @Expose
    @SerializedName("amsPackageName")
    var amsPackageName: String = "",
    @Expose
    @SerializedName("appId")
    var appId: String = "",
    @Expose
    @SerializedName("oauthCode")
    var oauthCode: String = "",
    @Expose
    @SerializedName("realNameAuthMode")
    var realNameAuthMode: Int = 0,
    @Expose
    @SerializedName("scene")
    var scene: Int = 0,
    @Expose
    @SerializedName("trackingStr")
    var trackingStr: String = "",
) : BaseReqs()
