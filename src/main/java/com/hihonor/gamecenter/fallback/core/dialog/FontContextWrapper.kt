/*
 * Wraps a Context so that each getResources call returns the wrapped Resources after
 * RomUtils.disableFontScaling is applied.
 */
package com.hihonor.gamecenter.fallback.core.dialog

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import com.hihonor.gamecenter.fallback.core.utils.RomUtils

internal class FontContextWrapper(context: Context) : ContextWrapper(context) {
    override fun getResources(): Resources =
        RomUtils.disableFontScaling(super.getResources())
}
