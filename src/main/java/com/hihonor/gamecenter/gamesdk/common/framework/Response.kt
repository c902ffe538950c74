/*
 * Pairs an optional request with its outcome: the error status, an optional parcelable body, and a
 * bundle that can be set later.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import android.os.Bundle
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException

class Response(
    val request: Request?, val apiException: ApiException, val body: Parcelable? = null, var bundle: Bundle? = null
) {
    /**
     * The bundle is left out of the text form.
     */
    override fun toString(): String {
        return ("Response{" + "request=" + this.request + ", apiException=" + this.apiException + ", body=" + this.body + "}")
    }
}
