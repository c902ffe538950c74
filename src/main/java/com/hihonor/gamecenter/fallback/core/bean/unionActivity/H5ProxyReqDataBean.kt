/*
 * Describes a proxied request: method and url default to empty, but reqJson has no default and
 * must always be given.
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class H5ProxyReqDataBean(
    var requestMethod: String = "",
    var url: String = "",
    var reqJson: String
)
