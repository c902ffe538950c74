/*
 * Pairs a flag string with tips text; both are nullable and empty by default.
 */
package com.hihonor.gamecenter.fallback.core.bean

import java.io.Serializable

data class ToastShowBean(
    var flag: String? = "",
    var tips: String? = ""
): Serializable {
}
