/*
 * Wraps one checked value as a string, empty when not supplied.
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class ActivitiesJsDataBean(
    var checked: String = ""
)
