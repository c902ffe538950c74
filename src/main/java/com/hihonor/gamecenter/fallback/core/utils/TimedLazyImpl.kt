/*
 * Lazy holder whose reads give up after waitMilliSeconds. The first reader to take the lock runs
 * initializer and stores the result. Other readers wait up to that time for the lock; if they time
 * out they get defaultValue, which is not cached, so a later read tries again.
 */
package com.hihonor.gamecenter.fallback.core.utils

import java.io.Serializable
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

internal class TimedLazyImpl<T>(
    private val waitMilliSeconds: Long,
    private val defaultValue: T,
    initializer: () -> T
) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var _value: Any? = UtilityHolder.INSTANCE
    private val lock: ReentrantLock = ReentrantLock()
    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UtilityHolder.INSTANCE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }
            val isLockSuccess = lock.tryLock(waitMilliSeconds, TimeUnit.MILLISECONDS)
            return if (isLockSuccess) {
                try {
                    val _v2 = _value
                    if (_v2 !== UtilityHolder.INSTANCE) {
                        @Suppress("UNCHECKED_CAST")
                        (_v2 as T)
                    } else {
                        // If initializer throws, _value stays unset and initializer stays
                        // non-null, so the next read runs it again. Clearing initializer only
                        // after success releases the captured lambda.
                        val typedValue = initializer!!()
                        _value = typedValue
                        initializer = null
                        typedValue
                    }
                } finally {
                    lock.unlock()
                }
            } else {
                val _v2 = _value
                @Suppress("UNCHECKED_CAST")
                if (_v2 !== UtilityHolder.INSTANCE) (_v2 as T) else defaultValue
            }
        }

    override fun isInitialized(): Boolean = _value !== UtilityHolder.INSTANCE
    override fun toString(): String = if (isInitialized()) value.toString()
    else "Lazy value not initialized yet."
}
