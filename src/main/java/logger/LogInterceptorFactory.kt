package logger

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import okhttp3.logging.HttpLoggingInterceptor

/**
 * HTTP log lines of the network kit go to SDKLog.
 */
object LogInterceptorFactory {
    fun create(): HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger { SDKLog.d("GCHttp", it) }
}
