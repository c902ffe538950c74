/*
 * Response holding a nullable list of UnionPluginSysConfig entries, read from the data key.
 */
package com.hihonor.gamecenter.fallback.core.bean

data class SysConfigResp(
    var data:List<UnionPluginSysConfig>?=null
):BaseRespBean()
