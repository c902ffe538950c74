package app.listener

/**
 * Result of the game's account login, forwarded from the client: the account, or a status code.
 */
interface HonorLoginListener {
    fun onEvent(openId: String, authorizationCode: String, loginType: String)

    fun onStatus(code: Int, message: String)
}
