package com.hihonor.gamecenter.fallback.core

/**
 * Callback adapter that ignores boolean result.
 */
internal object BooleanIgnoringCallback : (Boolean) -> Unit {
    /**
     * For call sites that require a result callback but discard the value.
     */
    override fun invoke(value: Boolean) = Unit
}
