/*
 * Holds one process-wide Context; reading sAppContext before setAppContext runs throws.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppContextProvider {

    lateinit var sAppContext: Context

    fun setAppContext(context: Context) {
        sAppContext = context
    }
}
