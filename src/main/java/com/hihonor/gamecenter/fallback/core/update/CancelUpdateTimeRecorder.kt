package com.hihonor.gamecenter.fallback.core.update

/**
 * Stores the current time as the cancel-update time when the update is optional
 * and HONOR Service exists.
 */
internal class CancelUpdateTimeRecorder(
    private val forceUpdate: Boolean,
    private val client: UpdateClient,
) : Function1<Boolean, Unit> {
    override fun invoke(isExistHonorService: Boolean) {
        // Forced updates and devices without HONOR Service store nothing, so the seven-day
        // suppression never applies to them.
        if (forceUpdate || !isExistHonorService) return
        client.session.preferences()
            .putPreferenceData("sp_key_cancel_update_time", System.currentTimeMillis())
    }
}
