package loginlistener

/**
 * Result of a game login: open id, authorization code and the login type ("1" silent, "2" authorize).
 */
interface AccountInfoListener {
    fun onSuccess(openid: String, author: String, loginType: String)

    fun onFailure(code: Int, message: String?)
}
