/*
 * Common response fields; isSuccess is true only while errorCode equals zero, its default.
 */
package com.hihonor.gamecenter.fallback.core.bean

open class BaseRespBean {
    var errorCode = 0
    var errorMessage = ""
    fun isSuccess() = errorCode == 0
}
