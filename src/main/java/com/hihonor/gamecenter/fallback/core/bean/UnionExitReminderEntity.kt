/*
 * Records, for one openId and game package, whether the reminder checkbox was ticked and when the
 * exit dialog last appeared.
 */
package com.hihonor.gamecenter.fallback.core.bean

class UnionExitReminderEntity {
    /**
     * 自增ID
     */
    var autoGrowthId = 0

    /**
     * 包名
     */
    var gamePackageName = ""

    /**
     * 用户唯一标识
     */
    var openId = ""

    /**
     * 是否勾选了弹框再显示
     */
    var isCheckBoxChecked = false

    /**
     * 退出框上次显示的时间戳
     */
    var exitDialogLastShowTime:Long=0L



    constructor()

    /**
     * openId comes before gamePackageName here, the reverse of the field order, so callers must
     * pass them in this order.
     */
    constructor(openId: String, gamePackageName: String, _isCheckBoxChecked: Boolean, dateTimeStamp: Long) : this() {
        this.gamePackageName = gamePackageName
        this.openId = openId
        this.isCheckBoxChecked = _isCheckBoxChecked
        exitDialogLastShowTime = dateTimeStamp
    }

}
