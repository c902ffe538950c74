/*
 * Runs the SDK's one-time startup: stores the application context, registers activity tracking
 * with the given listener, starts ApiManager and calls SecretKeyHolder.schedulePrefetch; later
 * calls only log.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.app.Application
import com.hihonor.gamecenter.fallback.core.utils.SecretKeyHolder
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

object GameSdk {
    @Volatile
    private var initialized = false

    @Synchronized
    fun initialize(application: Application, statusListener: ActivityTracker.ActivityStatusListener) {
        if (!initialized) {
            AppContextProvider.setAppContext(application.applicationContext)
            ActivityTracker.register(application, statusListener)
            ApiManager.instance.initiateSdk()
            SecretKeyHolder.schedulePrefetch()
            // Set last, so if any step throws the flag stays false and the next call repeats every
            // step.
            initialized = true
        } else {
            SDKLog.d("GameSDK", "has initialized")
        }
    }
}
