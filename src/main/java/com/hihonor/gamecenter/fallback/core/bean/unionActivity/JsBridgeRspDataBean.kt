/*
 * Pairs a request method and its request JSON with a textual isSuccess flag that defaults to "0".
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class JsBridgeRspDataBean(
    var requestMethod: String = "",
    var requestInfoJson: String = "",
    var isSuccess: String = "0"
)
