/*
 * Parcelable wrapper for one string message whose expected values are the companion constants
 * below.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageStringBean(
    //取值见 OTHER、REAL_NAME
    val message: String
) : Parcelable {

    companion object {
        const val OTHER = "0" //其他
        const val REAL_NAME = "1" //实名
    }
}
