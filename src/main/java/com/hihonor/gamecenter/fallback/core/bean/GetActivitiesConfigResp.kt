package com.hihonor.gamecenter.fallback.core.bean

/**
 * 活动消息 响应
 */
data class GetActivitiesConfigResp(var data: ActivitiesConfig? = null): BaseRespBean()
