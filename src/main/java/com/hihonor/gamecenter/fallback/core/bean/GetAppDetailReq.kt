package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * 获取应用信息 请求
 */
data class GetAppDetailReq(
    /***
     * 应用唯一标识
     */
    @Expose
    @SerializedName("resId")
    var resId: Int = 0,
    /***
     * Android包名
     */
    @Expose
    @SerializedName("pName")
    var packageName: String = "",
    /***
     * 资源类别
     */
    @Expose
    @SerializedName("resType")
    var resType: Int = 1,
    /***
     * 版本号
     */
    @Expose
    @SerializedName("ver")
    private var packageVersion: Int = 0,
    /***
     * APK文件SHA256
     */
    @Expose
    @SerializedName("fileSha256")
    private val apkSha256: String? = null,
): BaseReqs()
