/*
 * Request bean that adds an Int version and an area string to BaseReqs.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

data class ApkInfoReq(var version: Int, var area: String) : BaseReqs()
