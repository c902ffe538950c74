/*
 * Reports whether any network is connected by asking the system connectivity service for all
 * networks it knows and returning true on the first one in the connected state.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.hihonor.gamecenter.fallback.core.AppContextHolder

object NetworkUtils {
    fun isNetworkConnected():Boolean{
        val connectivityManager =
            AppContextHolder.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)
        // If the service lookup does not yield a ConnectivityManager, no network is checked and
        // the result is false.
        if (connectivityManager is ConnectivityManager) {
            val info =
                connectivityManager.getAllNetworkInfo()
            for (i in info) {
                if (i.getState() === NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        }
        return false
    }
}
