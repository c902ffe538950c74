package com.hihonor.gamecenter.gamesdk.sdk.utils

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper

/**
 * Builds and runs an android CountDownTimer. The timer runs on the main looper, whichever thread
 * calls start().
 */
class CountdownTimerBuilder {

    interface TickListener {
        fun onTick(millisUntilFinished: Long)
    }

    interface FinishListener {
        fun onFinish()
    }

    private var millisInFuture = 0L
    private var tickInterval = 1000L
    private var tickListener: TickListener? = null
    private var finishListener: FinishListener? = null
    private var timer: CountDownTimer? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setMillisInFuture(millis: Long) = apply { millisInFuture = millis }

    fun setTickInterval(millis: Long) = apply { tickInterval = millis }

    fun setTickListener(listener: TickListener) = apply { tickListener = listener }

    fun setFinishListener(listener: FinishListener) = apply { finishListener = listener }

    fun start() = apply {
        handler.post {
            timer = object : CountDownTimer(millisInFuture, tickInterval) {
                override fun onTick(millisUntilFinished: Long) {
                    tickListener?.onTick(millisUntilFinished)
                }

                override fun onFinish() {
                    finishListener?.onFinish()
                }
            }.start()
        }
    }

    fun cancel() {
        handler.post {
            timer?.cancel()
            timer = null
        }
    }
}
