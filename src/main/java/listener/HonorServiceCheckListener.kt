package listener

import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean

/** Result of checking (and installing) the account service APK. */
interface HonorServiceCheckListener {
    fun onFinish()

    fun onResult(result: Boolean, bean: ApkDownloadInfoBean?)

    fun onError(code: Int, message: String)
}
