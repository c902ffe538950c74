/*
 * Holds a result string and an isSuccess flag kept as text, which defaults to "0".
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class H5ProxyRspDataBean(
    var result: String = "",
    var isSuccess: String = "0"
)
