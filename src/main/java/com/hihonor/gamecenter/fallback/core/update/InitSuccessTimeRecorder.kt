package com.hihonor.gamecenter.fallback.core.update

/**
 * Stores the init success time: the previously stored value plus the time elapsed since [time].
 *
 * @param time Start time used to compute the elapsed duration.
 */
internal class InitSuccessTimeRecorder(
    private val client: UpdateClient,
    private val time: Long,
) : Function1<Long, Unit> {
    override fun invoke(elapsedMs: Long) {
        // Example: stored 3000, time 10000 and now 10500 give 3000 + 500 = 3500.
        val initSuccessTime = elapsedMs + (System.currentTimeMillis() - time)
        client.session.preferences()
            .putPreferenceData("sp_key_init_success_time", initSuccessTime)
    }
}
