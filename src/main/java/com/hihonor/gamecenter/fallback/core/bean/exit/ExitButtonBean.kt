/*
 * Holds a button's code, text and colors under same-named Gson JSON keys.
 */
package com.hihonor.gamecenter.fallback.core.bean.exit

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * All fields default to empty strings, giving a no-argument constructor.
 */
data class ExitButtonBean(
    @Expose
    @SerializedName("code")
    var code: String = "",
    @Expose
    @SerializedName("text")
    var text: String = "",
    @Expose
    @SerializedName("buttonColor")
    var buttonColor: String = "",
    @Expose
    @SerializedName("textColor")
    var textColor: String = ""
)
