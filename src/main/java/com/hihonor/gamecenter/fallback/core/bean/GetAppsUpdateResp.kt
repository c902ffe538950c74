package com.hihonor.gamecenter.fallback.core.bean

/**
 * 获取应用更新 响应
 */
data class GetAppsUpdateResp(var data: AppInfoBtoBean? = null): BaseRespBean()
