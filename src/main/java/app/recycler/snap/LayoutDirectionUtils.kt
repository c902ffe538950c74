/*
 * Reports whether a context's configuration uses right-to-left layout, falling back to the
 * application context held by AppContextHolder.
 */
package app.recycler.snap

import android.content.Context
import android.view.View.LAYOUT_DIRECTION_RTL
import com.hihonor.gamecenter.fallback.core.AppContextHolder

object LayoutDirectionUtils {

    fun isRtl(): Boolean {
        return isRtl(AppContextHolder.getAppContext())
    }

    /**
     * A null argument is replaced with the application context before reading its configuration's
     * layoutDirection.
     */
    fun isRtl(context: Context?): Boolean {
        var mContext = context
        if (context == null) {
            mContext = AppContextHolder.getAppContext()
        }
        return LAYOUT_DIRECTION_RTL == mContext!!.resources.configuration.layoutDirection
    }
}
