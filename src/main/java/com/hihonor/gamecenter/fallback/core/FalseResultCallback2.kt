package com.hihonor.gamecenter.fallback.core

/**
 * Adapts a no-argument callback into a result callback with fixed `false`.
 */
internal class FalseResultCallback2(
    private val onResult: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The callback carries no data, so the result is always false.
        onResult.invoke(false)
    }
}
