/*
 * Parcelable holder for a single integer error code, which defaults to 0.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JumpCommunityResultBean(// 错误码
    val errorCode: Int = 0) : Parcelable
