/*
 * Wraps a single url string for opening a browser, empty by default.
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class ActivitiesJsOpenBrowserDataBean(
    var url: String = ""
)
