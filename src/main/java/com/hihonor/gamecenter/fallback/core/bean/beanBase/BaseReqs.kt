package com.hihonor.gamecenter.fallback.core.bean.beanBase

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Base of the union requests: the terminal info every request carries.
 */
open class BaseReqs {
    @SerializableField
    @FieldAlias("tInfo")
    var tInfo: TerminalInfos? = null

    fun setTerminalInfo(terminalInfo: TerminalInfos) {
        tInfo = terminalInfo
    }
}
