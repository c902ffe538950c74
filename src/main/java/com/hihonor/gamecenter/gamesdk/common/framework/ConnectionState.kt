/*
 * Holds the connection's lifecycle as one of six integer codes in an AtomicInteger. Each read or
 * transition is atomic by itself, but a check followed by a set is not. The queries group the
 * codes: DISCONNECTING still counts as connected, and the two-way waiting state counts as neither
 * connected nor connecting.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import java.util.concurrent.atomic.AtomicInteger

class ConnectionState : AtomicInteger {
    constructor(initialValue: Int) : super(initialValue)

    // Number's conversions, which Kotlin requires of a subclass
    override fun toByte(): Byte = get().toByte()

    override fun toShort(): Short = get().toShort()

    val isConnected: Boolean
        // conditions
        get() {
            // Any code outside 0 to 5 reads as not connected.
            return when (get()) {
                DISCONNECTED, CONNECTING, CONNECTED_TIMEOUT, CONNECTED_WAITING_TWO_WAY -> false
                CONNECTED, DISCONNECTING -> true
                else -> false
            }
        }

    val isConnecting: Boolean
        get() = get() == CONNECTING

    val isWaitingTwoWay: Boolean
        get() = get() == CONNECTED_WAITING_TWO_WAY

    /**
     * DISCONNECTED, CONNECTED_TIMEOUT and CONNECTED_WAITING_TWO_WAY allow a new connect; any
     * unknown code allows one too.
     */
    fun canLaunchConnect(): Boolean {
        return when (get()) {
            CONNECTED, DISCONNECTING, CONNECTING -> false
            else -> true
        }
    }

    fun canLaunchDisconnect(): Boolean {
        return when (get()) {
            CONNECTED, CONNECTED_WAITING_TWO_WAY -> true
            else -> false
        }
    }

    // state transition
    fun setConnecting() {
        set(CONNECTING)
    }

    fun setConnected() {
        set(CONNECTED)
    }

    fun setConnectedTimeout() {
        set(CONNECTED_TIMEOUT)
    }

    fun setDisconnecting() {
        set(DISCONNECTING)
    }

    fun setDisconnected() {
        set(DISCONNECTED)
    }

    fun setWaitingTwoWay() {
        set(CONNECTED_WAITING_TWO_WAY)
    }

    companion object {
        const val DISCONNECTED: Int = 0
        const val CONNECTED_TIMEOUT: Int = 1
        const val CONNECTED: Int = 2
        const val DISCONNECTING: Int = 3
        const val CONNECTING: Int = 4
        const val CONNECTED_WAITING_TWO_WAY: Int = 5
    }
}
