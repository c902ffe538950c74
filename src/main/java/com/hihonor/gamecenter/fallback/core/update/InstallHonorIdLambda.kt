/*
 * Launches the HONOR ID install activity from the given activity. It first logs the start to the
 * install reporter, then passes a HonorIdInstallCallback that receives the install result.
 */
package com.hihonor.gamecenter.fallback.core.update

import android.app.Activity
import listener.OnDownLoadListener

/**
 * Starts [InstallHonorIdActivity] to install the apk at [filePath].
 */
internal class InstallHonorIdLambda(
    private val client: UpdateClient,
    private val versionCode: Long?,
    private val filePath: String,
    private val isHonorService: Boolean,
    private val onDownLoadListener: OnDownLoadListener?,
) : Function1<Activity, Unit> {
    override fun invoke(activity: Activity) {
        client.session.installReporter().reportInstallStart()
        // Each launch passes a fresh timestamp string.
        InstallHonorIdActivity.launch(
            versionCode, activity, filePath, isHonorService,
            System.currentTimeMillis().toString(),
            HonorIdInstallCallback(client, onDownLoadListener)
        )
    }
}
