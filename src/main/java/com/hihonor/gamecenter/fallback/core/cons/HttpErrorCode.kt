package com.hihonor.gamecenter.fallback.core.cons

/**
 * Codes that are HTTP statuses rather than the union server's own error codes.
 */
object HttpErrorCode {
    fun contains(code: Int): Boolean = code in 100..599
}
