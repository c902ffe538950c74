package listener

import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean

/**
 * Result of the account service check: finished, whether an update is offered (with its APK
 * info), or the error.
 */
interface HonorServiceCheckListener {
    fun onFinish()

    fun onResult(hasNewVersion: Boolean, bean: ApkDownloadInfoBean?)

    fun onError(code: Int, message: String)
}
