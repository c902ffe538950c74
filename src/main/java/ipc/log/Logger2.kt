/*
 * Writes Android log lines whose tags all carry the GCIPC_ prefix, each gated by per-level flags.
 * Debug output also needs GameSdkConfig to report a QA or dev build, while info needs only the
 * mutable DEBUG_ENABLED switch. Error output can split long text into 4000-character pieces, and
 * errorWithCaller builds its tag from the call stack before passing it to that chunking path.
 */
package ipc.log

import android.util.Log
import com.hihonor.gamecenter.gamesdk.common.framework.utils.GameSdkConfig

object Logger2 {
    private const val DEBUG_LOG_ENABLED: Boolean = true

    /**
     * This is the only mutable switch here. It gates both debug and info, while the error methods
     * ignore it.
     */
    private var DEBUG_ENABLED: Boolean = true
    private const val TRACE_ENABLED: Boolean = true
    private const val INFO_ENABLED: Boolean = true
    private const val WARN_ENABLED: Boolean = true
    private const val ERROR_ENABLED: Boolean = true

    fun debug(tag: String, mess: String?) {
        if (DEBUG_ENABLED && DEBUG_LOG_ENABLED && GameSdkConfig.INSTANCE.isQaOrDev()) {
            // Once the gates pass, a null message throws NullPointerException here.
            Log.d("GCIPC_" + tag, mess!!)
        }
    }

    fun info(tag: String, mess: String?) {
        if (DEBUG_ENABLED && INFO_ENABLED) {
            Log.i("GCIPC_" + tag, mess!!)
        }
    }

    fun error(tag: String, mess: String?) {
        if (ERROR_ENABLED) {
            Log.e("GCIPC_" + tag, mess!!)
        }
    }

    fun errorWithCaller(mess: String) {
        if (ERROR_ENABLED) {
            val tag = this.callerTag()
            // callerTag already adds GCIPC_, so the prefix is removed here and errorChunked adds
            // it back, which avoids a doubled prefix.
            errorChunked(tag.removePrefix("GCIPC_"), mess, null)
        }
    }

    fun errorChunked(tag: String, msg: String, e: Throwable?) {
        // Messages longer than 4000 characters are logged in 4000-character pieces
        if (msg.length > 4000) {
            var start = 0
            while (start < msg.length) {
                val maxLogSize = 4000
                // For example, a 9000-character message is logged as [0,4000), [4000,8000) and
                // [8000,9000), with the same throwable attached to every piece.
                val end = start + maxLogSize
                if (end < msg.length) {
                    Log.e("GCIPC_$tag", msg.substring(start, end), e)
                } else {
                    Log.e("GCIPC_$tag", msg.substring(start), e)
                }
                start = end
            }
        } else {
            Log.e("GCIPC_$tag", msg, e)
        }
    }

    private fun callerTag(): String {
        val elements = Throwable().fillInStackTrace().getStackTrace()
        var tag: String? = ""
        for (i in 2..<elements.size) {
            val e = elements[i]
            if (e.javaClass == Logger2::class.java) {
                continue
            }
            tag = e.className
            // Keeps only the text after the first dot, so com.example.Foo becomes example.Foo. If
            // there is no frame past index 1, the tag stays empty and the result is just GCIPC_.
            tag = tag.substring(tag.indexOf('.') + 1)
            break
        }

        return "GCIPC_$tag"
    }
}
