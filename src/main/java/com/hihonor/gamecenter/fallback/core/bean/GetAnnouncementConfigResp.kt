package com.hihonor.gamecenter.fallback.core.bean

/**
 * 公告 响应
 */
data class GetAnnouncementConfigResp(var data: AnnouncementsConfig? = null): BaseRespBean()
