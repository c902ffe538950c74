package privacy

/**
 * Outcome of a privacy check (PrivacyHelper): not signed yet, signed but the agreement or privacy
 * text changed since, or signed and current.
 */
interface PrivacyResultListener {
    fun onNotAgreed()

    fun onUserUpdated(agreementUpdate: String?, privacyUpdate: String?)

    fun onFinished()
}
