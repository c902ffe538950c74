package com.hihonor.gamecenter.gcjointsdk

import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean

/**
 * Result of the core service's version query (server_get_version).
 */
interface GetCoreVersionCallback {
    fun onSuccess(bean: GetCoreVersionBean?)

    fun onFailure()
}
