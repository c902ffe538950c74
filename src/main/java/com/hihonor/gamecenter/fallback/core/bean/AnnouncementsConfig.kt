/*
 * Pairs an integer shieldLogic setting with a list of UnionAnnouncements, and only shieldLogic
 * carries Gson annotations.
 */
package com.hihonor.gamecenter.fallback.core.bean

import java.util.ArrayList

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class AnnouncementsConfig(
    @SerializedName("shieldLogic")
    @Expose
    var shieldLogic: Int,
    var announcements: ArrayList<UnionAnnouncements>
)
