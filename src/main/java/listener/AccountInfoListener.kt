package listener

/**
 * Result of an account sign-in: openId, authorization code and login type, or the error.
 */
interface AccountInfoListener {
    fun onSuccess(openId: String, authorizationCode: String, loginType: String)

    fun onFailure(code: Int, message: String?)
}
