/*
 * Reads a string by resource name. ResourceUtil.getStringId turns the name and the given id into a
 * resource id, and getString throws Resources.NotFoundException if that id does not exist.
 */
package com.hihonor.gamecenter.fallback.core.utils

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

object StringResourceHelper {
    fun getStringByName(stringResourceName: String, id: Int): String {
        val resId = ResourceUtil.getStringId(AppContextHolder.appContext, stringResourceName, id)
        return AppContextHolder.appContext.resources.getString(resId)
    }
}
