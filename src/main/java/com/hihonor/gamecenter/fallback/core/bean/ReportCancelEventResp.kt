/*
 * Response that adds a nullable string data to what BaseRespBean supplies.
 */
package com.hihonor.gamecenter.fallback.core.bean

data class ReportCancelEventResp(
    var data: String? = null
) : BaseRespBean()
