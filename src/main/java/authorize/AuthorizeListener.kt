package authorize

/**
 * Result of an account authorization: the openId and authorization code, or the error.
 */
interface AuthorizeListener {
    fun onSuccess(openId: String, authorizationCode: String)

    fun onFailure(code: Int, message: String?)
}
