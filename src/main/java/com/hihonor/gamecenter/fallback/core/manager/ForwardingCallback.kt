/*
 * Wraps a DialogCallback and passes every button click and cancel straight through to it.
 */
package com.hihonor.gamecenter.fallback.core.manager

import dialog.DialogCallback

class ForwardingCallback internal constructor(private val callback: DialogCallback) : DialogCallback {
    override fun onButtonClick(position: Int) {
        callback.onButtonClick(position)
    }

    override fun cancel() {
        callback.cancel()
    }
}
