/*
 * Supplies a Handler on a newly started HandlerThread named "reporter"; each invoke call starts
 * another thread.
 */
package com.hihonor.gamecenter.fallback.core.report

import android.os.Handler
import android.os.HandlerThread

/**
 * 上报内部的线程提供者。
 *
 */
internal object ReporterHandlerProvider : Function0<Handler> {

    override fun invoke(): Handler {
        val handlerThread = HandlerThread("reporter")
        handlerThread.start()
        return Handler(handlerThread.looper)
    }
}
