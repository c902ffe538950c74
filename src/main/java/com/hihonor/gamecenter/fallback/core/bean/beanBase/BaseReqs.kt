package com.hihonor.gamecenter.fallback.core.bean.beanBase

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Base of the union requests: the terminal info every request carries.
 */
open class BaseReqs {
    @Expose
    @SerializedName("tInfo")
    var tInfo: TerminalInfos? = null

    fun setTerminalInfo(terminalInfo: TerminalInfos) {
        tInfo = terminalInfo
    }
}
