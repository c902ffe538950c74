package authorize

/**
 * Result of an account authorization: the open id and the authorization code.
 */
interface AuthorizeListener {
    fun onSuccess(openId: String, authorizationCode: String)

    fun onFailure(code: Int, message: String?)
}
