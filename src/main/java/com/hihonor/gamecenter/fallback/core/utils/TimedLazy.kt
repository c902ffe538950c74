/*
 * Factory for a Lazy that returns defaultValue when initialization waits longer than
 * waitMilliSeconds.
 */
package com.hihonor.gamecenter.fallback.core.utils

object TimedLazy {
    fun <T> create(waitMilliSeconds: Long, defaultValue: T, initializer: () -> T): Lazy<T> {
        return TimedLazyImpl(waitMilliSeconds, defaultValue, initializer)
    }
}
