/*
 * Parcelable wrapper around a single required Boolean, with no default value.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageBooleanBean(
    val message: Boolean) : Parcelable
