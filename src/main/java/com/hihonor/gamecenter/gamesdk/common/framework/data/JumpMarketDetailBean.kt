/*
 * Parcelable carrier for a market detail jump; every field has a default, so an instance can be
 * built with no arguments.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JumpMarketDetailBean(
    //跳转标志
    val jumpResource: String = "",
    //包名
    val packageName: String = "",
    //是否自动下载
    val isAutoDownload: Boolean = true,
    //下载地址
    val url: String? = "")
    : Parcelable
