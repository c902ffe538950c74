package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * 获取应用信息 请求
 */
data class GetAppDetailReq(
    /***
     * 应用唯一标识
     */
    @SerializableField
    @FieldAlias("resId")
    var resId: Int = 0,
    /***
     * Android包名
     */
    @SerializableField
    @FieldAlias("pName")
    var packageName: String = "",
    /***
     * 资源类别
     */
    @SerializableField
    @FieldAlias("resType")
    var resType: Int = 1,
    /***
     * 版本号
     */
    @SerializableField
    @FieldAlias("ver")
    private var packageVersion: Int = 0,
    /***
     * APK文件SHA256
     */
    @SerializableField
    @FieldAlias("fileSha256")
    private val apkSha256: String? = null,
): BaseReqs()
