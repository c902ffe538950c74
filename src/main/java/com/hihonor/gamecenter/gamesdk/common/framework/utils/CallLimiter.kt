/*
 * Limits how often an action may run by keeping the uptime timestamps of accepted calls, oldest
 * first, along with a ban flag and its start time. Each tryAcquire prunes old timestamps, then
 * rejects and restarts the ban when the window is full, rejects while a ban is running, and
 * otherwise records the call.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.utils

import android.os.SystemClock
import ipc.log.Logger2

// Allows at most maxCalls calls within windowMillis; once exceeded, calls are rejected for banDurationMillis.
class CallLimiter(
    private val windowMillis: Int = 1000 * 2,
    private val maxCalls: Int = 5,
    private val banDurationMillis: Int = 1000 * 30
) {

    @Volatile
    private var callTimes: MutableList<Long> = mutableListOf()

    @Volatile
    private var bannedAtMillis: Long = 0

    @Volatile
    private var banned: Boolean = false


    /**
     * Stops at the first timestamp inside the window, so it relies on timestamps being appended in
     * non-decreasing uptime order; any exception resets the list to empty.
     */
    private fun pruneExpired() {
        try {
            val windowStart = SystemClock.uptimeMillis() - windowMillis
            val copyList: MutableList<Long> = mutableListOf()
            copyList.addAll(callTimes)
           val it = copyList.iterator()
            while (it.hasNext()) {
                val time = it.next()
                if (time < windowStart) {
                    it.remove()

                    Logger2.debug("LimitCall","remove:${time}")
                } else {
                    break
                }
            }
            callTimes = copyList
        }catch (ex:Throwable){
            Logger2.debug("LimitCall","new")
            callTimes = mutableListOf()
        }
    }

    fun tryAcquire(): Boolean {
        pruneExpired()
        // With the defaults, calls at uptime 0 to 400 fill all five slots, and a call at 500 is
        // rejected and bans until 30500; rejected calls are not recorded.
        if (callTimes.size >= maxCalls) {
            Logger2.info("LimitCall","can not launch")
            // 超限，进入黑洞期
            bannedAtMillis = SystemClock.uptimeMillis()
            banned = true
            return false
        }

        val now = SystemClock.uptimeMillis()
        if (banned) {
            if (now - bannedAtMillis < banDurationMillis) {
                Logger2.info("LimitCall","can not launch,banned duration")
                // 仍在黑洞期内，直接拒绝
                return false
            }
            // 黑洞期结束，重置状态
            banned = false
            bannedAtMillis = 0L
        }

        // 正常放行，记录一次调用时间
        callTimes.add(now)

        return true
    }

    companion object

}
